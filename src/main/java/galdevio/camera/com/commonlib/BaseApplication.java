package galdevio.camera.com.commonlib;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context in one static field, read by the helpers that have no context of
 * their own (settings, ad managers, resource stores).
 */
public class BaseApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
