package unnamed;

import com.google.android.exoplayer2.Format;

/**
 * Creates metadata decoders per format. supportsFormat reports which formats createRenderer
 * handles.
 */
public interface FormatRendererFactory {
    /**
     * Returns whether a decoder can be created for the given {@link Format}.
     * @param format The metadata {@link Format}
     */
    boolean supportsFormat(Format format);

    /**
     * Creates a decoder for the given {@link Format}.
     * @param format The metadata {@link Format}
     */
    MetadataDecoder createRenderer(Format format);
}
