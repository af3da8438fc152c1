/*
 * Seeks by binary search within a stream made of packs. The base class narrows a byte range
 * between probes. At each probe, PsTimestampSeeker reads up to 20000 bytes and scans them for pack
 * start codes. It reads each pack's timestamp through PsTimestampReader and adjusts it with the
 * shared TimestampAdjuster. It then reports whether the target lies before, inside or after that
 * buffer. skipPacketHeaders moves the scan past the rest of each pack so the next start code can
 * be found quickly.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

public final class PsBinarySearchSeeker extends BinarySearchSeeker {

    /**
     * The search covers timestamps 0 to duration + 1 and bytes 0 to inputLength. The remaining
     * numbers are fixed settings passed to the base class.
     */
    public PsBinarySearchSeeker(TimestampAdjuster timestampAdjuster, long duration, long inputLength) {
        super(new DefaultSeekTimestampConverter(), new PsTimestampSeeker(timestampAdjuster), duration, 0L, duration + 1L, 0L, inputLength, 188L, 1000);
    }

    public static int readStartCode(byte[] data, int i) {
        return readBigEndianInt(data, i);
    }

    /**
     * Reads four bytes from index i as one big-endian int; for example, bytes 12 34 56 78 give
     * 0x12345678. i + 3 must be inside the array.
     */
    public static int readBigEndianInt(byte[] data, int i) {
        return ((data[i] & 0xff) << 24) | ((data[i + 1] & 0xff) << 16) | ((data[i + 2] & 0xff) << 8) | (data[i + 3] & 0xff);
    }

    public static final class PsTimestampSeeker implements TimestampSeeker {
        public final TimestampAdjuster timestampAdjuster;
        /**
         * Reused for every probe read and emptied when a seek finishes.
         */
        public final ParsableByteArray scratchBuffer = new ParsableByteArray();

        @Override
        public void onSeekFinished() {
            // Drops the last probe's data by pointing the buffer at an empty array.
            this.scratchBuffer.reset(Util.EMPTY_BYTE_ARRAY);
        }

        @Override
        public TimestampSearchResult searchForTimestamp(ExtractorInput extractorInput, long targetTimestamp) throws IOException {
            long position = extractorInput.getPosition();
            // Reads at most 20000 bytes, and fewer when the end of input is closer.
            int bytesToSearch = (int) Math.min(20000L, extractorInput.getLength() - position);
            this.scratchBuffer.reset(bytesToSearch);
            extractorInput.readFully(this.scratchBuffer.getData(), 0, bytesToSearch);
            return searchInBuffer(this.scratchBuffer, targetTimestamp, position);
        }

        public PsTimestampSeeker(TimestampAdjuster timestampAdjuster) {
            this.timestampAdjuster = timestampAdjuster;
        }

        /**
         * Compares each adjusted pack timestamp with the target. Take a target of 500000:
         * timestamps 100000 and 200000 are remembered. A following 700000 then returns the
         * position just after 200000's timestamp. A timestamp of 450000 would instead return the
         * position after itself, since 450000 + 100000 exceeds the target.
         */
        public final TimestampSearchResult searchInBuffer(ParsableByteArray parsableByteArray, long targetTimestamp, long bufferStartOffset) {
            int lastPackEndPosition = -1;
            long lastTimestampBeforeTarget = C.TIME_UNSET;
            int lastTimestampEndPosition = -1;
            while (parsableByteArray.bytesLeft() >= 4) {
                if (readStartCode(parsableByteArray.getData(), parsableByteArray.getPosition()) != PsExtractor.PACK_START_CODE) {
                    // The bytes here are not a pack start code, so the scan advances one byte and
                    // tests again.
                    parsableByteArray.skipBytes(1);
                    continue;
                }
                parsableByteArray.skipBytes(4);
                long scr = PsTimestampReader.readScr(parsableByteArray);
                if (scr != C.TIME_UNSET) {
                    long adjustedTimestamp = this.timestampAdjuster.adjustTsTimestamp(scr);
                    if (adjustedTimestamp > targetTimestamp) {
                        // When the first timestamp in the buffer is already past the target, the
                        // target lies before this buffer.
                        if (lastTimestampBeforeTarget == C.TIME_UNSET) {
                            return TimestampSearchResult.overestimatedResult(adjustedTimestamp, bufferStartOffset);
                        }
                        return TimestampSearchResult.targetFoundResult(bufferStartOffset + lastTimestampEndPosition);
                    }
                    if (100000L + adjustedTimestamp > targetTimestamp) {
                        return TimestampSearchResult.targetFoundResult(bufferStartOffset + parsableByteArray.getPosition());
                    }
                    lastTimestampEndPosition = parsableByteArray.getPosition();
                    lastTimestampBeforeTarget = adjustedTimestamp;
                }
                skipPacketHeaders(parsableByteArray);
                lastPackEndPosition = parsableByteArray.getPosition();
            }
            // Every timestamp was earlier than the target by at least 100000, so the target lies
            // after the last complete pack.
            if (lastTimestampBeforeTarget != C.TIME_UNSET) {
                return TimestampSearchResult.underestimatedResult(lastTimestampBeforeTarget, bufferStartOffset + lastPackEndPosition);
            }
            return TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT;
        }

        /**
         * Skips a pack header and the packets that follow it, stopping at the next pack or at a
         * non-packet code. Whenever too few bytes remain for the next field, the position jumps to
         * the limit, which ends the caller's scan.
         */
        public static void skipPacketHeaders(ParsableByteArray parsableByteArray) {
            int limit = parsableByteArray.limit();
            if (parsableByteArray.bytesLeft() < 10) {
                parsableByteArray.setPosition(limit);
                return;
            }
            parsableByteArray.skipBytes(9);
            // The low three bits of the tenth header byte give the stuffing length, from 0 to 7
            // bytes.
            int stuffingLength = parsableByteArray.readUnsignedByte() & 7;
            if (parsableByteArray.bytesLeft() < stuffingLength) {
                parsableByteArray.setPosition(limit);
                return;
            }
            parsableByteArray.skipBytes(stuffingLength);
            if (parsableByteArray.bytesLeft() < 4) {
                parsableByteArray.setPosition(limit);
                return;
            }
            // A 443 code is followed by a two-byte length; the code, the length field and that
            // many bytes are all skipped.
            if (PsBinarySearchSeeker.readStartCode(parsableByteArray.getData(), parsableByteArray.getPosition()) == 443) {
                parsableByteArray.skipBytes(4);
                int systemHeaderLength = parsableByteArray.readUnsignedShort();
                if (parsableByteArray.bytesLeft() < systemHeaderLength) {
                    parsableByteArray.setPosition(limit);
                    return;
                }
                parsableByteArray.skipBytes(systemHeaderLength);
            }
            while (parsableByteArray.bytesLeft() >= 4) {
                int nextStartCode = PsBinarySearchSeeker.readStartCode(parsableByteArray.getData(), parsableByteArray.getPosition());
                // Stops at the next pack, at code 441, or at any four bytes whose first three are
                // not 00 00 01.
                if (nextStartCode == PsExtractor.PACK_START_CODE || nextStartCode == 441 || (nextStartCode >>> 8) != 1) {
                    break;
                }
                parsableByteArray.skipBytes(4);
                if (parsableByteArray.bytesLeft() < 2) {
                    parsableByteArray.setPosition(limit);
                    return;
                }
                int packetLength = parsableByteArray.readUnsignedShort();
                // Jumps over the packet body, clamped to the limit when the length runs past the
                // data.
                parsableByteArray.setPosition(Math.min(parsableByteArray.limit(), parsableByteArray.getPosition() + packetLength));
            }
        }
    }
}
