/*
 * Both static helpers ignore the given metadata entry and return null, so callers get neither
 * entry bytes nor a format from them.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

public abstract class MetadataEntryHelper {
    public static byte[] getEntryData(Metadata.Entry block) {
        return null;
    }

    public static Format getEntryFormat(Metadata.Entry block) {
        return null;
    }
}
