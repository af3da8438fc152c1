package com.zaltevan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;
import unnamed.FileDownloader;

/**
 * Starts the app in its host as a user would: the LAUNCHER activity, then a click on each view id named on the
 * command line, following the activities that start, with a PNG of each screen in target/screens.
 * Run by `mvn -B test-compile exec:exec -Dclicks=id1,id2` (the name keeps Surefire from running it as a test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final File out = new File("target/screens");
    private int shots;
    private final Map<Activity, Activity> below = new HashMap<>();

    @Test
    public void run() throws Exception {
        // The resource lists and files come from the content-server stand-in, serving stubs/content.
        ContentServer server = new ContentServer(new File("stubs/content"));
        FileDownloader.setServerUrl(RuntimeEnvironment.getApplication(), server.getUrl());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(pkg, found.get(0).activityInfo.name);
        // The user answers each permission request with "allow".
        String[] permissions = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        out.mkdirs();
        Activity activity = follow(start(launch));
        for (String name : System.getProperty("clicks", "").split(",")) {
            if (name.isEmpty()) continue;
            View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", pkg));
            System.out.println("click " + name + " on " + activity.getClass().getSimpleName());
            view.performClick();
            activity = follow(activity);
        }
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen " + type.getSimpleName());
        return activity;
    }

    /**
     * Lets the screen run for a few seconds, writes its picture, and moves on to any activity it (or the app)
     * started; a screen that closed with nothing started hands back to the one below it.
     */
    private Activity follow(Activity activity) throws Exception {
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next == null && activity.isFinishing() && below.containsKey(activity)) {
                activity = below.get(activity);
                continue;
            }
            shot(activity);
            if (next == null || next.getComponent() == null) return activity;
            Activity started = start(next);
            below.put(started, activity);
            activity = started;
        }
    }

    private void shot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, String.format("%02d-%s.png", shots++, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("wrote " + file);
    }
}
