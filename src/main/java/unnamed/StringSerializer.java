package unnamed;

import java.nio.charset.StandardCharsets;

/** Turns the bytes of a cached entry back into its String value. */
public class StringSerializer {

    public Object read(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
