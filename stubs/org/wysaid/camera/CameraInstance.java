// Stand-in for the GPU filter engine's camera holder (org.wysaid gpuimage-plus): there is no camera device here,
// so it only keeps the focus mode it is given.
package org.wysaid.camera;

public class CameraInstance {
    private static CameraInstance instance;
    private String focusMode = "";

    public static synchronized CameraInstance getInstance() {
        if (instance == null) instance = new CameraInstance();
        return instance;
    }

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public void stopCamera() {
    }
}
