package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Collections;

/** Reads the fields of an ADTS header: bytes 0-1 hold the sync word, the frame fields follow. */
public final class AacUtil {

    private static final int[] SAMPLE_RATES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private AacUtil() {}

    /** Whether the oldest two of the four bytes are the 12-bit sync word 0xFFF with layer 0. */
    public static boolean isAdtsSyncWord(int lastFourBytes) {
        return ((lastFourBytes >>> 16) & 0xFFF6) == 0xFFF0;
    }

    /** The AAC format of the header, with its audio specific config as initialization data. */
    public static Format createFormat(byte[] header, String trackId, String language, DrmInitData drmInitData) {
        int audioObjectType = ((header[2] & 0xFF) >> 6) + 1;
        int sampleRateIndex = (header[2] >> 2) & 0x0F;
        int channelConfig = ((header[2] & 0x01) << 2) | ((header[3] & 0xC0) >> 6);
        byte[] audioSpecificConfig = com.google.android.exoplayer2.audio.AacUtil.buildAudioSpecificConfig(
                audioObjectType, sampleRateIndex, channelConfig);
        return new Format.Builder()
                .setId(trackId)
                .setSampleMimeType(MimeTypes.AUDIO_AAC)
                .setCodecs("mp4a.40." + audioObjectType)
                .setChannelCount(channelConfig)
                .setSampleRate(SAMPLE_RATES[sampleRateIndex])
                .setInitializationData(Collections.singletonList(audioSpecificConfig))
                .setDrmInitData(drmInitData)
                .setLanguage(language)
                .build();
    }

    /** The 13-bit frame length, which counts the header too. */
    public static int getFrameSize(byte[] header) {
        return ((header[3] & 0x03) << 11) | ((header[4] & 0xFF) << 3) | ((header[5] & 0xE0) >> 5);
    }

    /** 1024 samples for each raw data block in the frame. */
    public static int getSamplesPerFrame(byte[] header) {
        return ((header[6] & 0x03) + 1) * 1024;
    }
}
