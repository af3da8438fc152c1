package unnamed;

/** An effect whose filePath is a mask image. */
public class MaskFilterInfo extends FilterInfo {
}
