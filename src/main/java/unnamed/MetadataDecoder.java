package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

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
