/*
 * Each per-target method goes through buildIntent, which makes an ACTION_SEND image intent locked
 * to one package, and then through send, which starts it and reports to the optional Callback. The
 * two chat-screen methods also set an exact activity inside that package. shareBitmapInstagram
 * first inserts the bitmap into MediaStore to get a uri. No state is kept, so each call builds a
 * new intent.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares a saved image with another app: each target is an ACTION_SEND of the image to that app's
 * package, with the hashtag as text where one is given.
 */
public class ShareHelper {

    public interface Callback {
        /**
         * success is false only when no activity could take the intent; every call in this class
         * passes cancelled as false.
         */
        void onResult(boolean success, boolean cancelled);
    }

    /**
     * These are used with setPackage, so the system resolves the send only inside that app; if the
     * app is not installed, startActivity throws and send reports failure.
     */
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String TWITTER = "com.twitter.android";
    public static final String TUMBLR = "com.tumblr";
    public static final String SINA = "com.sina.weibo";
    public static final String QQZONE = "com.qzone";
    public static final String QQWEIBO = "com.tencent.WBlog";
    public static final String QQ = "com.tencent.mobileqq";
    public static final String WHATSAPP = "com.whatsapp";
    public static final String MESSENGER = "com.facebook.orca";
    public static final String WECHAT = "com.tencent.mm";
    public static final String INSTAGRAM = "com.instagram.android";

    public static Intent buildIntent(Uri uri, String pkg, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A null text leaves EXTRA_TEXT out instead of sending an empty string; the methods
        // without a hashtag parameter always pass null.
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        // Without this flag the receiving app could not open a content uri that it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(pkg);
        return intent;
    }

    /** Starts the intent; the callback hears whether an app took it. */
    public static void send(Activity activity, Intent intent, Callback callback) {
        // started stays true unless no target was found; a started activity means the app opened,
        // not that anything was posted.
        boolean started = true;
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            started = false;
        }
        if (callback != null) callback.onResult(started, false);
    }

    public static void shareFacebook(Activity a, Uri uri, String itemId, Object tag, String hashtag, Callback cb) {
        send(a, buildIntent(uri, FACEBOOK, hashtag), cb);
    }

    public static void shareTwitter(Activity a, Uri uri, String itemId, Object tag, String hashtag, Callback cb) {
        send(a, buildIntent(uri, TWITTER, hashtag), cb);
    }

    public static void shareTumblr(Activity a, Uri uri, String itemId, Object tag, String hashtag, Callback cb) {
        send(a, buildIntent(uri, TUMBLR, hashtag), cb);
    }

    public static void shareSina(Activity a, Uri uri, String itemId, Object tag, String hashtag, Callback cb) {
        send(a, buildIntent(uri, SINA, hashtag), cb);
    }

    public static void shareQqZone(Activity a, Uri uri, String itemId, Object tag, String hashtag, Callback cb) {
        send(a, buildIntent(uri, QQZONE, hashtag), cb);
    }

    public static void shareQqWeibo(Activity a, Uri uri, String itemId, Object tag, String hashtag, Callback cb) {
        send(a, buildIntent(uri, QQWEIBO, hashtag), cb);
    }

    public static void shareQq(Activity a, Uri uri, String itemId, Object tag, String hashtag, Callback cb) {
        send(a, buildIntent(uri, QQ, hashtag), cb);
    }

    public static void shareWhatsapp(Activity a, Uri uri, String itemId, Object tag, Callback cb) {
        send(a, buildIntent(uri, WHATSAPP, null), cb);
    }

    public static void shareMessenger(Activity a, Uri uri, Callback cb) {
        send(a, buildIntent(uri, MESSENGER, null), cb);
    }

    /** WeChat's share screens: the moments timeline and a chat. */
    public static void shareMoment(Activity a, Uri uri) {
        Intent intent = buildIntent(uri, WECHAT, null);
        // setComponent names this exact activity; if that class is absent, send catches
        // ActivityNotFoundException, and with a null callback nothing is reported.
        intent.setComponent(new ComponentName(WECHAT, WECHAT + ".ui.tools.ShareToTimeLineUI"));
        send(a, intent, null);
    }

    public static void shareWechat(Activity a, Uri uri) {
        Intent intent = buildIntent(uri, WECHAT, null);
        intent.setComponent(new ComponentName(WECHAT, WECHAT + ".ui.tools.ShareImgUI"));
        send(a, intent, null);
    }

    public static void shareUriInstagram(Activity a, Uri uri, String itemId, Object tag, String hashtag, Callback cb) {
        send(a, buildIntent(uri, INSTAGRAM, hashtag), cb);
    }

    /** The bitmap is put in the media store first, so that Instagram gets a uri it can read. */
    public static void shareBitmapInstagram(Activity a, Bitmap bitmap, String itemId, Object tag, String hashtag, Callback cb) {
        // insertImage returns the new row's uri as a string, or null when the insert fails; then
        // the callback hears failure and no intent is built.
        String url = MediaStore.Images.Media.insertImage(a.getContentResolver(), bitmap, "share", null);
        if (url == null) {
            if (cb != null) cb.onResult(false, false);
            return;
        }
        shareUriInstagram(a, Uri.parse(url), itemId, tag, hashtag, cb);
    }
}
