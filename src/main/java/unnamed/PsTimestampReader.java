/*
 * Estimates an MPEG-2 program stream's duration by finding the last SCR in the stream's final
 * 20,000 bytes and the first SCR in its opening 20,000 bytes, then subtracting their adjusted
 * times. readDuration works as a step machine that an extractor calls repeatedly: each step either
 * asks for a seek through the PositionHolder and returns RESULT_SEEK, or peeks its window, records
 * the found value and returns RESULT_CONTINUE. If either SCR is missing, it finishes with
 * durationUs left at TIME_UNSET. finish marks the reader done, drops the scratch data and rewinds
 * the peek position.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/** Reads SCR values from an MPEG-2 PS stream to compute its duration. */
public final class PsTimestampReader {
    /**
     * Both SCRs pass through this one adjuster, so any offset it applies cancels out in the
     * duration difference.
     */
    public final TimestampAdjuster timestampAdjuster;
    public final ParsableByteArray scratchBuffer;

    /**
     * Each read flag records that a search ran, even when it found nothing, which the matching
     * field shows as TIME_UNSET.
     */
    public boolean firstScrRead;
    public long firstScr;
    public boolean lastScrRead;
    public long lastScr;
    public long durationUs;

    public boolean finished;

    public PsTimestampReader() {
        timestampAdjuster = new TimestampAdjuster(0);
        firstScr = C.TIME_UNSET;
        lastScr = C.TIME_UNSET;
        durationUs = C.TIME_UNSET;
        scratchBuffer = new ParsableByteArray();
    }

    public boolean isFinished() {
        return finished;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public TimestampAdjuster getTimestampAdjuster() {
        return timestampAdjuster;
    }

    /**
     * Reads the duration from the stream. Returns {@link Extractor#RESULT_SEEK} if the input has to
     * be repositioned first, otherwise {@link Extractor#RESULT_CONTINUE}.
     */
    public int readDuration(ExtractorInput input, PositionHolder positionHolder)
            throws IOException, InterruptedException {
        // The last SCR is searched first; a missing end value ends the work before any seek back
        // to the start.
        if (!lastScrRead) {
            return readLastScr(input, positionHolder);
        }
        if (lastScr == C.TIME_UNSET) {
            return finish(input);
        }
        if (!firstScrRead) {
            return readFirstScr(input, positionHolder);
        }
        if (firstScr == C.TIME_UNSET) {
            return finish(input);
        }
        // The raw values are in 90 kHz units; the adjuster converts them to microseconds, so a
        // difference of 90,000 ticks gives 1,000,000 us.
        long firstScrUs = timestampAdjuster.adjustTsTimestamp(firstScr);
        long lastScrUs = timestampAdjuster.adjustTsTimestamp(lastScr);
        durationUs = lastScrUs - firstScrUs;
        return finish(input);
    }

    public final int readFirstScr(ExtractorInput input, PositionHolder positionHolder)
            throws IOException, InterruptedException {
        // Searches at most 20,000 bytes from offset 0, or the whole input when it is shorter.
        int bytesToSearch = (int) Math.min(20_000L, input.getLength());
        long targetPosition = 0;
        if (input.getPosition() != targetPosition) {
            positionHolder.position = targetPosition;
            return Extractor.RESULT_SEEK;
        } else {
            // Peeks rather than reads, so the input position stays at the window start for the
            // extractor.
            scratchBuffer.reset(bytesToSearch);
            input.resetPeekPosition();
            input.peekFully(scratchBuffer.getData(), 0, bytesToSearch);
            firstScr = findFirstScr(scratchBuffer);
            firstScrRead = true;
            return Extractor.RESULT_CONTINUE;
        }
    }

    public final long findFirstScr(ParsableByteArray packetBuffer) {
        int searchStartPosition = packetBuffer.getPosition();
        int searchEndPosition = packetBuffer.limit();
        // Stopping three bytes before the limit keeps each four-byte start-code read inside the
        // buffer.
        for (int i = searchStartPosition; i < searchEndPosition - 3; i++) {
            int startCode = readBigEndianInt(packetBuffer.getData(), i);
            if (startCode == PsExtractor.PACK_START_CODE) {
                // The SCR fields begin right after the four-byte start code; a candidate whose
                // header checks fail is skipped and scanning continues.
                packetBuffer.setPosition(i + 4);
                long scrValue = readScr(packetBuffer);
                if (scrValue != C.TIME_UNSET) {
                    return scrValue;
                }
            }
        }
        return C.TIME_UNSET;
    }

    public final int readLastScr(ExtractorInput input, PositionHolder positionHolder)
            throws IOException, InterruptedException {
        long inputLength = input.getLength();
        int bytesToSearch = (int) Math.min(20_000L, inputLength);
        // For a 50,000-byte input the window starts at 30,000; for an input shorter than 20,000
        // bytes it starts at 0.
        long targetPosition = inputLength - bytesToSearch;
        if (input.getPosition() != targetPosition) {
            positionHolder.position = targetPosition;
            return Extractor.RESULT_SEEK;
        } else {
            scratchBuffer.reset(bytesToSearch);
            input.resetPeekPosition();
            input.peekFully(scratchBuffer.getData(), 0, bytesToSearch);
            lastScr = findLastScr(scratchBuffer);
            lastScrRead = true;
            return Extractor.RESULT_CONTINUE;
        }
    }

    public final long findLastScr(ParsableByteArray packetBuffer) {
        int searchStartPosition = packetBuffer.getPosition();
        // Starts four bytes before the limit and walks backward, so the latest valid pack header
        // in the window is found first.
        int searchEndPosition = packetBuffer.limit() - 4;
        for (int i = searchEndPosition; i >= searchStartPosition; i--) {
            int startCode = readBigEndianInt(packetBuffer.getData(), i);
            if (startCode == PsExtractor.PACK_START_CODE) {
                packetBuffer.setPosition(i + 4);
                long scrValue = readScr(packetBuffer);
                if (scrValue != C.TIME_UNSET) {
                    return scrValue;
                }
            }
        }
        return C.TIME_UNSET;
    }

    /**
     * Returns TIME_UNSET when fewer than nine bytes remain or the header checks fail, and always
     * restores the buffer position so callers can keep scanning.
     */
    public static long readScr(ParsableByteArray packetBuffer) {
        int initialPosition = packetBuffer.getPosition();
        if (packetBuffer.bytesLeft() < 9) {
            return C.TIME_UNSET;
        }
        byte[] scrBytes = new byte[9];
        packetBuffer.readBytes(scrBytes, 0, scrBytes.length);
        packetBuffer.setPosition(initialPosition);
        // Only a valid pack header carries an SCR value.
        if (!isPackHeader(scrBytes)) {
            return C.TIME_UNSET;
        }
        return parseScr(scrBytes);
    }

    /**
     * Assembles a 33-bit value from fields spread over five bytes: 3 bits at shift 30, then 2, 8,
     * 5, 2, 8 and 5 bits at shifts 28, 20, 15, 13, 5 and 0, skipping the bits isPackHeader checks.
     */
    public static long parseScr(byte[] scrBytes) {
        return (scrBytes[0] & 56L) >> 3 << 30
                | (scrBytes[0] & 3L) << 28
                | (scrBytes[1] & 255L) << 20
                | (scrBytes[2] & 248L) >> 3 << 15
                | (scrBytes[2] & 3L) << 13
                | (scrBytes[3] & 255L) << 5
                | (scrBytes[4] & 248L) >> 3;
    }

    /**
     * Checks fixed bit patterns in bytes 0, 2, 4, 5 and 8; all five must match before the bytes
     * are parsed.
     */
    public static boolean isPackHeader(byte[] scrBytes) {
        return (scrBytes[0] & 196) == 68
                && (scrBytes[2] & 4) == 4
                && (scrBytes[4] & 4) == 4
                && (scrBytes[5] & 1) == 1
                && (scrBytes[8] & 3) == 3;
    }

    /**
     * Masks each byte with 255 to undo sign extension before combining four bytes, most
     * significant first.
     */
    public final int readBigEndianInt(byte[] data, int offset) {
        return (data[offset] & 255) << 24
                | (data[offset + 1] & 255) << 16
                | (data[offset + 2] & 255) << 8
                | data[offset + 3] & 255;
    }

    /**
     * Returns RESULT_CONTINUE rather than a seek, leaving the input wherever the last step placed
     * it.
     */
    public final int finish(ExtractorInput input) {
        this.scratchBuffer.reset(Util.EMPTY_BYTE_ARRAY);
        finished = true;
        input.resetPeekPosition();
        return Extractor.RESULT_CONTINUE;
    }
}
