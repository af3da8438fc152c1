package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;

/** An abstract base class for {@link Chunk}s that track the index of their last sample. */
public abstract class ContainerChunk extends Chunk {
    /**
     * C.INDEX_UNSET when the chunk held no samples.
     */
    public final long lastSampleIndex;

    /**
     * @param dataSource The source from which the data should be loaded.
     * @param dataSpec Defines the data to be loaded.
     * @param format See {@link #format}.
     * @param trackSelectionReason See {@link #trackSelectionReason}.
     * @param trackSelectionData See {@link #trackSelectionData}.
     * @param startTimeUs The start time of the first sample in the chunk.
     * @param endTimeUs The end time of the last sample in the chunk.
     * @param lastSampleIndex The index of the last sample decoded from this chunk, or
     *     {@link C#INDEX_UNSET} if the chunk did not contain samples.
     */
    public ContainerChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            Format format,
            int trackSelectionReason,
            Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long lastSampleIndex) {
        super(
                dataSource,
                dataSpec,
                C.DATA_TYPE_MEDIA,
                format,
                trackSelectionReason,
                trackSelectionData,
                startTimeUs,
                endTimeUs);
        // Checked after the super call because a Java constructor must call super first. A null
        // format still fails construction.
        Assertions.checkNotNull(format);
        this.lastSampleIndex = lastSampleIndex;
    }

    /**
     * Returns the next sample index.
     */
    public long getNextSampleIndex() {
        // Example: a last sample index of 41 gives 42. An unset index stays unset instead of
        // becoming INDEX_UNSET + 1.
        return lastSampleIndex != C.INDEX_UNSET ? lastSampleIndex + 1 : C.INDEX_UNSET;
    }

}
