/*
 * Parses the sticker catalogue once into a cached list of groups, each holding one item per
 * numbered image. loadStickers reads the asset JSON and fills stickerList through parseGroup.
 * Later calls return at once because the list is no longer empty. Asset groups are marked
 * downloaded at once and point at the asset folder; network groups point at the local sticker
 * store.
 */
package unnamed;

import android.content.Context;

import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;
import com.lanvevo.model.res.collage.TTieZhiInfo;
import com.lanvevo.model.res.collage.TTieZhiListInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import galdevio.camera.com.commonlib.BaseApplication;

/**
 * The sticker groups, from the asset sticker/sticker_data.json:
 * {"data":[{"infoId","infoName","restype","LockState","listCount"}]}. Sticker i of a group is
 * <infoName>/i.png, under sticker/ in the assets or in the sticker store once downloaded.
 */
public class StickerManager {

    private static StickerManager instance;

    public ArrayList<BaseInfo> stickerList = new ArrayList<>();

    public static synchronized StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    public void loadStickers() {
        // The non-empty check is the only cache guard; if parsing throws part way, the groups
        // added so far stay and later calls do not retry.
        if (!stickerList.isEmpty()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(AssetFileUtil.readAsset(BaseApplication.appContext, "sticker/sticker_data.json"));
            JSONArray data = JsonUtil.getJSONArray(root, "data");
            for (int i = 0; i < data.length(); i++) {
                stickerList.add(parseGroup(data.getJSONObject(i)));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void loadStickers(Context context, BgListCallback callback) {
        loadStickers();
        // The callback runs on the calling thread, before this method returns, and gets the shared
        // list itself, not a copy.
        callback.onListLoaded(stickerList);
    }

    public final TTieZhiListInfo parseGroup(JSONObject object) {
        TTieZhiListInfo group = new TTieZhiListInfo();
        group.resId = JsonUtil.getString(object, "infoId", "");
        group.infoName = JsonUtil.getString(object, "infoName", "");
        group.infoZip = "sticker/" + group.infoName + "/zip.zip";
        String lockState = JsonUtil.getString(object, "LockState", "use");
        if (lockState.equalsIgnoreCase("watchad")) {
            group.curLockState = LockState.LOCK_WATCHADVIDEO;
        } else if (lockState.equalsIgnoreCase("pro")) {
            group.curLockState = LockState.LOCK_PRO;
        }
        String folder;
        // Any restype other than asset, including a missing one, takes the network branch.
        if (JsonUtil.getString(object, "restype", "").equals("asset")) {
            group.resType = EResType.ASSET;
            // Asset stickers ship inside the app, so the group is registered with the download
            // manager as already downloaded.
            DownloadTaskManager.getInstance().markDownloaded(group.getTypeListId());
            folder = "sticker/" + group.infoName + "/";
            group.infoIcon = "file:///android_asset/" + folder + "icon.png";
        } else {
            group.resType = EResType.NETWORK;
            folder = new CollageCacheStore(BaseApplication.appContext, "sticker").getDirPath() + File.separator + group.infoName + File.separator;
            // The network icon stays a relative path such as sticker/<name>/icon.png, while the
            // images below point into the local store.
            group.infoIcon = "sticker/" + group.infoName + "/icon.png";
        }
        int count = JsonUtil.getInt(object, "listCount", 0);
        // Numbering starts at 1: listCount 3 gives 1.png to 3.png with resIds "<infoId> 1" to
        // "<infoId> 3"; a missing count gives an empty group.
        for (int i = 1; i <= count; i++) {
            TTieZhiInfo sticker = new TTieZhiInfo();
            sticker.resId = group.resId + " " + i;
            sticker.listId = group.resId;
            // Each sticker is typed ASSET even in a network group; only the scheme of infoIcon
            // tells the two kinds apart.
            sticker.resType = EResType.ASSET;
            sticker.infoImage = folder + i + ".png";
            sticker.infoIcon = group.resType == EResType.ASSET ? "file:///android_asset/" + sticker.infoImage : "file://" + sticker.infoImage;
            group.listArray.add(sticker);
        }
        return group;
    }
}
