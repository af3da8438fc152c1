package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Static hand-off between screens (the bitmap being edited, the picked photo paths and the filter
 * config that goes with the bitmap), plus the size cap for decoding and saving and the camera
 * settings the settings screen stores.
 */
public class BitmapHolder {

    /** Keys of the camera settings, in the app's default preferences (the settings screen's). */
    public static final String KEY_PICTURE_ORIENTATION = "picture_orientation";
    public static final String KEY_PICTURE_MIRROR = "picture_mirror";
    public static final String KEY_PICTURE_ROTATION = "picture_rotation";
    public static final String KEY_SHUTTER_SOUND = "shutter_sound";

    /** The largest side that a decoded or saved image gets. */
    private static final int MAX_SIZE_LIMIT = 2048;

    public static Bitmap bitmap;
    public static FilterConfig filterConfig;
    public static ArrayList<String> photoPaths;

    /** The screen's longer side, at most 2048 px. */
    public static int getMaxSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(MAX_SIZE_LIMIT, Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    public static RequestOptions getRequestOptions() {
        return new RequestOptions().centerCrop();
    }

    /** The orientation, in degrees, that the user set for pictures (0 by default). */
    public static int getPictureOrientation(Context context) {
        return prefs(context).getInt(KEY_PICTURE_ORIENTATION, 0);
    }

    /** Whether pictures of the front camera are mirrored (yes by default). */
    public static boolean getPictureMirror(Context context) {
        return prefs(context).getBoolean(KEY_PICTURE_MIRROR, true);
    }

    /** The extra rotation, in degrees, that the user set for a taken picture (0 by default). */
    public static int getPictureRotation(Context context) {
        return prefs(context).getInt(KEY_PICTURE_ROTATION, 0);
    }

    public static boolean hasShutterSound(Context context) {
        return prefs(context).getBoolean(KEY_SHUTTER_SOUND, true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
