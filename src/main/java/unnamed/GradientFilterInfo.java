package unnamed;

/** An effect whose filePath is a colour-gradient image. */
public class GradientFilterInfo extends FilterInfo {
}
