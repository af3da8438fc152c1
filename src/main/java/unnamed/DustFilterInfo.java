package unnamed;

/** An effect whose filePath is a dust (grain) image. */
public class DustFilterInfo extends FilterInfo {
}
