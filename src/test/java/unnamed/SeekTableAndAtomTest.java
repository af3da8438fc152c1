/*
 * Parses a hand-built VBRI frame with VbriSeeker and checks its duration, data end and
 * time/position mapping, plus the rejection of an unsupported entry size. It also builds PSSH
 * atoms with PsshAtomUtil and checks that the system ID survives a round trip and that an atom
 * whose version byte is 2 is rejected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.exoplayer2.audio.MpegAudioUtil;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.util.ParsableByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SeekTableAndAtomTest {

    /**
     * The table fields are written from offset 10 of a 32-byte frame. entrySize lets the same
     * table be offered with a size the parser refuses.
     */
    private static ParsableByteArray vbriFrame(int entrySize) {
        ByteBuffer frame = ByteBuffer.allocate(32);
        frame.position(10);
        // 1000 frames; 4 entries, scale 2, 2-byte entries; segments of 50, 60, 70 and 80 units.
        frame.putInt(1000).putShort((short) 4).putShort((short) 2).putShort((short) entrySize).putShort((short) 0);
        frame.putShort((short) 50).putShort((short) 60).putShort((short) 70).putShort((short) 80);
        return new ParsableByteArray(frame.array());
    }

    @Test
    public void vbriTableMapsTimesToSegmentOffsets() {
        MpegAudioUtil.Header header = new MpegAudioUtil.Header();
        header.sampleRate = 44100;
        header.frameSize = 100;

        // The expected duration is 1000 × 1152 / 44100 s, about 26.1224489 s, truncated to 26 122
        // 448 µs.
        VbriSeeker seeker = VbriSeeker.parse(1520, 1000, header, vbriFrame(2));

        // 1000 frames of 1152 samples at 44100 Hz.
        assertEquals(26_122_448L, seeker.getDurationUs());
        // 1520 also equals 1000 plus the scaled segment sum 2 × (50 + 60 + 70 + 80) = 520.
        assertEquals(1520L, seeker.getDataEnd());
        // Entry positions 1100 (the first two, not before the VBRI frame's end), 1220, 1360.
        assertEquals(26_122_448L / 2, seeker.getTimeUs(1300));
        // A target just past a quarter of the duration falls between the entries at 1100 and 1220,
        // so those two bracket it.
        SeekMap.SeekPoints points = seeker.getSeekPoints(26_122_448L / 4 + 1);
        assertEquals(1100L, points.first.position);
        assertEquals(1220L, points.second.position);
        // With 5-byte entries the parser returns null instead of a seeker.
        assertNull(VbriSeeker.parse(1520, 1000, header, vbriFrame(5)));
    }

    @Test
    public void psshAtomRoundTripsItsSystemIdAndRejectsOtherVersions() {
        UUID systemId = UUID.randomUUID();
        byte[] atom = PsshAtomUtil.buildPsshAtomWithKeyIds(
                systemId, new UUID[] {UUID.randomUUID(), UUID.randomUUID()}, new byte[10]);

        // A PSSH box with key IDs takes 78 bytes: 8 of box header, 4 of version and flags, 16 of
        // system ID, 4 for the key ID count, 2 × 16 for the key IDs, 4 for the data size, and the
        // 10 data bytes.
        assertEquals(78, atom.length);
        assertEquals(systemId, PsshAtomUtil.parseUuid(atom));
        assertEquals(systemId, PsshAtomUtil.parseUuid(PsshAtomUtil.buildPsshAtom(systemId, null)));
        // Byte 8 is the version byte, right after the 4-byte size and 4-byte type. Setting it to 2
        // makes parseUuid return null.
        atom[8] = 2;
        assertNull(PsshAtomUtil.parseUuid(atom));
    }
}
