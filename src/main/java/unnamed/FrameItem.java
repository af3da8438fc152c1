/*
 * Describes a frame resource that can show its icon in an ImageView and decode its image into a
 * Bitmap, choosing the source by resType. When no icon or image is set, it falls back to the solid
 * fallbackColor. HandleIcon uses that color as the view background, and loadBitmap and
 * loadBitmapSized generate a color bitmap. HandleIcon and loadBitmap catch every failure.
 * loadBitmapSized swallows only I/O errors.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zaltevan.application.ZalteVanApplication;
import com.example.basecommonlib.base.EResType;
import com.yanzhenjie.album.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FrameItem extends ResourceItem {

    public boolean isInitialized = false;

    /**
     * An ARGB color used when there is no image; loadBitmap treats 0 as "no color" and returns
     * null, while loadBitmapSized still builds a bitmap from it.
     */
    public int fallbackColor;

    /**
     * Sets only the name, icon, type and color, leaving infoImage unset, so loadBitmap yields the
     * fallback bitmap until an image name is assigned.
     */
    public static FrameItem create(String name, String icon, EResType resType, int fallbackColor) {
        FrameItem item = new FrameItem();
        item.infoName = name;
        item.infoIcon = icon;
        item.resType = resType;

        item.fallbackColor = fallbackColor;
        return item;
    }

    @Override
    public void HandleIcon(ImageView iv) {
        try {
            // A network icon is fetched by URL at 200x200, with the empty-photo placeholder shown
            // while it loads; any resType other than NETWORK or ASSET leaves the view untouched.
            if (resType == EResType.NETWORK) {
                ImageLoader.load(iv.getContext(), this.infoIcon).override(200, 200).placeholder(R.drawable.empty_photo).into(iv);
            } else if (resType == EResType.ASSET) {

                // A nonzero resource id takes precedence over the icon path.
                if (infoIconResId != 0) {
                    iv.setImageResource(infoIconResId);
                } else {
                    if (infoIcon != null && !infoIcon.equals("")) {
                        GlideRequests.with(iv.getContext()).load(this.infoIcon).override(200, 200).placeholder(R.drawable.empty_photo).into(iv);
                    } else {
                        // The bitmap is cleared first so that a reused view does not keep a
                        // previous item's image over the fallback color.
                        iv.setImageBitmap(null);
                        iv.setBackgroundColor(fallbackColor);
                    }
                }
            }
        } catch (Throwable e) {
            // On failure the view keeps whatever it showed before.
            ErrorLogger.log(e);
        }
    }

    /**
     * @return the image's bitmap, or a bitmap filled with the fallback color when no image is set
     */
     public Bitmap loadBitmap() {
        Bitmap bitmap = null;

        try {
            if (infoImage == null || StringUtil.isEmpty(infoImage)) {
                // A fallbackColor of 0 leaves bitmap null, so callers get null rather than a
                // transparent 100x100 bitmap.
                if (fallbackColor != 0){
                    bitmap = BitmapUtil.createColorBitmap(100, 100, fallbackColor, 0);
                }

                return bitmap;
            }

            if (resType == EResType.ASSET) {
                AssetManager assetManager = ZalteVanApplication.appContext.getAssets();
                InputStream ims = assetManager.open(infoImage);
                try {
                    bitmap = BitmapFactory.decodeStream(ims);
                } finally {
                    // Closed in finally so the asset stream is released even when decoding throws.
                    ims.close();
                }
            } else if (resType == EResType.RES) {
                // For RES items the resource id is parsed from infoIcon as a decimal integer; a
                // non-numeric value throws, is caught below, and yields null.
                int id = Integer.parseInt(infoIcon);
                bitmap = BitmapFactory.decodeResource(ZalteVanApplication.appContext.getResources(), id);
            } else if (resType == EResType.NETWORK) {
                // infoImage is appended directly to the directory path, so it must carry any
                // separator it needs; a missing file leaves the result null.
                File source = new File(CollageBgManager.getInstance().bgDir.getDirPath() + infoImage);
                if (source.exists()) {
                    bitmap = BitmapFactory.decodeFile(source.getPath());
                }
            }
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike loadBitmap, an empty image always produces a reqWidth x reqHeight color bitmap, even
     * when fallbackColor is 0; an asset that cannot be opened yields null.
     */
    public Bitmap loadBitmapSized(int reqWidth, int reqHeight, int radius) {
        if (TextUtils.isEmpty(infoImage)) {
            return BitmapUtil.createColorBitmap(reqWidth, reqHeight, fallbackColor, radius);
        }

        if (resType == EResType.ASSET) {
            Bitmap bitmap = null;
            AssetManager assetManager = ZalteVanApplication.appContext.getAssets();
            InputStream ims = null;
            try {
                ims = assetManager.open(infoImage);
                bitmap = BitmapFactory.decodeStream(ims);
            } catch (IOException e) {
            } finally {
                if (ims != null) {
                    try {
                        ims.close();
                    } catch (IOException e) {
                    }
                }
            }
            return bitmap;
        }

        // Non-asset types with an image set are not handled here and return null.
        return null;
    }

    @Override
    public String getTypeListId() {
        return "FrameItem";
    }
}
