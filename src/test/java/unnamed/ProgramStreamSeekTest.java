/*
 * Builds a synthetic MPEG program stream and checks two things against it: the duration
 * PsTimestampReader reads, and the position PsBinarySearchSeeker lands on. Both are driven through
 * the ExtractorInput and PositionHolder protocol. Whenever a call returns RESULT_SEEK, the test
 * opens a new input at holder.position and calls again, standing in for a real data source's
 * reopen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramStreamSeekTest {

    /** A stream of 100 000 bytes with a pack header every 10 000 bytes, its SCR 0.5 s apart. */
    private static byte[] stream() {
        byte[] data = new byte[100_000];
        for (int k = 0; k < 10; k++) {
            // At the 90 kHz system clock of MPEG program streams, 45 000 ticks per pack gives the
            // 0.5 s spacing.
            long scr = k * 45_000L;
            // Each 14-byte header starts with the 00 00 01 BA start code. The 33-bit SCR is spread
            // over the next five bytes around its marker bits.
            byte[] pack = {0, 0, 1, (byte) 0xBA,
                    (byte) (0x44 | ((scr >> 30) & 7) << 3 | ((scr >> 28) & 3)), (byte) (scr >> 20),
                    (byte) (((scr >> 15) & 0x1F) << 3 | 0x04 | ((scr >> 13) & 3)), (byte) (scr >> 5),
                    (byte) ((scr & 0x1F) << 3 | 0x04), 0x01, 0x01, (byte) 0x89, (byte) 0xC3, (byte) 0xF8};
            // Packs start at offsets 0, 10 000, …, 90 000, and every byte in between stays zero.
            System.arraycopy(pack, 0, data, k * 10_000, pack.length);
        }
        return data;
    }

    private static ExtractorInput inputAt(byte[] data, long position) {
        // A one-element array serves as the mutable read cursor the lambda captures, starting at
        // the requested position.
        int[] next = {(int) position};
        // The input is given its starting position and the full length, so its reported position
        // is the absolute offset in data.
        return new DefaultExtractorInput((buffer, offset, length) -> {
            // End of input is returned only at the last byte. Any shorter read returns as many
            // bytes as remain.
            if (next[0] == data.length) return C.RESULT_END_OF_INPUT;
            int count = Math.min(length, data.length - next[0]);
            System.arraycopy(data, next[0], buffer, offset, count);
            next[0] += count;
            return count;
        }, position, data.length);
    }

    private static PsTimestampReader readDuration(byte[] data) throws Exception {
        PsTimestampReader reader = new PsTimestampReader();
        ExtractorInput input = inputAt(data, 0);
        PositionHolder holder = new PositionHolder();
        // The reader may ask for a jump instead of reading on. Each RESULT_SEEK replaces the input
        // with one opened at the requested offset.
        while (!reader.isFinished()) {
            if (reader.readDuration(input, holder) == Extractor.RESULT_SEEK) {
                input = inputAt(data, holder.position);
            }
        }
        return reader;
    }

    @Test
    public void durationIsTheSpanBetweenTheFirstAndLastClockReference() throws Exception {
        // The last pack's SCR is 9 × 45 000 = 405 000 ticks, or 4.5 s. The first is 0, so the span
        // is 4 500 000 µs.
        assertEquals(4_500_000L, readDuration(stream()).getDurationUs());
        // A stream with no pack header has no duration.
        assertEquals(C.TIME_UNSET, readDuration(new byte[5_000]).getDurationUs());
    }

    @Test
    public void seekLandsOnThePackBeforeTheTarget() throws Exception {
        byte[] data = stream();
        PsTimestampReader durationReader = readDuration(data);
        PsBinarySearchSeeker seeker = new PsBinarySearchSeeker(
                durationReader.getTimestampAdjuster(), durationReader.getDurationUs(), data.length);
        seeker.setSeekTargetUs(2_250_000L);
        PositionHolder holder = new PositionHolder();
        ExtractorInput input = inputAt(data, 0);
        // The 50-step bound makes a search that never settles fail instead of hanging the test.
        for (int i = 0; seeker.isSeeking(); i++) {
            assertTrue(i < 50);
            assertEquals(Extractor.RESULT_SEEK, seeker.handlePendingSeek(input, holder));
            input = inputAt(data, holder.position);
        }
        // Packs at 40 000 (2.0 s) and 50 000 (2.5 s) surround the target: the seek ends just after
        // the start code of the earlier one.
        assertEquals(40_004L, holder.position);
    }
}
