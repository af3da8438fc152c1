package unnamed;

/** An effect whose filePath is a lookup table (LUT) image. */
public class LookupFilterInfo extends FilterInfo {
}
