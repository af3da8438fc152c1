// Stand-in for the GPU filter engine's camera preview view (org.wysaid gpuimage-plus): there is no camera device
// or GL renderer here. It keeps its settings, reports creation when resumed, and a picture is a blank frame of the
// preferred picture size.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.camera.CameraInstance;

/**
 * Setters only store values in fields; takePicture reads the picture size and onResume reads the
 * create callback, so those setters take effect only when called beforehand.
 */
public class CameraGLSurfaceView extends GLSurfaceView {

    public interface OnCreateCallback {
        void createOver();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    protected int pictureWidth = 720, pictureHeight = 960;
    protected boolean cameraForward;
    protected OnCreateCallback onCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void setMaxPreviewSize(int w, int h) {
    }

    public void presetRecordingSize(int w, int h) {
    }

    public void presetCameraForward(boolean forward) {
        cameraForward = forward;
    }

    public void setFitFullView(boolean fit) {
    }

    public void setPreferPictureSize(int w, int h) {
        pictureWidth = w;
        pictureHeight = h;
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
    }

    public void setFlashLightMode(String mode) {
    }

    public void switchCamera() {
        cameraForward = !cameraForward;
    }

    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        if (callback != null) callback.onAutoFocus(true, null);
    }

    public void stopPreview() {
    }

    public void release(ReleaseOKCallback callback) {
        if (callback != null) callback.releaseOK();
    }

    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback, String config,
                            float intensity, int rotation) {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, pictureWidth), Math.max(1, pictureHeight), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        if (callback != null) callback.takePictureOK(bmp);
    }

    @Override
    public void onResume() {
        // Unlike the platform GLSurfaceView, whose onResume restarts its render thread, this
        // override never calls super and only fires the create callback.
        if (onCreateCallback != null) onCreateCallback.createOver();
    }

    @Override
    public void onPause() {
    }
}
