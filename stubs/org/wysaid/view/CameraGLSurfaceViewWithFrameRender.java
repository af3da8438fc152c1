// Stand-in for the GPU filter engine's filtering camera view (org.wysaid gpuimage-plus): it keeps the filter config
// it is given; nothing is rendered.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

public class CameraGLSurfaceViewWithFrameRender extends CameraGLSurfaceView {
    protected String filterConfig = "";

    public CameraGLSurfaceViewWithFrameRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity, int index) {
    }

    public void setFilterIntensity(float intensity, int index, int subIndex) {
    }

    public void setFilterIntensity(float intensity, int index, int subIndex, boolean flag) {
    }

    public void setIsSquarePicture(boolean square, int offset) {
    }

    public void setUserChangePictureOriention(int orientation, boolean mirror) {
    }
}
