/*
 * Callback that receives progress reported as a single float value.
 */
package unnamed;

public interface ProgressListener {
  void onProgress(float progress);
}
