/*
 * Reads the platform's file-name separator once at class load and reports whether it is a
 * backslash.
 */
package unnamed;

import java.io.File;

public class FileSeparatorUtils {
    public static final char SEPARATOR_CHAR;

    public static boolean isWindows() {
        return SEPARATOR_CHAR == '\\';
    }

    static {
        SEPARATOR_CHAR = File.separatorChar;
    }
}
