/*
 * Builds a seek table for a variable-bitrate MP3 stream from its VBRI header frame, and uses it to
 * convert between time and byte position. parse reads the header fields and then the table entries
 * in order from the frame. The resulting arrays pair evenly spaced times with cumulative byte
 * positions, and lookups binary-search either array.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

public final class VbriSeeker implements Mp3Extractor.Seeker {

    /**
     * Parallel arrays with one slot per table entry; a time and a position at the same index
     * belong together.
     */
    public final long[] timesUs;
    public final long[] positions;

    public final long durationUs;
    public final long dataEnd;

    public VbriSeeker(long[] timesUs, long[] positions, long durationUs, long dataEnd) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.durationUs = durationUs;
        this.dataEnd = dataEnd;
    }

    /**
     * Returns a {@link VbriSeeker} for seeking in the stream, or {@code null} if the VBRI frame
     * contains invalid data.
     *
     * @param inputLength       The length of the stream in bytes, or -1 if unknown.
     * @param position          The position of the frame in the stream.
     * @param format            The MPEG audio header associated with the frame.
     * @param frame             The data in this audio frame.
     */
    public static VbriSeeker parse(
            long inputLength, long position, MpegAudioUtil.Header format, ParsableByteArray frame) {
        // The skipped bytes come before the frame count; the fields after it are read strictly in
        // sequence, so these reads must stay in this order.
        frame.skipBytes(10);
        int numFrames = frame.readInt();
        if (numFrames <= 0) {
            return null;
        }
        int sampleRate = format.sampleRate;
        // samplesPerFrame is 1152 at 32 kHz and above, otherwise 576. For example, 1000 frames at
        // 44100 Hz give 1000 * 1152000000 / 44100, about 26,122,448 us.
        long durationUs =
                Util.scaleLargeTimestamp(
                        numFrames,
                        C.MICROS_PER_SECOND * (sampleRate >= 32000 ? 1152 : 576) /* samplesPerFrame */,
                        sampleRate);
        int numEntries = frame.readUnsignedShort();
        int scale = frame.readUnsignedShort();
        int entrySize = frame.readUnsignedShort();
        frame.skipBytes(2);

        // No table position is stored before the byte just after this VBRI frame.
        long minPosition = position + format.frameSize;
        long[] timesUs = new long[numEntries];
        long[] positions = new long[numEntries];

        for (int index = 0; index < numEntries; index++) {
            // Times are evenly spread: 4 entries over 8 s give 0, 2, 4 and 6 s.
            timesUs[index] = (index * durationUs) / numEntries;
            // Ensure positions are within the file bounds.
            positions[index] = Math.max(position, minPosition);
            // Each entry is a segment length stored in entrySize bytes and multiplied by scale;
            // any other size makes the whole frame invalid.
            int segmentSize;
            switch (entrySize) {
                case 1:
                    segmentSize = frame.readUnsignedByte();
                    break;
                case 2:
                    segmentSize = frame.readUnsignedShort();
                    break;
                case 3:
                    segmentSize = frame.readUnsignedInt24();
                    break;
                case 4:
                    segmentSize = frame.readUnsignedIntToInt();
                    break;
                default:
                    return null;
            }
            // Positions accumulate, so after the loop position marks the end of the covered data
            // and becomes dataEnd.
            position += segmentSize * scale;
        }

        // A length mismatch only logs a warning; the table is still returned.
        if (inputLength != C.LENGTH_UNSET && inputLength != position) {
            Logger.warn(
                    "VbriSeeker",
                    "VBRI data size mismatch: " + inputLength + ", " + position);
        }

        return new VbriSeeker(timesUs, positions, durationUs, position);
    }

    @Override
    public long getDataEnd() {
        return dataEnd;
    }

    @Override
    public long getTimeUs(long position) {
        // Picks the last entry at or before the byte position, or index 0 if the position is
        // earlier than all entries, and returns that entry's time without interpolation.
        return timesUs[Util.binarySearchFloor(positions, position, true, true)];
    }

    // SeekMap implementation.

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        // Floor lookup by time: with times 0, 2, 4 and 6 s, a request for 3 s picks index 1 and
        // returns the pair at 2 s and 4 s.
        int tableIndex = Util.binarySearchFloor(timesUs, timeUs, true, true);
        SeekPoint seekPoint = new SeekPoint(timesUs[tableIndex], positions[tableIndex]);
        // A single point suffices when the entry's time is not before the target or no later entry
        // exists.
        if (seekPoint.timeUs >= timeUs || tableIndex == timesUs.length - 1) {
            return new SeekMap.SeekPoints(seekPoint);
        } else {
            SeekPoint nextSeekPoint =
                    new SeekPoint(
                            timesUs[tableIndex + 1],
                            positions[tableIndex + 1]);
            return new SeekMap.SeekPoints(seekPoint, nextSeekPoint);
        }
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
