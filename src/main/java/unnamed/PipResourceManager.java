/*
 * Keeps two lists of pip resources in a lazily created singleton. cachedList holds locally
 * available entries, both downloaded archive entries and bundled assets. onlineList holds
 * catalogue entries. loadResourcesAsync fills each list once on a background thread. addResource
 * prepends a new entry and records its id in preferences so a later load rebuilds it from disk.
 * requestData serves onlineList at once and, when forced or at least 48 hours after the last
 * successful download, fetches a new catalogue, saves it, and notifies the weakly held listener on
 * the main thread. Writers lock each list on itself.
 */
package unnamed;

import android.os.Handler;

import org.apache.commons.io.FileUtils;

import com.example.basecommonlib.base.EResType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import galdevio.camera.com.commonlib.BaseApplication;

public class PipResourceManager {

    /**
     * Preference key for the set of resIds whose conf.json lives under pipDir; loadResourcesAsync
     * reloads each of them through loadLocalRes.
     */
    public static String archiveKey = "ARCHIVEFILENAME"+"_pip";
    /**
     * Preference key for the raw JSON of the last successful download, preferred over the bundled
     * pip_data.json when filling onlineList.
     */
    public static String onlineKey = "PIP_REQUEST_ONLINE_KEY";

    /**
     * Preference key for the time in milliseconds of the last successful download, compared
     * against the 48-hour interval in requestData.
     */
    public static String lastTimeKey = "PIP_REQUEST_LASTTIME";
    /**
     * Held weakly so the manager does not keep a callback's owner alive; the deferred notification
     * checks for a cleared reference.
     */
    public WeakReference<BgListCallback> listener;

    //缓存加载完的列表
    public ArrayList<IconListInfo> cachedList = new ArrayList<>();

    //网络请求回来的
    public ArrayList<BaseInfo> onlineList = new ArrayList<>();

    public static PipResourceManager instance;
    public CollageCacheStore pipDir;

    /**
     * 获取监听器引用
     */
    public static WeakReference getListener(PipResourceManager manager) {
        return manager.listener;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PipResourceManager getInstance() {
        if (instance == null) {
            synchronized (PipResourceManager.class) {
                if (instance == null) {
                    instance = new PipResourceManager();
                }
            }
        }
        return instance;
    }


    /**
     * 添加
     */
    public void addResource(IconListInfo info) {
        // Prepended so the newest entry comes first, which is also the entry findRes falls back
        // to.
        synchronized (cachedList) {
            cachedList.add(0, info);
        }
        // A repeated id leaves the set unchanged but still adds a second entry to cachedList.
        HashSet<String> sets = SharedPrefUtils.getStringSet2(BaseApplication.appContext, archiveKey, new HashSet<String>());
        sets.add(info.resId);
        SharedPrefUtils.putStringSet(BaseApplication.appContext, archiveKey, sets);
    }

    public PipResourceManager(){
        if (this.pipDir == null) {
            // The store named "pip" holds one subdirectory per downloaded resource, each
            // containing a conf.json.
            this.pipDir = new CollageCacheStore(BaseApplication.appContext, "pip");
        }
    }


    /**
     * Reads <pipDir>/<resId>/conf.json as UTF-8 (for example resId "p1" gives ".../p1/conf.json"
     * on a "/" system), parses it as a NETWORK entry and marks the id as downloaded; a missing
     * file or bad JSON prints the error and returns null.
     */
    public final IconListInfo loadLocalRes(String resId){
        try {
            String filePath = getDir().getDirPath() + File.separator + resId + File.separator +"conf.json" ;

            String jstr;

            jstr = FileUtils.readFileToString(new File(filePath),"UTF-8");

            JSONObject js = new JSONObject(jstr);

            IconListInfo info = PipConfigParser.parse(js, EResType.NETWORK, resId);

            DownloadTaskManager.getInstance().markDownloaded(info.resId);

            return info;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取列表
     */
    public ArrayList<IconListInfo> getCachedList() {
        return cachedList;
    }


    public CollageCacheStore getDir() {

        return this.pipDir;
    }


    /**
     * Searches linearly by resId; a null id or no match returns the first entry instead of null.
     */
    public IconListInfo findRes(String resId) {
        synchronized (cachedList) {
            if (resId != null) {
                for (int i = 0; i < cachedList.size(); i++) {
                    IconListInfo info = cachedList.get(i);
                    if (info.resId.equals(resId)) {
                        return info;
                    }
                }
            }
            return cachedList.get(0);
        }
    }


    /**
     * Runs on a new thread. cachedList is filled only when empty: archived entries in set order,
     * then bundled assets. A null from loadLocalRes is skipped. Any exception silently ends
     * that step. onlineList is filled from the saved preferences copy, or else from the bundled
     * pip_data.json.
     */
    public void loadResourcesAsync() {
        new Thread(()-> {
            synchronized (cachedList) {
                try {
                    // The emptiness check makes later calls do nothing, and if addResource has
                    // already added an entry, the archive and bundled assets are not loaded, so
                    // this must run first.
                    if (cachedList == null || cachedList.size() == 0) {
                        HashSet<String> sets = SharedPrefUtils.getStringSet2(BaseApplication.appContext, archiveKey, new HashSet<String>());

                        if (sets != null && sets.size() > 0) {
                            Iterator<String> iterator = sets.iterator();
                            while (iterator.hasNext()) {

                                String key = iterator.next();
                                IconListInfo info = loadLocalRes(key);
                                // 加入到cachedList
                                if (info != null) {
                                    cachedList.add(info);
                                }
                            }
                        }

                        // Bundled assets are appended after archived entries, so downloaded
                        // resources come first; a failure here keeps the archived entries already
                        // added.
                        String jstr = AssetFileUtil.readAsset(BaseApplication.appContext, "pip_data_local.json");

                        JSONObject json = new JSONObject(jstr);
                        ArrayList<IconListInfo> list = parseAssetList(json);
                        cachedList.addAll(list);
                    }

                } catch (Throwable e) {
                }
            }

            synchronized (onlineList) {
                try {
                    if (onlineList.size() == 0) {
                        // An empty string means no download was ever saved, so the bundled
                        // catalogue is used instead.
                        String jstr = SharedPrefUtils.getString2(BaseApplication.appContext, onlineKey, "");

                        if (jstr.length() == 0) {
                            jstr = AssetFileUtil.readAsset(BaseApplication.appContext, "pip_data.json");
                        }

                        JSONObject json = new JSONObject(jstr);
                        List<BaseInfo> list = parseOnlineList(json);
                        if (list.size() > 0) {
                            onlineList.addAll(list);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }).start();
    }

    /**
     * Reads the "data" array; because the try wraps the whole loop, the first element that fails
     * to parse ends parsing and returns the entries before it; null or empty JSON gives an empty
     * list.
     */
    public final ArrayList<BaseInfo> parseOnlineList(JSONObject json) {

        JSONArray array = null;
        ArrayList<BaseInfo> list = new ArrayList<>();
        if (json != null && json.length() != 0) {
            try {
                array = JsonUtil.getJSONArray(json, "data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    BaseInfo entry = ResourceInfoParser.parse(obj);
                    list.add(entry);
                }
            } catch (Exception e) {
            }
            return list;
        } else {
            return list;
        }

    }

    /**
     * Unlike parseOnlineList, the try sits inside the loop, so a bad element is skipped and the
     * rest still load; each element's id locates its config, e.g. "p1" reads
     * "PIP_Source/p1/conf.json" from the assets.
     */
    public final ArrayList<IconListInfo> parseAssetList(JSONObject json) {
        JSONArray array = null;
        ArrayList<IconListInfo> list = new ArrayList<>();
        if (json != null && json.length() != 0) {
            array = JsonUtil.getJSONArray(json, "data");
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    ResourceItem resInfo = ResourceInfoParser.parse(obj);
                    resInfo.resType = EResType.ASSET;
                    String path = "PIP_Source/" + resInfo.resId + "/conf.json";
                    String jstr = AssetFileUtil.readAsset(BaseApplication.appContext, path);
                    IconListInfo icon = PipConfigParser.parse(new JSONObject(jstr), EResType.ASSET, resInfo.resId);
                    DownloadTaskManager.getInstance().markDownloaded(icon.resId);
                    list.add(icon);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Each call replaces the listener, and passing null clears it, so only the latest caller is
     * notified after a download.
     */
    public void requestData(boolean force, BgListCallback callback){
        if (callback == null){
            listener = null;
        }else{
            listener = new WeakReference<>(callback);
        }

        try {
            // Cached entries are delivered at once unless forced; such a caller may be notified
            // again when the download finishes.
            if (callback != null && !force && onlineList.size()>0){
                callback.onListLoaded(onlineList);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        long lastTime = SharedPrefUtils.getLong2(BaseApplication.appContext, lastTimeKey, 0L);

        // 1000 * 60 * 60 * 48 = 172,800,000 ms; with no saved time lastTime is 0, so the first
        // call always downloads.
        boolean requestSchedule = (System.currentTimeMillis() - lastTime) >  1000 * 60 * 60 * 48;

        if (requestSchedule || force){
        } else{
            return;
        }

        try {
            FileDownloader.download(BaseApplication.appContext, "datajson/piclayout_pip_data_new.json", (success, content) -> {
                if (success && content.length() > 0) {
                    try {
                        // The timestamp is written only after a non-empty success, so a failed
                        // download is retried on the next call.
                        SharedPrefUtils.putLong(BaseApplication.appContext, lastTimeKey, System.currentTimeMillis());
                        SharedPrefUtils.putString(BaseApplication.appContext, onlineKey, content);

                        JSONObject json = new JSONObject(content);
                        ArrayList<BaseInfo> list = parseOnlineList(json);
                        synchronized (onlineList) {
                            // A catalogue that parses to no entries leaves the previous onlineList
                            // in place rather than emptying it.
                            if (list.size() > 0) {
                                onlineList.clear();
                                onlineList.addAll(list);
                            }
                        }
                        // On success the fresh list is handed to OnlineListNotifier on the main
                        // thread, and the return skips the fallback notification below.
                        new Handler(BaseApplication.appContext.getMainLooper()).post(new OnlineListNotifier(this, list));
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // After a failure the listener, if still alive, receives whatever onlineList holds
                // when the posted task runs.
                new Handler(BaseApplication.appContext.getMainLooper()).post(()->{
                    if (listener!= null && listener.get() != null){
                        listener.get().onListLoaded(onlineList);
                    }
                });

            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
