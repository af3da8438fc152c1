package galdevio.camera.com.commonlib.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: keeps the activity in front in currentActivity, for the views, dialogs
 * and managers that have no activity of their own.
 */
public class BaseActivity extends AppCompatActivity {
    public static BaseActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    // Left protected so that subclasses may override these as protected or public.
    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    /** Hook for the screens that react to the base layer's events; none by default. */
    public void onBaseEvent() {
    }
}
