/*
 * Mutable record for one editable layer: public fields hold its type code, bounds, display flags
 * and resource location. loadBitmap decodes the layer image from a file under the resource storage
 * folder or from app assets, depending on resourceType. The is* methods each classify the layer by
 * a fixed set of type codes and do not depend on one another.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.zaltevan.application.ZalteVanApplication;
import com.example.basecommonlib.base.EResType;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图层编辑项
 */
public class EditLayerInfo {

	public int type;
	public int subType;
	public String path;
	public RectF bounds;
	public boolean enabled;
	public boolean selected;
	public float alpha;
    public boolean mirrored;
    public int colorIndex;

	public EResType resourceType = EResType.ASSET;

    public String folder;
    public String url;
	public void checkPath() {
		if (path != null) {
			path.length();
		}
	}

    public int level;
    public int order;
    public int count;
    public float ratio;
    public boolean locked;
    public boolean visible;
    public String groupName;
    public String name;
    public int height;
    public float scale;
    public int sampleSize;
    public boolean flipped;

    /**
     * Reads the path argument, not the path field. For NETWORK resources only the text after the
     * last slash is kept and joined to the storage dir and folder, so 'a/b/c.png' with folder 'x'
     * loads dir + '/x/c.png'; nothing loads when folder is null or empty. Other types open folder
     * + path from assets. Returns null when nothing decodes.
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        InputStream nis = null;
        if (resourceType == EResType.NETWORK) {
            String fileName =	path.substring(path.lastIndexOf("/")+1);

            if (folder != null && folder.length() > 0) {
                //网络加载的加全路径才行
                String localPath = ResourceManager.getInstance().getStorage().getDirPath() + "/"+ folder + "/" + fileName;
                bitmap = BitmapLoader.getInstance().load(localPath);
            }
        } else {
            AssetManager am = ZalteVanApplication.appContext.getAssets();
            try {
                nis = am.open(folder + path);
                if (nis != null) {
                    bitmap = BitmapFactory.decodeStream(nis);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The stream is closed only after decoding; an IOException from open is printed and
            // leaves bitmap null, one from close is printed and leaves the decoded bitmap in
            // place.
            if (nis != null) {
                try {
                    nis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return bitmap;
    }

    public boolean isSpecialType() {
        boolean ret = false;
        if (type == 21) {
            ret = true;
        }
        return ret;
    }

    public boolean isGroupOne() {
        boolean ret = false;
        if (type == 5 || type == 10 || type == 9 || type == 14) {
            ret = true;
        }
        return ret;
    }

    /**
     * True for any type outside the seven listed codes, so 1, 14, 21 and the isGroupThree codes 7,
     * 15, 16 and 17 all give false.
     */
    public boolean isNotBasic() {
        boolean ret = false;

        if (type != 1
                && type != 7
                && type != 15
                && type != 16
                && type != 17
                && type != 14
                && type != 21) {
            ret = true;
        }
        return ret;
    }

    public boolean isGroupTwo() {
        boolean ret = false;
        if (type == 12 || type == 6 || type == 11 || type == 4 || type == 8 || type == 13) {
            ret = true;
        }
        return ret;
    }

    public boolean isGroupThree() {
        boolean ret = false;
        if (type == 7 || type == 15 || type == 16 || type == 17) {
            ret = true;
        }
        return ret;
    }
}
