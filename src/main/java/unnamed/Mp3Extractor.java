package unnamed;

import com.google.android.exoplayer2.extractor.SeekMap;

/** Holds the contract of MP3 seek tables such as {@link VbriSeeker}. */
public final class Mp3Extractor {

    private Mp3Extractor() {}

    /** A seek map that also maps byte positions back to times and knows where the audio data ends. */
    public interface Seeker extends SeekMap {

        long getTimeUs(long position);

        /** The position just after the last byte of audio data. */
        long getDataEnd();
    }
}
