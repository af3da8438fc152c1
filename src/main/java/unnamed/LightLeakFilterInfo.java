package unnamed;

/** An effect whose filePath is a light-leak image. */
public class LightLeakFilterInfo extends FilterInfo {
}
