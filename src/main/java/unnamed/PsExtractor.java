package unnamed;

/** Constants of MPEG-2 program streams. */
public final class PsExtractor {

    private PsExtractor() {}

    /** The start code of a pack header, 00 00 01 BA. */
    public static final int PACK_START_CODE = 0x000001BA;
}
