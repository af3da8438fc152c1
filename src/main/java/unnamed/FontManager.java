/*
 * Loads the font catalog from JSON into fontList, decides whether each font is usable now,
 * downloads network fonts, and turns a FontInfo into a Typeface. The catalog comes from the
 * bundled font_data.json unless AdConfigManager supplies non-empty JSON. Each entry becomes a
 * FontInfo, and it is marked downloaded when it is already usable. Asset fonts always count as
 * ready. A network font counts only when a non-empty file with its name sits in the "font" cache
 * directory, which downloadFont fills while posting FontEvent updates on the default EventBus.
 * getInstance creates the shared manager, whose constructor loads the catalog at once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.example.basecommonlib.base.DownloadState;
import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import galdevio.camera.com.commonlib.BaseApplication;

public class FontManager {

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    public static FontManager instance;

    /**
     * Downloaded fonts live at this directory's path plus "/" plus the font file name;
     * downloadFont, isFontReady and createTypeface all build that same path.
     */
    public CollageCacheStore fontDirectory;//缓存路径

    /**
     * Only loadFontList adds to this list, and it adds FontInfo objects only; findFontByName
     * relies on that when it casts each element.
     */
    public ArrayList<BaseInfo> fontList;

    public FontManager() {
        fontList = new ArrayList<>();
        if (fontDirectory == null) {
            fontDirectory = new CollageCacheStore(BaseApplication.appContext, "font");
        }
        // Must run after fontDirectory is set, because parseFontInfo calls isFontReady, which
        // reads the directory path.
        loadFontList();
    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * A null item returns without posting any event. The target file is created empty before the
     * download starts. isFontReady deletes zero-length files, so this placeholder does not count
     * as ready until data has been written into it.
     */
    public void downloadFont(Context context, final FontInfo infoItem) {
        if (infoItem == null) {
            return;
        }

        final String savePath = fontDirectory.getDirPath() + "/" + infoItem.fontFileName;

        File file = new File(savePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Every callback updates infoItem's state in place and posts a FontEvent. The order is
        // start, then any number of progress updates, then a success or failure state on
        // completion.
        ImageLoader.download(context, infoItem.infoZip, file, new ImageLoader.DownloadCallback() {
            @Override
            public void onProgress(float progress) {
                infoItem.downloadState = DownloadState.Download_Progress;
                infoItem.progress = progress;
                EventBus.getDefault().post(new FontEvent(infoItem));
            }

            @Override
            public void onComplete(boolean result, File file) {
                // Success needs both the result flag and an existing file; otherwise the item ends
                // as Download_Failed with no download mark.
                if (result && file.exists()) {
                    DownloadTaskManager.getInstance().markDownloaded(infoItem.getTypeListId());
                    infoItem.downloadState = DownloadState.Download_Success;
                    EventBus.getDefault().post(new FontEvent(infoItem));
                    // Only a successful download also posts a FontStateEvent, after the FontEvent.
                    EventBus.getDefault().post(new FontStateEvent(infoItem));
                } else {
                    infoItem.downloadState = DownloadState.Download_Failed;
                    EventBus.getDefault().post(new FontEvent(infoItem));
                }
            }

            @Override
            public void onStart() {
                infoItem.downloadState = DownloadState.Download_Start;
                EventBus.getDefault().post(new FontEvent(infoItem));
            }
        });
    }

    public ArrayList<BaseInfo> getFontList() {
        return fontList;
    }

    /**
     * restype must equal "network" exactly, case included; any other value, or a missing key,
     * makes the font an asset. The display name is derived from the decoded file name and is
     * reused as resId, infoName and the icon name. name keeps the raw file name. For fontFileName
     * "A.ttf", infoZip becomes "font/A.ttf".
     */
    public final FontInfo parseFontInfo(JSONObject jsonObject) {
        FontInfo infoItem = new FontInfo();
        /*资源类型*/
        String resType = JsonUtil.getString(jsonObject, "restype", "");
        if (resType.equals("network")) {
            infoItem.resType = EResType.NETWORK;
        } else {
            infoItem.resType = EResType.ASSET;
        }

        infoItem.fontFileName = JsonUtil.getString(jsonObject, "fontFileName", "");
        String decodeName = StringUtil.decodeName(infoItem.fontFileName);
        String displayName = StringUtil.toDisplayName(decodeName);
        infoItem.displayName = displayName;
        infoItem.resId = displayName;
        infoItem.infoName = displayName;
        infoItem.name = infoItem.fontFileName;
        // A network font and its icon are on the content server under font/.
        infoItem.infoZip = "font/" + infoItem.fontFileName;
        infoItem.infoIcon = "font/" + displayName + ".png";

        // Asset fonts always pass this check, so they are always marked downloaded; network fonts
        // are marked only when a non-empty file already exists.
        if (isFontReady(infoItem)) {
            DownloadTaskManager.getInstance().markDownloaded(infoItem.getTypeListId());
        }

        // "watchad" and "pro" match in any case. The default "use", or any other value, leaves
        // curLockState as FontInfo sets it.
        String lockState = JsonUtil.getString(jsonObject, "LockState", "use");
        if (lockState.equalsIgnoreCase("watchad")) {
            infoItem.curLockState = LockState.LOCK_WATCHADVIDEO;
        } else if (lockState.equalsIgnoreCase("pro")) {
            infoItem.curLockState = LockState.LOCK_PRO;
        }
        return infoItem;
    }

    /**
     * Linear, case-insensitive scan that returns the first match. It returns null for null input
     * or when no file name matches.
     */
    public FontInfo findFontByName(String fontName) {
        if (fontName == null) {
            return null;
        }
        for (int i = 0; i < fontList.size(); ++i) {
            FontInfo fontInfo = (FontInfo) fontList.get(i);
            if (fontInfo.fontFileName.equalsIgnoreCase(fontName)) {
                return fontInfo;
            }
        }
        return null;
    }

    /**
     * Tries the name as given, then with each extension appended in this order: ttf, TTF, otf,
     * OTF, ttc, TTC, otc, OTC. It stops at the first hit. For example, "Serif" is tried as
     * "Serif", then "Serif.ttf", and so on.
     */
    public FontInfo findFontByNameWithSuffix(String fileName) {
        if (fileName == null) {
            return null;
        }
        FontInfo fontItem = findFontByName(fileName);
        if (fontItem == null && ((fontItem = findFontByName(String.format("%s.%s", fileName, "ttf"))) == null) && ((fontItem = findFontByName(String.format("%s.%s", fileName, "TTF"))) == null) && ((fontItem = findFontByName(String.format("%s.%s", fileName, "otf"))) == null) && ((fontItem = findFontByName(String.format("%s.%s", fileName, "OTF"))) == null) && ((fontItem = findFontByName(String.format("%s.%s", fileName, "ttc"))) == null) && ((fontItem = findFontByName(String.format("%s.%s", fileName, "TTC"))) == null) && ((fontItem = findFontByName(String.format("%s.%s", fileName, "otc"))) == null) && ((fontItem = findFontByName(String.format("%s.%s", fileName, "OTC"))) == null)) {
            fontItem = null;
        }
        return fontItem;
    }

    /**
     * Asset fonts load straight from the APK assets by file name, and any load failure gives null.
     * Network fonts must first pass isFontReady.
     */
    public Typeface createTypeface(FontInfo fontInfo) {
        if (fontInfo == null) {
            return null;
        }
        if (fontInfo != null && fontInfo.resType == EResType.ASSET) {
            try {
                return Typeface.createFromAsset(BaseApplication.appContext.getAssets(), fontInfo.fontFileName);
            } catch (Exception e) {
                return null;
            }
        }
        if (!getInstance().isFontReady(fontInfo)) {
            return null;
        }
        final String fontPath = fontDirectory.getDirPath() + "/" + fontInfo.fontFileName;
        File fontFile = new File(fontPath);
        // The zero-length check is repeated here on the file that is about to be loaded.
        if (fontFile.exists() && fontFile.length() == 0) {
            fontFile.delete();
        }
        if (fontFile.exists()) {
            try {
                return Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                // A file that cannot be parsed is deleted, so isFontReady then reports the font as
                // not ready.
                fontFile.delete();
                return null;
            }
        }
        return null;
    }

    /**
     * The list is cleared first, so every call replaces the catalog. The JSON must be an object
     * with a "data" array. If an error occurs partway through, it is printed, and the entries
     * parsed before it stay in the list.
     */
    public void loadFontList() {
        fontList.clear();
        String json = AssetFileUtil.readAsset(BaseApplication.appContext, "font_data.json");
        if (!StringUtil.isEmpty(AdConfigManager.getInstance().fontDataJson)) {
            json = AdConfigManager.getInstance().fontDataJson;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray dataArray = JsonUtil.getJSONArray(jsonObject, "data");
            if (dataArray.length() > 0) {
                for(int i = 0 ;i < dataArray.length() ; i ++) {
                    JSONObject obj = JsonUtil.getJSONObject(dataArray, i);
                    FontInfo fontInfo = parseFontInfo(obj);
                    fontList.add(fontInfo);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A network font's zero-length file is deleted and treated as missing, which also removes the
     * empty placeholder that downloadFont creates.
     */
    public boolean isFontReady(FontInfo fontInfo) {
        if (fontInfo.resType == EResType.ASSET) {
            return true;
        }
        final String fontPath = fontDirectory.getDirPath() + "/" + fontInfo.fontFileName;

        File fontFile = new File(fontPath);
        if (fontFile.exists() && fontFile.length() == 0) {
            fontFile.delete();
        }
        if (fontFile.exists()) {
            return true;
        }

        return false;
    }
}
