/*
 * Tests the AdtsReader and Ac4Reader elementary stream readers by feeding them byte streams in
 * small pieces and recording what they emit. Recorder acts as both the extractor output and its
 * one track, collecting each format, all sample bytes and each sample's time and size. feed
 * creates the tracks, starts a packet at 1000 µs and then calls consume once per piece, so frame
 * headers are split across calls. Each stream begins with junk bytes that the reader has to skip
 * before the first frame.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElementaryStreamReadersTest {

    /** Takes the one track of a reader: its formats, its bytes and its samples as {time, size}. */
    static final class Recorder implements ExtractorOutput, TrackOutput {
        final List<Format> formats = new ArrayList<>();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        /**
         * Each sample is stored as a two-item list, time in microseconds then size, so the whole
         * list can be compared with nested Arrays.asList values.
         */
        final List<List<Long>> samples = new ArrayList<>();

        /**
         * Every track id gets this same recorder, so a reader with more than one track would have
         * its tracks mixed here.
         */
        @Override public TrackOutput track(int id, int type) { return this; }
        @Override public void endTracks() {}
        @Override public void seekMap(SeekMap seekMap) {}
        @Override public void format(Format format) { formats.add(format); }
        /**
         * Only the ParsableByteArray form of sampleData is handled; a reader that used the
         * DataReader form would fail the test with this exception.
         */
        @Override public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) {
            throw new UnsupportedOperationException();
        }
        @Override public void sampleData(ParsableByteArray data, int length, int part) {
            byte[] b = new byte[length];
            // readBytes moves data's position on by length, and the bytes are appended in the
            // order received.
            data.readBytes(b, 0, length);
            bytes.write(b, 0, length);
        }
        @Override public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            samples.add(Arrays.asList(timeUs, (long) size));
        }
    }

    /** Feeds the stream in pieces of the given size, so headers and frames are split across calls. */
    private static Recorder feed(ElementaryStreamReader reader, byte[] stream, int piece) throws Exception {
        Recorder recorder = new Recorder();
        // Tracks are created before packetStarted and consume; the id generator is given 1 and 2.
        reader.createTracks(recorder, new TsPayloadReader.TrackIdGenerator(1, 2));
        // The packet time of 1000 µs becomes the first sample's time; the flags are 0.
        reader.packetStarted(1000, 0);
        for (int i = 0; i < stream.length; i += piece) {
            // Each piece is a new ParsableByteArray copy of at most piece bytes; Math.min makes
            // the last one shorter when the length doesn't divide evenly.
            reader.consume(new ParsableByteArray(Arrays.copyOfRange(stream, i, Math.min(stream.length, i + piece))));
        }
        return recorder;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    @Test
    public void adtsFramesAreFoundAfterJunkAndTimedByTheirSampleCount() throws Exception {
        // AAC LC, 44100 Hz (index 4), 2 channels, frame length 30 with one raw data block.
        byte[] frame = new byte[30];
        byte[] header = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 3, (byte) 0xDF, (byte) 0xFC};
        System.arraycopy(header, 0, frame, 0, header.length);
        Arrays.fill(frame, 7, 30, (byte) 0x11);

        // Three junk bytes and two frames make 63 bytes, fed in nine pieces of 7. The second frame
        // starts at byte 33, so its header is split between the pieces at 28 and 35.
        Recorder out = feed(new AdtsReader("en"), concat(new byte[] {0, 1, 2}, frame, frame), 7);

        assertEquals(1, out.formats.size());
        Format format = out.formats.get(0);
        assertEquals(44100, format.sampleRate);
        assertEquals(2, format.channelCount);
        assertEquals("audio/mp4a-latm", format.sampleMimeType);
        assertEquals("en", format.language);
        // An AAC frame holds 1024 samples, so at 44100 Hz the second frame starts 23219.95 µs
        // later, cut to 23219.
        assertEquals(Arrays.asList(Arrays.asList(1000L, 30L), Arrays.asList(1000L + 23219, 30L)), out.samples);
        // The bytes passed on are the two whole frames, headers included, and none of the junk.
        assertArrayEquals(concat(frame, frame), out.bytes.toByteArray());
    }

    @Test
    public void ac4FramesKeepOneFormatWhileChannelsAndRateStay() throws Exception {
        // Sync AC 40, frame_size 28 (+4 header bytes = 32), version 0, 48 kHz, frame rate index 2:
        // 1920 samples, 40 ms.
        byte[] frame = new byte[32];
        byte[] header = {(byte) 0xAC, 0x40, 0, 28, 0, 0x04, (byte) 0x80};
        System.arraycopy(header, 0, frame, 0, header.length);

        // Two junk bytes, the first equal to the first sync byte, come ahead of the frames; the
        // 66-byte stream takes 14 pieces of 5.
        Recorder out = feed(new Ac4Reader(), concat(new byte[] {(byte) 0xAC, 5}, frame, frame), 5);

        // Both frames keep the same rate and channels, so the format is emitted only once.
        assertEquals(1, out.formats.size());
        assertEquals(48000, out.formats.get(0).sampleRate);
        assertEquals("audio/ac4", out.formats.get(0).sampleMimeType);
        // The second frame starts 40 ms later: 1000 + 40000 = 41000 µs.
        assertEquals(Arrays.asList(Arrays.asList(1000L, 32L), Arrays.asList(41000L, 32L)), out.samples);
        assertArrayEquals(concat(frame, frame), out.bytes.toByteArray());
    }
}
