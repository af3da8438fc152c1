/*
 * Blurs a downscaled copy of the photo off the UI thread and gives it to both focus infos, then
 * posts ProcessImageDoneTask to the UI thread. The downscaled copy is cached on the activity, so
 * later runs triggered by the seek bar only blur again.
 */
package com.bridaren.activity;

import android.graphics.Bitmap;

import unnamed.BlurHelper;
import unnamed.BlurParams;
import unnamed.ErrorLogger;

public class ProcessImageTask implements Runnable {
    public final CircleFocusActionActivity activity;
    public final boolean showFocus;

    public ProcessImageTask(CircleFocusActionActivity activity, boolean showFocus) {
        this.activity = activity;
        this.showFocus = showFocus;
    }

    @Override
    public void run() {
        try {
            // The long side becomes 300 and the short side keeps the ratio: 1200x800 gives
            // 300x200, 800x1200 gives 200x300, and a square gives 300x300.
            float r = (float) activity.getSourceBitmap().getWidth() / activity.getSourceBitmap().getHeight();
            int longSide = 300;
            int w = longSide;
            int h = (int) (longSide / r);
            if (activity.getSourceBitmap().getWidth() < activity.getSourceBitmap().getHeight()) {
                w = (int) (longSide * r);
                h = longSide;
            }

            // Created only on the first run, so later runs blur the same copy.
            if (activity.getScaledBitmap() == null) {
                activity.setScaledBitmap(Bitmap.createScaledBitmap(activity.getSourceBitmap(), w, h, false));
            }

            BlurParams blurParams = new BlurParams();
            // The seek bar value is truncated to an int radius.
            blurParams.radius = (int) activity.getBlurSeekBar().getValue();
            blurParams.width = activity.getScaledBitmap().getWidth();
            blurParams.height = activity.getScaledBitmap().getHeight();
            activity.setFilteredBitmap(BlurHelper.blur(activity, activity.getScaledBitmap(), blurParams));

            activity.getCircleFocusInfo().setBlurBitmap(activity.getFilteredBitmap());
            activity.getLinearFocusInfo().setBlurBitmap(activity.getFilteredBitmap());

            activity.runOnUiThread(new ProcessImageDoneTask(this));
        } catch (Throwable e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }
}
