/*
 * Covers three small helpers. BitReader reads bits least-significant first across byte boundaries.
 * ScaledRenderer derives its scale from its size with a floor of 1. StreamKeyFilteringParser
 * copies a parsed manifest only when stream keys are given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;

import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.offline.StreamKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

    @Test
    public void bitReaderReadsLeastSignificantBitsFirstAcrossBytes() {
        // 0xAC is 10101100, so bit 0 is 0 (false). Bits 1 to 3, read low first, give 0b110 = 6.
        // Bits 4 to 7 give 0xA, and the low nibble of 0x35 gives 5 above it, making 0x5A. After
        // skipping 4 bits the reader sits at 16, and the next 32 bits are all ones, which reads as
        // -1.
        BitReader reader = new BitReader(new byte[] {(byte) 0xAC, 0x35, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});

        assertFalse(reader.readBit());
        assertEquals(6, reader.readBits(3));
        assertEquals(0x5A, reader.readBits(8));
        assertEquals(12, reader.getBitPosition());
        reader.skipBits(4);
        assertEquals(-1, reader.readBits(32));
    }

    @Test
    public void scaleIsSizeOverDivisorButNeverBelowOne() {
        // The asserted values fit a divisor of 10: size 10 gives 1, size 30 gives 3, and size 5
        // would give 0.5, which is raised to 1.
        ScaledRenderer renderer = new ScaledRenderer(0, 0, 10) {
            // The draw methods are left empty because only the scale is under test.
            @Override public void drawPath(Canvas canvas, float[] coords, float centerX, float centerY) {}
            @Override public void drawSegment(Canvas canvas, float centerX, float centerY) {}
        };
        assertEquals(1f, renderer.getScale(), 0f);
        renderer.setSize(30);
        assertEquals(3f, renderer.getScale(), 0f);
        renderer.setSize(5);
        assertEquals(1f, renderer.getScale(), 0f);
    }

    /** A manifest whose copy remembers the keys that it was filtered by. */
    static final class Manifest implements FilterableManifest<Manifest> {
        /**
         * Holds the key list passed to copy, so the test can check which list the parser used.
         */
        List<StreamKey> keys;

        @Override public Manifest copy(List<StreamKey> streamKeys) {
            Manifest copy = new Manifest();
            copy.keys = streamKeys;
            return copy;
        }
    }

    @Test
    public void parserCopiesTheManifestOnlyWhenKeysAreGiven() throws Exception {
        Manifest parsed = new Manifest();
        List<StreamKey> keys = Collections.singletonList(new StreamKey(0, 1));

        // With keys given, the result is a copy holding that very list. With an empty list, the
        // parsed manifest comes back unchanged. The lambda ignores its arguments, so nulls are
        // enough.
        assertSame(keys, new StreamKeyFilteringParser<Manifest>((uri, in) -> parsed, keys).parse(null, null).keys);
        assertSame(parsed, new StreamKeyFilteringParser<Manifest>((uri, in) -> parsed, Collections.emptyList()).parse(null, null));
    }
}
