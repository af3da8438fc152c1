/*
 * Runs on the UI thread after a blur: on the first pass it sets up the default focus geometry,
 * then re-applies the selected mode so the new blur bitmap is rendered.
 */
package com.bridaren.activity;

public class ProcessImageDoneTask implements Runnable {
    public final ProcessImageTask task;

    public ProcessImageDoneTask(ProcessImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.showFocus) {
            task.activity.initFocusInfos();
            task.activity.getFocusImageView().setDisplayFocus(true);
        }

        boolean isCircle = task.activity.getSelectedButton() == task.activity.getCircleButton();
        if (isCircle) {
            task.activity.showCircleFocus();
        } else {
            task.activity.showLinearFocus();
        }
    }
}
