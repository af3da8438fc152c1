// Stand-in for the GPU filter engine's native entry points (org.wysaid gpuimage-plus, libCGE.so), which is not
// served and is not rebuilt: a filtered bitmap comes back as a copy of the input (write-back leaves it as it is).
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    public static LoadImageCallback getLoadImageCallback() {
        return loadImageCallback;
    }

    public static Bitmap cgeFilterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        return bmp == null ? null : bmp.copy(bmp.getConfig() == null ? Bitmap.Config.ARGB_8888 : bmp.getConfig(), true);
    }

    public static void filterImage_MultipleEffectsWriteBack(Bitmap bmp, String config, float intensity) {
    }
}
