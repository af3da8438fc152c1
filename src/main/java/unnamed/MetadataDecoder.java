package unnamed;

import androidx.media2.exoplayer.external.metadata.Metadata;

/** Decodes metadata from binary data. */
public interface MetadataDecoder {

    /**
     * Decodes a {@link Metadata} from the given {@link MetadataInputBuffer}.
     *
     * @param inputBuffer The input buffer to decode.
     * @return The decoded metadata object.
     */
    Metadata decode(MetadataInputBuffer inputBuffer);

}
