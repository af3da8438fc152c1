/*
 * Holds display data for one item: text, paths, rectangles, color index, alpha, alignment and five
 * coordinates. loadBitmap picks its source by resType: for NETWORK it loads a file from a
 * subfolder named by onlinePath under the storage directory, otherwise it decodes an asset found
 * at onlinePath followed by the path. isValid checks the coordinate list before use. New instances
 * default to ASSET with a null onlinePath.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.example.basecommonlib.base.EResType;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import galdevio.camera.com.commonlib.activity.BaseActivity;

public class StickerResource {
	public EResType resType;
	public String resourceName;
	public String onlinePath;
	public Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		if(resType==EResType.NETWORK){
			// Keeps only the text after the last slash, so "a/b/c.png" becomes "c.png"; a path
			// without a slash is used whole.
			String name = path.substring(path.lastIndexOf("/") + 1);

			// With a null or empty onlinePath no network file is tried and the method returns
			// null.
			if(onlinePath!=null && onlinePath.length() > 0){
				String local = ResourceManager.getInstance().getStorage().getDirPath()+"/"+onlinePath+"/"+ name;
				bitmap = BitmapLoader.getInstance().load(local);
			}
		}else {
			AssetManager assetManager = BaseActivity.currentActivity.getAssets();
			InputStream inputStream = null;
			try {
				// onlinePath and path are joined with no separator, so "stickers/" plus "a.png"
				// opens "stickers/a.png".
				inputStream = assetManager.open(onlinePath + path);
				if (inputStream != null) {
					bitmap = BitmapFactory.decodeStream(inputStream);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	public RectF iconRect;
	public RectF titleRect;
	public RectF contentRect;

	public List<Float> coordinates;

	public void reset(){

	}
	public boolean isValid(){
		// Requires exactly five coordinates with nonzero values at indices 2, 3 and 4; indices 0
		// and 1 are not checked.
		if(coordinates ==null || coordinates.size()!=5){
			return false;
		}
		float z = coordinates.get(2);
		float o = coordinates.get(3);
		float op = coordinates.get(4);
		if(z==0 || o==0 || op==0){
			return false;
		}
		return true;
	}

	public String text;
	public boolean flipped;
	public String iconPath;
	public String backgroundPath;

	public int colorIndex;
	public String maskPath;
	public float alpha;
	public int alignment;
	public StickerResource() {
		super();
		this.resType = EResType.ASSET;
		onlinePath = null;
	}
}
