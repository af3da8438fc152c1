/*
 * Keeps a process-wide catalog of collage backgrounds: a palette of solid colours and a list of
 * image packs parsed from JSON. The pack list comes from a JSON string stored in shared
 * preferences under onlineKey, or from a bundled asset when none is stored. parseInfo turns each
 * entry into a TFrameListInfo whose items point either into the APK assets or at relative network
 * paths. requestBgData hands any loaded list to a weakly held callback, then downloads fresh JSON
 * when the last success is stale or a refresh is forced, stores it, and posts a reparse and a
 * BgReloadRunnable to the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;
import com.lanvevo.model.res.TFrameListInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import galdevio.camera.com.commonlib.BaseApplication;

public class CollageBgManager {
    /**
     * Preference key for the last downloaded background JSON; loadBgData reads it before falling
     * back to the bundled asset.
     */
    public static String onlineKey = "BG_REQUEST_ONLINE_KEY";
    /**
     * Preference key for the time, in milliseconds since the epoch, of the last successful
     * download; requestBgData compares it with the current time.
     */
    public static String lastTimeKey = "BG_REQUEST_LASTTIME";
    /**
     * Parsed image packs in JSON order; parseBgList clears and refills it, so a parse that fails
     * partway leaves only the entries read before the failure.
     */
    public ArrayList<BaseInfo> bgList = new ArrayList<>();
    public static CollageBgManager instance;
    /**
     * Held weakly so this process-long manager does not keep the caller alive; each requestBgData
     * call replaces it.
     */
    public WeakReference<BgListCallback> listenerRef;
    /**
     * Palette pack, built lazily; it stays null until addColor or initColors first runs.
     */
    public TFrameListInfo colorInfo;
    /**
     * Created along with the singleton, so BaseApplication.appContext is read when getInstance
     * first builds the manager.
     */
    public CollageCacheStore bgDir = new CollageCacheStore(BaseApplication.appContext, "collagebg");

    /**
     * Returns the raw WeakReference, whose referent can be null once the callback has been
     * collected.
     */
    public static WeakReference getListenerRef(CollageBgManager manager) {
        return manager.listenerRef;
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating a manager.
     */
    public static CollageBgManager getInstance() {
        if(instance == null) {
            synchronized(CollageBgManager.class) {
                if(instance == null) {
                    instance = new CollageBgManager();
                }
            }
        }

        return instance;
    }

    /**
     * Never forces a refresh, so a download happens only when the stored timestamp is stale.
     */
    public void fetchBg(Context context, boolean isBgType, BgListCallback callback){
        this.requestBgData(context,false,isBgType,callback);
    }

    /**
     * Appends one solid-colour item, creating the palette pack on first use with a fixed resId
     * that DownloadTaskManager records as downloaded.
     */
    public final void addColor(int color, String hex) {
        FrameItem item = FrameItem.create(hex, "", EResType.ASSET, color);
        if(this.colorInfo == null) {
            this.colorInfo = this.createAssetInfo("icon_color.png");
            this.colorInfo.resId = "collagebg color";
            DownloadTaskManager.getInstance().markDownloaded(this.colorInfo.resId);
        }

        this.colorInfo.listArray.add(item);
    }

    public final TFrameListInfo createAssetInfo(String fileName) {
        String path = String.format(Locale.getDefault(), "collage/collagebg/%s", fileName);
        TFrameListInfo info = new TFrameListInfo();
        info.infoIcon = "file:///android_asset/" + path;
        info.resType = EResType.ASSET;
        return info;
    }

    /**
     * Builds the palette on first call; later calls return the same list object, so changes a
     * caller makes to it show up here too.
     */
    public ArrayList<ResourceItem> getColorItems() {
        if(this.colorInfo == null) {
            this.initColors();
        }

        return this.colorInfo.listArray;
    }

    public final TFrameListInfo parseInfo(Context context, JSONObject object) {
        TFrameListInfo info = new TFrameListInfo();
        info.resId = JsonUtil.getString(object, "infoId", "");
        info.infoName = JsonUtil.getString(object, "infoName", "");
        info.infoZip = "collagebg/" + info.infoName + "/zip.zip";
        String resType = JsonUtil.getString(object, "restype", "");
        if(resType.equals("asset")) {
            DownloadTaskManager.getInstance().markDownloaded(info.getTypeListId());
            info.resType = EResType.ASSET;
            info.infoIcon = "file:///android_asset/collage/collagebg/" + info.infoName + "/icon.jpg";
            info.infoBigIcon = "file:///android_asset/collage/collagebg/" + info.infoName + "/bigimage.jpg";
        } else {
            info.resType = EResType.NETWORK;
            info.infoIcon = "collagebg/" + info.infoName + "/icon.jpg";
            info.infoBigIcon = "collagebg/" + info.infoName + "/bigimage.jpg";
        }

        // Both readings feed only the listCount branch below.
        boolean hasTiled = JsonUtil.getBoolean(object, "isTiledImage");
        boolean isTiled = JsonUtil.getBooleanOr(object, "isTiledImage", false);
        String lockState = JsonUtil.getStringOrNull(object, "LockState");
        // Matched case-insensitively: "Pro" gives LOCK_PRO, "watchAd" gives LOCK_WATCHADVIDEO, and
        // any other value or a missing key leaves the pack at USE.
        if(lockState != null && lockState.toLowerCase().equals("pro")) {
            info.curLockState = LockState.LOCK_PRO;
        } else if(lockState != null && lockState.toLowerCase().equals("watchad")) {
            info.curLockState = LockState.LOCK_WATCHADVIDEO;
        } else {
            info.curLockState = LockState.USE;
        }

        // Items come from listArray when it has entries; otherwise listCount items are built from
        // numbered file names, and with neither the pack has no items.
        JSONArray listArray = JsonUtil.getJSONArray(object, "listArray");
        int listCount = JsonUtil.getInt(object, "listCount", 0);
        FrameItem item;
        if(listArray != null && listArray.length() > 0) {
            for(int index = 0; index <= listArray.length(); index++) {
                // When getJSONObject yields null for a position the entry is skipped but the index
                // still advances, so file numbers follow array positions, not the count of kept
                // items.
                JSONObject itemObj = JsonUtil.getJSONObject(listArray, index);
                if(itemObj != null) {
                    item = new FrameItem();
                    // Names and file numbers are one-based: array index 0 becomes "Name 1" with
                    // bg_1.jpg.
                    item.infoName = info.infoName + " " + (index + 1);
                    item.resId = JsonUtil.getString(itemObj, "infoId", "");
                    item.isInitialized = JsonUtil.getBooleanOr(itemObj, "isTiledImage", true);
                    if(resType.equals("asset")) {
                        item.resType = EResType.ASSET;
                        item.infoIcon = "file:///android_asset/collage/collagebg/" + info.infoName + "/bg_" + (index + 1) + ".jpg";
                        item.infoImage = "collage/collagebg/" + info.infoName + "/bg_" + (index + 1) + ".jpg";
                    } else {
                        item.resType = EResType.NETWORK;
                        item.infoIcon = "collagebg/" + info.infoName + "/bg_" + (index + 1) + ".jpg";
                        // The network infoImage lacks the collagebg prefix that infoIcon carries;
                        // for pack Name at index 0 it is "/Name/bg_1.jpg" on Android.
                        item.infoImage = File.separator + info.infoName + File.separator + "bg_" + (index + 1) + ".jpg";
                    }
                    info.listArray.add(item);
                }
            }
        } else if(listCount > 0) {
            // Built items are numbered 1 to listCount; for listCount 3 and resId "A", the resIds
            // are A1, A2 and A3.
            int index = 1;

            while(true) {
                if(index > listCount) {
                    // Returns from inside the loop once the count is passed, so the final return
                    // below is reached only by the other branches.
                    return info;
                }

                item = new FrameItem();
                item.infoName = info.infoName + " " + index;
                item.resId = info.resId + index;
                // When hasTiled is false the item gets true, the same default the array branch
                // uses per item.
                if(hasTiled) {
                    item.isInitialized = isTiled;
                } else {
                    item.isInitialized = true;
                }

                if(resType.equals("asset")) {
                    item.resType = EResType.ASSET;
                    item.infoIcon = "file:///android_asset/collage/collagebg/" + info.infoName + "/bg_" + index + ".jpg";
                    item.infoImage = "collage/collagebg/" + info.infoName + "/bg_" + index + ".jpg";
                } else {
                    item.resType = EResType.NETWORK;
                    // Network icons here are named bg_icon_N.jpg, unlike the bg_N.jpg icons of the
                    // array branch.
                    item.infoIcon = "collagebg/" + info.infoName + "/bg_icon_" + index + ".jpg";
                    item.infoImage = File.separator + info.infoName + File.separator + "bg_" + index + ".jpg";
                }

                info.listArray.add(item);
                ++index;
            }
        }
        return info;
    }

    public ArrayList<BaseInfo> getBgList() {
        return this.bgList;
    }

    /**
     * Returns a new list with a blur pack first and the loaded packs after it; the blur pack is
     * rebuilt and marked downloaded on every call, and bgList itself stays unchanged.
     */
    public ArrayList<BaseInfo> getBgListWithBlur() {
        ArrayList<BaseInfo> list = new ArrayList<>();
        TFrameListInfo blurInfo = this.createAssetInfo("collage_icon_blur.png");
        blurInfo.bgType = TFrameListInfo.Bg_Type.Blur;
        blurInfo.resId = "collagebg blurid";
        DownloadTaskManager.getInstance().markDownloaded(blurInfo.resId);
        list.add(blurInfo);
        list.addAll(this.bgList);
        return list;
    }

    /**
     * Each call appends these 71 items in this order to colorInfo; the int and hex arguments go
     * unchanged to FrameItem.create.
     */
    public final void initColors() {
        this.addColor(-1, "FFFFFF");
        this.addColor(-16777216, "000000");
        this.addColor(-1076602, "EF9286");
        this.addColor(-1388638, "EACFA2");
        this.addColor(-860036, "F2E07C");
        this.addColor(-6034002, "A3EDAE");
        this.addColor(-7742235, "89DCE5");
        this.addColor(-3303195, "CD98E5");
        this.addColor(-1710617, "E5E5E7");
        this.addColor(-4077878, "C1C6CA");
        this.addColor(-6446684, "9DA1A4");
        this.addColor(-16777216, "000000");
        this.addColor(-2896698, "D3CCC6");
        this.addColor(-5001812, "B3ADAC");
        this.addColor(-5861497, "A68F87");
        this.addColor(-7175815, "928179");
        this.addColor(-5010321, "B38C6F");
        this.addColor(-9483459, "6F4B3D");
        this.addColor(-1710342, "E5E6FA");
        this.addColor(-3096361, "D0C0D7");
        this.addColor(-3365185, "CCA6BF");
        this.addColor(-5858626, "A69ABE");
        this.addColor(-6063176, "A37BB8");
        this.addColor(-3311618, "CD77FE");
        this.addColor(-4434705, "BC54EF");
        this.addColor(-6787342, "986EF2");
        this.addColor(-1312777, "EBF7F7");
        this.addColor(-4070168, "C1E4E8");
        this.addColor(-5771546, "A7EEE6");
        this.addColor(-6235921, "A0D8EF");
        this.addColor(-8084780, "84A2D4");
        this.addColor(-14169345, "27CAFF");
        this.addColor(-15305729, "1673FF");
        this.addColor(-14856029, "1D50A3");
        this.addColor(-2036817, "E0EBAF");
        this.addColor(-3613591, "C8DC69");
        this.addColor(-5517485, "ABCF53");
        this.addColor(-7091594, "93CA76");
        this.addColor(-15084878, "19D2B2");
        this.addColor(-16734825, "00A597");
        this.addColor(-16735359, "00A381");
        this.addColor(-16748971, "006E55");
        this.addColor(-855119, "F2F3B1");
        this.addColor(-399988, "F9E58C");
        this.addColor(-207243, "FCD675");
        this.addColor(-607880, "F6B978");
        this.addColor(-611180, "F6AC94");
        this.addColor(-224492, "FC9314");
        this.addColor(-1083392, "EF7800");
        this.addColor(-1218559, "ED6801");
        this.addColor(-1354234, "EB5606");
        this.addColor(-569062, "F7511A");
        this.addColor(-5375, "FFEB01");
        this.addColor(-9984, "FFD900");
        this.addColor(-543488, "F7B500");
        this.addColor(-2053614, "E0AA12");
        this.addColor(-69646, "FEEFF2");
        this.addColor(-535085, "F7D5D3");
        this.addColor(-475462, "F8BEBA");
        this.addColor(-876382, "F2A0A2");
        this.addColor(-1730639, "E597B1");
        this.addColor(-1080707, "EF827D");
        this.addColor(-1348239, "EB6D71");
        this.addColor(-1347675, "EB6FA5");
        this.addColor(-1486187, "E95295");
        this.addColor(-110712, "FE4F88");
        this.addColor(-1551260, "E85464");
        this.addColor(-1572816, "E80030");
        this.addColor(-65536, "FF0000");
        this.addColor(-5955263, "A52141");
        this.addColor(-4653056, "B90000");
    }

    /**
     * Fills the palette and pack list from local data only, with no network call, parsing packs
     * only while bgList is empty; errors are printed and swallowed.
     */
    public void loadBgData() {
        // initColors appends to colorInfo without resetting it, so the palette is built once.
        if (this.colorInfo == null) {
            this.initColors();
        }

        try {
            if(this.bgList.size() == 0) {
                // A stored download takes priority over the bundled JSON; an empty stored string
                // counts as nothing stored.
                String content = SharedPrefUtils.getString2(BaseApplication.appContext, onlineKey, "");
                if(content.length() == 0) {
                    content = AssetFileUtil.readAsset(BaseApplication.appContext, "collage/collagebg/collage_bg.json");
                }

                this.parseBgList(BaseApplication.appContext, content);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects a root object with a "data" array of pack objects. Any thrown error, such as
     * malformed JSON or a non-object entry, ends parsing silently and keeps the packs parsed so
     * far.
     */
    public final void parseBgList(Context context, String content) {
        try {
            this.bgList.clear();
            JSONObject root = new JSONObject(content);
            JSONArray dataArray = JsonUtil.getJSONArray(root, "data");

            for(int li = 0; li < dataArray.length(); ++li) {
                JSONObject dataObj = (JSONObject)dataArray.get(li);
                TFrameListInfo dataInfo = this.parseInfo(context, dataObj);
                this.bgList.add(dataInfo);
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Serves the loaded list at once when it can, then decides on a download. With forceRefresh
     * true nothing is delivered here, and the only follow-up is the posted BgReloadRunnable after
     * a successful download.
     */
    public void requestBgData(Context context, boolean forceRefresh,boolean isBgType, BgListCallback callback) {
        // A null callback clears the earlier listener instead of keeping it.
        if (callback == null) {
            listenerRef = null;
        }
        else
        {
            listenerRef = new WeakReference<BgListCallback>(callback);
        }
        boolean newRequest = false;
        long lastTime;
        try {
            // Delivery needs a callback, no forced refresh and a non-empty list; blur mode
            // prepends the blur pack. Exceptions are printed so the staleness check below still
            // runs.
            if(callback != null && !forceRefresh) {
                if(this.bgList.size() > 0) {
                    if(isBgType) {
                        this.listenerRef.get().onListLoaded(this.getBgListWithBlur());
                    } else {
                        this.listenerRef.get().onListLoaded(this.getBgList());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // refresh the online list at most every two days unless forced
        lastTime = SharedPrefUtils.getLong2(context, lastTimeKey, 0L);
        // A missing timestamp reads as 0, so the difference exceeds the interval and the first
        // call on a device downloads.
        if(System.currentTimeMillis() - lastTime > 172800000L) {
            newRequest = true;
        }

        if(newRequest || forceRefresh) {
            // Runs even when a loaded list was just delivered above, so the download is not
            // skipped by that delivery.
            FileDownloader.download(BaseApplication.appContext, "datajson/piclayout_collage_bg.json", (success, content) -> {
                try {
                    // Timestamp and content are stored only on success with non-empty content, so
                    // a failed download is retried on the next call.
                    if(success && !StringUtil.isEmpty(content)) {
                        SharedPrefUtils.putLong(context, lastTimeKey, System.currentTimeMillis());
                        SharedPrefUtils.putString(context, onlineKey, content);
                        // The download callback may run on another thread. Posting to the main
                        // looper makes the parse and the reload runnable run on the UI thread.
                        Handler handler = new Handler(context.getMainLooper());
                        // Both runnables go to the same main-thread Handler in this order, so the
                        // parse finishes before the reload runs and the reload sees the new
                        // bgList.
                        handler.post(() -> this.parseBgList(context, content));
                        handler.post(new BgReloadRunnable(this, isBgType));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            });
        }

    }
}
