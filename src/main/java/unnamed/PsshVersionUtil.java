package unnamed;

/** Reads the version of a full MP4 atom from its version-and-flags word. */
public final class PsshVersionUtil {

    private PsshVersionUtil() {}

    /** The version is the top byte; the lower three bytes are the flags. */
    public static int getVersion(int fullAtomHeader) {
        return (fullAtomHeader >> 24) & 0xFF;
    }
}
