package unnamed;

/**
 * Constants shared by the screens.
 */
public class AppConstants {
    /** Appended to per-install preference keys. */
    public static String keySuffix = "";
}
