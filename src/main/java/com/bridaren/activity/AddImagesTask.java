/*
 * Background-thread Runnable started by the collage activity's addImages. It only posts UI-thread
 * work: hiding the progress overlay, then adding the converted image list to the activity's
 * compose view.
 */
package com.bridaren.activity;

import java.util.ArrayList;

import unnamed.ImageInfoConverter;

public class AddImagesTask implements Runnable{
    final CollageComposeFreeStyleActitivy activity;
    /**
     * Raw list of image URI strings, as handed over by onCreate.
     */
    final ArrayList images;
    public AddImagesTask (CollageComposeFreeStyleActitivy activity, ArrayList imgs) {
        this.activity = activity;
        this.images = imgs;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                activity.tieZhiView.addImageWithInfos(ImageInfoConverter.convert(images));
            }
        });


    }

}
