/*
 * Keeps the lists of mosaic and paint brush resources. Construction adds the built-in paint
 * brushes, then restores a saved list stored as JSON in cache. getPaintResList merges a default
 * brush, the saved entries and the built-in brushes into a fresh list, and getMosaicResList builds
 * the mosaic brushes on first use. The shared object comes from getInstance, which creates it, and
 * so runs the load, on its first call.
 */
package unnamed;

import com.bridaren.view.mosaic.TMosaicResInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import galdevio.camera.com.commonlib.BaseApplication;

public class MosaicResManager {

    /**
     * Set by getInstance on its first call; later calls return the same object.
     */
    public static MosaicResManager instance;

    /**
     * Reads BaseApplication.appContext when the class loads, so the value present at that moment is the
     * one used.
     */
    public static MosaicResourceStore cache = new MosaicResourceStore(BaseApplication.appContext, "mosaic");

    /**
     * Key under which the saved resource list is kept in cache.
     */
    public static String archiveName = "mosaicarchive";

    /**
     * Replaced wholesale by loadSavedResources; it stays an empty list when nothing is cached or
     * parsing throws.
     */
    public ArrayList<TMosaicResInfo> savedResList = new ArrayList<>();

    public ArrayList<TMosaicResInfo> paintResList = new ArrayList<>();

    /**
     * Null until getMosaicResList first runs.
     */
    public ArrayList<TMosaicResInfo>  mosaicResList;

    public static MosaicResManager getInstance() {
        if (instance == null) {
            instance = new MosaicResManager();
        }
        return instance;
    }

    public static String defaultBrushPath = "mosaicRes/paintBrush/paintBrush000.png";

    public MosaicResManager() {
        loadResources();
    }

    /**
     * Linear search of the saved entries only, so built-in brushes are never found here. Returns
     * null when no id matches.
     */
    public TMosaicResInfo getResById(String resId){
        for(int i = 0;i < savedResList.size();i++){
            TMosaicResInfo info = savedResList.get(i);

            if(info.resId.equals(resId)){
                return info;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, so callers may change it without touching the stored lists.
     * The order is the default brush, then the saved entries, then the 35 built-in paint entries.
     */
    public ArrayList<TMosaicResInfo> getPaintResList() {
        TMosaicResInfo tmpResInfo = new TMosaicResInfo();
        tmpResInfo.mode = TMosaicResInfo.MosaicMode.Paint_Normal;
        tmpResInfo.name = "mosaicRes/paintBrush/paintBrush000.png";
        tmpResInfo.infoIcon = "file:///android_asset/mosaicRes/paintBrush/colorpen.png";

        ArrayList<TMosaicResInfo> reslist = new ArrayList<TMosaicResInfo>();

        reslist.add(tmpResInfo);
        reslist.addAll(savedResList);
        reslist.addAll(paintResList);
        return reslist;
    }

    public final void loadResources() {
        addPaintResources();
        initCache();
    }

    /**
     * Appends 27 Paint_Array brushes, 7 Paint_NewColorPen brushes and one color brush, 35 entries
     * in all. The list is not cleared first, so each call appends again.
     */
    public final void addPaintResources() {
        int paintResCount = 27;
        for (int i = 1; i <= paintResCount; i++) {
            TMosaicResInfo tmpResInfo = new TMosaicResInfo();
            tmpResInfo.mode = TMosaicResInfo.MosaicMode.Paint_Array;
            // name is the asset path and infoIcon the same file as an android_asset URL; i = 3
            // gives paint_3.png in both.
            tmpResInfo.name = String.format("mosaicRes/paintBrush/paint_%d.png", i);
            tmpResInfo.infoIcon = String.format("file:///android_asset/mosaicRes/paintBrush/paint_%d.png", i);
            paintResList.add(tmpResInfo);
        }

        int paintNumberCount = 7;

        for (int i = 1; i <= paintNumberCount; i++) {
            TMosaicResInfo tmpResInfo = new TMosaicResInfo();

            tmpResInfo.mode = TMosaicResInfo.MosaicMode.Paint_NewColorPen;
            tmpResInfo.name = String.format("mosaicRes/paintBrush/paint_normal_%d.png", i);
            tmpResInfo.infoIcon = String.format("file:///android_asset/mosaicRes/paintBrush/paint_normal_%d.png", i);
            paintResList.add(tmpResInfo);
        }

        TMosaicResInfo tmpResInfo = new TMosaicResInfo();
        tmpResInfo.mode = TMosaicResInfo.MosaicMode.Paint_Normal;
        tmpResInfo.name = "mosaicRes/paintBrush/paintBrushColor.png";
        tmpResInfo.infoIcon = "file:///android_asset/mosaicRes/paintBrush/icon_color.png";
        paintResList.add(tmpResInfo);
    }


    /**
     * Creates a new list with two fixed mosaic modes followed by 11 numbered Mosaic_Youhua
     * brushes, 13 entries in all. The first two get no name.
     */
    public final void addMosaicResources() {
        mosaicResList = new ArrayList<TMosaicResInfo>();

        TMosaicResInfo tmpResInfo0 = new TMosaicResInfo();
        tmpResInfo0.mode = TMosaicResInfo.MosaicMode.Mosaic_Maoboli;
        tmpResInfo0.infoIcon = "file:///android_asset/mosaicRes/mosaicBrushIcon/maoboli.jpg";
        mosaicResList.add(tmpResInfo0);

        tmpResInfo0 = new TMosaicResInfo();
        tmpResInfo0.mode = TMosaicResInfo.MosaicMode.Mosaic_Normal;
        tmpResInfo0.infoIcon = "file:///android_asset/mosaicRes/mosaicBrushIcon/mosaic.jpg";
        mosaicResList.add(tmpResInfo0);

        for (int iloop = 1; iloop <= 11; iloop++) {
            TMosaicResInfo tmpResInfo = new TMosaicResInfo();
            tmpResInfo.mode = TMosaicResInfo.MosaicMode.Mosaic_Youhua;
            tmpResInfo.name = String.format("mosaicRes/mosaicBrush/%d.png", iloop);
            tmpResInfo.infoIcon = String.format("file:///android_asset/mosaicRes/mosaicBrushIcon/n%d.jpg", iloop);
            mosaicResList.add(tmpResInfo);
        }
    }

    public final void initCache() {
        loadSavedResources();
    }

    /**
     * Checks every entry of a freshly merged getPaintResList, so saved and built-in entries both
     * count.
     */
    public boolean hasRes(String resId){
        ArrayList<TMosaicResInfo> resList = getPaintResList();
        for(int i = 0;i < resList.size() ; i++){
             TMosaicResInfo info = resList.get(i);
             if(info.resId.equals(resId)){
                  return true;
             }
        }
        return false;
    }

    public ArrayList<TMosaicResInfo> getMosaicResList() {
        if (mosaicResList == null) {
            addMosaicResources();
        }
        return mosaicResList;
    }

    /**
     * Leaves savedResList untouched when cache holds nothing under archiveName.
     */
    public final void loadSavedResources() {

        Object cached = cache.get(archiveName, new StringSerializer());

        if (cached != null) {
            try {

                String onLineJsonString = (String) cached;
                Gson mGson = new Gson();
                try {
                    // Replaces the list outright; Gson returns null for empty input, hence the
                    // fallback below.
                    savedResList = mGson.fromJson(onLineJsonString, new TypeToken<List<TMosaicResInfo>>(){}.getType());
                    if (savedResList == null) {
                        savedResList = new ArrayList<>();
                    }
                    // Entries with a null or empty icon are gathered first and removed afterwards,
                    // so removals do not shift indices under the scanning loop.
                    List<TMosaicResInfo> deleteList = new ArrayList<>();
                    for (int i = 0; i < savedResList.size(); i++) {
                        TMosaicResInfo tmpResInfo = savedResList.get(i);
                        if (tmpResInfo.infoIcon == null || (tmpResInfo.infoIcon != null && tmpResInfo.infoIcon.length() == 0)) {
                            deleteList.add(tmpResInfo);
                        }
                    }

                    if (deleteList.size() > 0) {
                        for (int i = 0; i < deleteList.size(); i++) {
                            savedResList.remove(deleteList.get(i));
                        }
                    }

                } catch (JsonSyntaxException e) {
                    // Bad JSON drops the stored archive, so the next load starts from an empty
                    // saved list instead of failing again.
                    cache.remove(archiveName);
                }

            } catch (Exception e) {
                // Covers other failures, such as a cached value that is not a String; the archive
                // is dropped the same way.
                cache.remove(archiveName);
            }
        }

    }


}
