// Stand-in for the GPU filter engine's still-image GL view (org.wysaid gpuimage-plus): it keeps the config it is
// given and renders nothing; no GL thread is started.
package org.wysaid.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class ImageGLSurfaceView extends GLSurfaceView {
    protected String filterConfig = "";

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensityForIndexNew(float intensity, int index, int subIndex) {
    }

    public void setFilterIntensityForIndexNew(float intensity, int index, int subIndex, boolean flag) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
