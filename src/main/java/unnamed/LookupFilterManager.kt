/*
 * Builds and caches the catalogues of image effects that a photo editor offers. These are
 * lookup-table filter folders read from JSON, plus fixed lists of gradient, mask, dust, glitch and
 * light-leak entries that point at bundled assets. The companion-object builders fill the
 * process-wide PresetInfos holders, and most of them do so only while a holder is still empty, so
 * later calls get back the same lists. On the instance side, loadFilters fills filterList from the
 * cached download or from the bundled JSON. refreshFilters hands filterList to a weakly held
 * BgListCallback and, at most once per two days unless forced, downloads fresh JSON, stores it in
 * shared preferences and parses it again on the main thread. Call loadFilters before
 * refreshFilters when the first delivery should come from cache, because refreshFilters delivers
 * at once only when filterList already has entries.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Handler
import com.zaltevan.activity.R
import com.example.basecommonlib.base.EResType
import com.example.basecommonlib.base.LockState
import com.pelbezo.kunicam.view.coloradapter.ColorBlendListInfo
import java.io.File
import java.lang.ref.WeakReference
import newgpuimage.util.FilterType
import org.json.JSONObject
import galdevio.camera.com.commonlib.BaseApplication
import galdevio.camera.com.commonlib.activity.BaseActivity

/**
 * Callers are meant to reach the shared instance through getShared; the constructor is public, but
 * only the instance held in the companion gets a store attached there. Instance state is
 * filterList plus the weak listener reference, and the load, parse and refresh methods below all
 * read or write them.
 */
class LookupFilterManager {
    /**
     * Set again on each refreshFilters call and read when a download finishes. Holding it weakly
     * lets the callback's owner be collected while a download is pending; after that, get()
     * returns null and results are dropped.
     */
    private var listenerRef: WeakReference<BgListCallback>? = null
    /**
     * Filled only by parseFilterJson, which clears it first. It is handed to listeners by
     * reference, so a listener that keeps the list sees it change on the next parse.
     */
    private var filterList = ArrayList<BaseInfo>()//离线json数据合在线的数据
    /**
     * Attached by getShared on first access; an instance made directly with the constructor keeps
     * null here until something assigns it.
     */
    var store: CollageCacheStore? = null

    companion object {
        //滤镜离线数据缓存的key和时间缓存key
        val onlineDataKey = "FILTER_ONLINE_DATA_KEY"
        /**
         * Both keys name shared-preference entries. onlineDataKey holds the last downloaded JSON
         * text, which loadFilters prefers over the bundled asset. lastRequestTimeKey holds the
         * wall-clock millis of the last successful download, which gates refreshFilters.
         */
        val lastRequestTimeKey = "FILTER_REQUEST_LASTTIME"

        /**
         * Lazily created singleton behind ensureInstance and getShared.
         */
        private var instance: LookupFilterManager? = null

        /**
         * Creates the instance on first use and returns the same one afterwards; the !! holds
         * because the null path assigns the field just before the return.
         */
        private fun ensureInstance(): LookupFilterManager {
            if (instance == null) {
                instance = LookupFilterManager()
            }
            return instance!!
        }

        /**
         * Returns the singleton and, on first access, gives it a CollageCacheStore built from
         * BaseApplication.appContext under the name lookupfilter. Later calls find store non-null
         * and skip this, so the same store object stays attached.
         */
        fun getShared(): LookupFilterManager {
            val instance = ensureInstance()
            if (instance.store == null) {
                instance.store = CollageCacheStore(
                    BaseApplication.appContext,
                    "lookupfilter"
                )
            }
            return instance
        }

        fun createGradientFilters(context: Context): ArrayList<FilterInfo> {
            val list = ArrayList<FilterInfo>()

            // The range 0..22 is inclusive at both ends, so the loop runs 23 times and an asset
            // file must exist for every index from 0 through 22.
            for (index in 0..22) {
                val filter = GradientFilterInfo()
                filter.infoIcon = "file:///android_asset/gradient/gradient" + index + ".png"

                // The display name uses the zero-based index as it is, so the first tile reads
                // GRADIENT 0.
                filter.infoName = "GRADIENT ${index}"
                filter.filePath = "gradient/gradient" + index + ".png"
                // Every gradient entry, here and in the colour builders below, is tagged
                // FilterType.Gradient, unlike the mask, dust, glitch and light-leak entries built
                // further down.
                filter.filterType = FilterType.Gradient
                list.add(filter)
            }
            // A new list is returned on every call; createColorBlendList stores it as the GRADIENT
            // row's infolist.
            return list
        }

        //绿色背景
        fun createGreenGradients(context: Context): ArrayList<FilterInfo> {
            // Green group: 29 named gradients from gradient/<Name>.jpg, returned in a fresh list.
            // Entries keep the order they are added here, and the GREEN row in
            // createColorBlendList shows them in that order. Each display name is the file stem
            // with hyphens replaced by spaces, so Aqua-Island.jpg is listed as Aqua Island.
            val list = ArrayList<FilterInfo>()

            //Madang
            var filter = GradientFilterInfo()
            // The Madang block sets the pattern that every block in these colour builders follows:
            // a new GradientFilterInfo, an asset URI for the thumbnail, the same file as an
            // assets-relative filePath, and the Gradient type. Reusing the var filter works
            // because each block assigns a fresh object before list.add, so no two list slots
            // share an instance.
            filter.infoIcon = "file:///android_asset/gradient/Madang.jpg"
            filter.infoName = "Madang"
            filter.filePath = "gradient/Madang.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Riptide
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Riptide.jpg"
            filter.infoName = "Riptide"
            filter.filePath = "gradient/Riptide.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Aqua-Island
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Aqua-Island.jpg"
            filter.infoName = "Aqua Island"
            filter.filePath = "gradient/Aqua-Island.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Light-Green
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Light-Green.jpg"
            filter.infoName = "Light Green"
            filter.filePath = "gradient/Light-Green.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Medium-Turquoise
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Medium-Turquoise.jpg"
            filter.infoName = "Medium Turquoise"
            filter.filePath = "gradient/Medium-Turquoise.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Emerald
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Emerald.jpg"
            filter.infoName = "Emerald"
            filter.filePath = "gradient/Emerald.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Ocean-Green
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Ocean-Green.jpg"
            filter.infoName = "Ocean Green"
            filter.filePath = "gradient/Ocean-Green.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Shamrock
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Shamrock.jpg"
            filter.infoName = "Shamrock"
            filter.filePath = "gradient/Shamrock.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Medium-Aquamarine
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Medium-Aquamarine.jpg"
            filter.infoName = "Medium Aquamarine"
            filter.filePath = "gradient/Medium-Aquamarine.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Silver-Tree
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Silver-Tree.jpg"
            filter.infoName = "Silver Tree"
            filter.filePath = "gradient/Silver-Tree.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Jungle-Green
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Jungle-Green.jpg"
            filter.infoName = "Jungle Green"
            filter.filePath = "gradient/Jungle-Green.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Turquoise
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Turquoise.jpg"
            filter.infoName = "Turquoise"
            filter.filePath = "gradient/Turquoise.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Bright-Turquoise
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Bright-Turquoise.jpg"
            filter.infoName = "Bright Turquoise"
            filter.filePath = "gradient/Bright-Turquoise.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Caribbean-Green
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Caribbean-Green.jpg"
            filter.infoName = "Caribbean Green"
            filter.filePath = "gradient/Caribbean-Green.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Java
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Java.jpg"
            filter.infoName = "Java"
            filter.filePath = "gradient/Java.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Niagara
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Niagara.jpg"
            filter.infoName = "Niagara"
            filter.filePath = "gradient/Niagara.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Mountain-Meadow
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Mountain-Meadow.jpg"
            filter.infoName = "Mountain Meadow"
            filter.filePath = "gradient/Mountain-Meadow.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Observatory
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Observatory.jpg"
            filter.infoName = "Observatory"
            filter.filePath = "gradient/Observatory.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Green-Haze
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Green-Haze.jpg"
            filter.infoName = "Green Haze"
            filter.filePath = "gradient/Green-Haze.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Free-Speech-Aquamarine
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Free-Speech-Aquamarine.jpg"
            filter.infoName = "Free Speech Aquamarine"
            filter.filePath = "gradient/Free-Speech-Aquamarine.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Salem
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Salem.jpg"
            filter.infoName = "Salem"
            filter.filePath = "gradient/Salem.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Downy
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Downy.jpg"
            filter.infoName = "Downy"
            filter.filePath = "gradient/Downy.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Light-Sea-Green
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Light-Sea-Green.jpg"
            filter.infoName = "Light Sea Green"
            filter.filePath = "gradient/Light-Sea-Green.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Jade
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Jade.jpg"
            filter.infoName = "Jade"
            filter.filePath = "gradient/Jade.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Eucalyptus
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Eucalyptus.jpg"
            filter.infoName = "Eucalyptus"
            filter.filePath = "gradient/Eucalyptus.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Gossip
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Gossip.jpg"
            filter.infoName = "Gossip"
            filter.filePath = "gradient/Gossip.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Dark-Sea-Green
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Dark-Sea-Green.jpg"
            filter.infoName = "Dark Sea Green"
            filter.filePath = "gradient/Dark-Sea-Green.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Summer-Green
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Summer-Green.jpg"
            filter.infoName = "Summer Green"
            filter.filePath = "gradient/Summer-Green.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Malachite
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Malachite.jpg"
            filter.infoName = "Malachite"
            filter.filePath = "gradient/Malachite.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            // Nothing here caches the list; createColorBlendList is what keeps the one copy the UI
            // rows use.
            return list
        }

        //灰色背景
        fun createGreyGradients(context: Context): ArrayList<FilterInfo> {
            // Grey group: 17 gradients, built the same way as the green ones and shown in the GREY
            // row, which createColorBlendList adds fifth.
            val list = ArrayList<FilterInfo>()

            //Mystic
            var filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Mystic.jpg"
            filter.infoName = "Mystic"
            filter.filePath = "gradient/Mystic.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Gallery
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Gallery.jpg"
            filter.infoName = "Gallery"
            filter.filePath = "gradient/Gallery.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Cararra
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Cararra.jpg"
            filter.infoName = "Cararra"
            filter.filePath = "gradient/Cararra.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //White-Smoke
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/White-Smoke.jpg"
            filter.infoName = "White Smoke"
            filter.filePath = "gradient/White-Smoke.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Mercury
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Mercury.jpg"
            filter.infoName = "Mercury"
            filter.filePath = "gradient/Mercury.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Pampas
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Pampas.jpg"
            filter.infoName = "Pampas"
            filter.filePath = "gradient/Pampas.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Porcelain
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Porcelain.jpg"
            filter.infoName = "Porcelain"
            filter.filePath = "gradient/Porcelain.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Solitude
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Solitude.jpg"
            filter.infoName = "Solitude"
            filter.filePath = "gradient/Solitude.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Iron
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Iron.jpg"
            filter.infoName = "Iron"
            filter.filePath = "gradient/Iron.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Silver-Sand
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Silver-Sand.jpg"
            filter.infoName = "Silver Sand"
            filter.filePath = "gradient/Silver-Sand.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Pumice
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Pumice.jpg"
            filter.infoName = "Pumice"
            filter.filePath = "gradient/Pumice.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Edward
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Edward.jpg"
            filter.infoName = "Edward"
            filter.filePath = "gradient/Edward.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Cascade
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Cascade.jpg"
            filter.infoName = "Cascade"
            filter.filePath = "gradient/Cascade.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Silver
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Silver.jpg"
            filter.infoName = "Silver"
            filter.filePath = "gradient/Silver.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Lynch
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Lynch.jpg"
            filter.infoName = "Lynch"
            filter.filePath = "gradient/Lynch.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Hoki
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Hoki.jpg"
            filter.infoName = "Hoki"
            filter.filePath = "gradient/Hoki.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Outer-Space
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Outer-Space.jpg"
            filter.infoName = "Outer Space"
            filter.filePath = "gradient/Outer-Space.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            return list
        }

        //橙色背景
        fun createOrangeGradients(context: Context): ArrayList<FilterInfo> {
            // Orange group of 21 entries for the ORANGE row, following the same asset-URI plus
            // relative-path pattern; multi-word stems such as My-Sin.jpg are shown as My Sin.
            val list = ArrayList<FilterInfo>()

            //Cape-Honey
            var filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Cape-Honey.jpg"
            filter.infoName = "Cape Honey"
            filter.filePath = "gradient/Cape-Honey.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Goldenrod
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Goldenrod.jpg"
            filter.infoName = "Goldenrod"
            filter.filePath = "gradient/Goldenrod.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //My-Sin
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/My-Sin.jpg"
            filter.infoName = "My Sin"
            filter.filePath = "gradient/My-Sin.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Sandstorm
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Sandstorm.jpg"
            filter.infoName = "Sandstorm"
            filter.filePath = "gradient/Sandstorm.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Saffron-Mango
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Saffron-Mango.jpg"
            filter.infoName = "Saffron Mango"
            filter.filePath = "gradient/Saffron-Mango.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Casablanca
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Casablanca.jpg"
            filter.infoName = "Casablanca"
            filter.filePath = "gradient/Casablanca.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Lightning-Yellow
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Lightning-Yellow.jpg"
            filter.infoName = "Lightning Yellow"
            filter.filePath = "gradient/Lightning-Yellow.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Supernova
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Supernova.jpg"
            filter.infoName = "Supernova"
            filter.filePath = "gradient/Supernova.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Sea-Buckthorn
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Sea-Buckthorn.jpg"
            filter.infoName = "Sea Buckthorn"
            filter.filePath = "gradient/Sea-Buckthorn.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Buttercup
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Buttercup.jpg"
            filter.infoName = "Buttercup"
            filter.filePath = "gradient/Buttercup.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Fire-Bush
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Fire-Bush.jpg"
            filter.infoName = "Fire Bush"
            filter.filePath = "gradient/Fire-Bush.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //California
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/California.jpg"
            filter.infoName = "California"
            filter.filePath = "gradient/California.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Sea-Buckthorn
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Sea-Buckthorn.jpg"
            filter.infoName = "Sea Buckthorn"
            filter.filePath = "gradient/Sea-Buckthorn.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Carrot-Orange
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Carrot-Orange.jpg"
            filter.infoName = "Carrot Orange"
            filter.filePath = "gradient/Carrot-Orange.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Tahiti-Gold
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Tahiti-Gold.jpg"
            filter.infoName = "Tahiti Gold"
            filter.filePath = "gradient/Tahiti-Gold.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Zest
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Zest.jpg"
            filter.infoName = "Zest"
            filter.filePath = "gradient/Zest.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Jaffa
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Jaffa.jpg"
            filter.infoName = "Jaffa"
            filter.filePath = "gradient/Jaffa.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Ecstasy
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Ecstasy.jpg"
            filter.infoName = "Ecstasy"
            filter.filePath = "gradient/Ecstasy.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Crusta
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Crusta.jpg"
            filter.infoName = "Crusta"
            filter.filePath = "gradient/Crusta.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Burnt-Orange
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Burnt-Orange.jpg"
            filter.infoName = "Burnt Orange"
            filter.filePath = "gradient/Burnt-Orange.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Vivid
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Vivid.jpg"
            filter.infoName = "Vivid"
            filter.filePath = "gradient/Vivid.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            return list
        }

        //粉色背景 Pink
        fun createPinkGradients(context: Context): ArrayList<FilterInfo> {
            // Pink group of 24 gradients for the PINK row. Display names keep the spelling of the
            // file stem apart from hyphens, so changing a name here without renaming the asset
            // leaves the two out of step only in the label, while the paths must match the real
            // file.
            val list = ArrayList<FilterInfo>()

            //Pink
            var filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Pink.jpg"
            filter.infoName = "Pink"
            filter.filePath = "gradient/Pink.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Lemonade
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Lemonade.jpg"
            filter.infoName = "Lemonade"
            filter.filePath = "gradient/Lemonade.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Carnation
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Carnation.jpg"
            filter.infoName = "Carnation"
            filter.filePath = "gradient/Carnation.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Flamingo
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Flamingo.jpg"
            filter.infoName = "Flamingo"
            filter.filePath = "gradient/Flamingo.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Amaranth
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Amaranth.jpg"
            filter.infoName = "Amaranth"
            filter.filePath = "gradient/Amaranth.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Lavender
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Lavender.jpg"
            filter.infoName = "Lavender"
            filter.filePath = "gradient/Lavender.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Baby-Pink
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Baby-Pink.jpg"
            filter.infoName = "Baby Pink"
            filter.filePath = "gradient/Baby-Pink.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Salmon
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Salmon.jpg"
            filter.infoName = "Salmon"
            filter.filePath = "gradient/Salmon.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Taffy
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Taffy.jpg"
            filter.infoName = "Taffy"
            filter.filePath = "gradient/Taffy.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Fuchsia
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Fuchsia.jpg"
            filter.infoName = "Fuchsia"
            filter.filePath = "gradient/Fuchsia.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Hot-Pink
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Hot-Pink.jpg"
            filter.infoName = "Hot Pink"
            filter.filePath = "gradient/Hot-Pink.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Ruby
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Ruby.jpg"
            filter.infoName = "Ruby"
            filter.filePath = "gradient/Ruby.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //French-Rose
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/French-Rose.jpg"
            filter.infoName = "French Rose"
            filter.filePath = "gradient/French-Rose.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Punch
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Punch.jpg"
            filter.infoName = "Punch"
            filter.filePath = "gradient/Punch.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Ultra
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Ultra.jpg"
            filter.infoName = "Ultra"
            filter.filePath = "gradient/Ultra.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Cerise
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Cerise.jpg"
            filter.infoName = "Cerise"
            filter.filePath = "gradient/Cerise.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Thulian
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Thulian.jpg"
            filter.infoName = "Thulian"
            filter.filePath = "gradient/Thulian.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Megenta
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Megenta.jpg"
            filter.infoName = "Megenta"
            filter.filePath = "gradient/Megenta.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Brick
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Brick.jpg"
            filter.infoName = "Brick"
            filter.filePath = "gradient/Brick.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Rose-Pink
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Rose-Pink.jpg"
            filter.infoName = "Rose Pink"
            filter.filePath = "gradient/Rose-Pink.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Creamy
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Creamy.jpg"
            filter.infoName = "Creamy"
            filter.filePath = "gradient/Creamy.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Bubble-Gum
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Bubble-Gum.jpg"
            filter.infoName = "Bubble Gum"
            filter.filePath = "gradient/Bubble-Gum.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Fandango
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Fandango.jpg"
            filter.infoName = "Fandango"
            filter.filePath = "gradient/Fandango.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Watermelon
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Watermelon.jpg"
            filter.infoName = "Watermelon"
            filter.filePath = "gradient/Watermelon.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            return list
        }

        //紫色背景  Purple
        fun createPurpleGradients(context: Context): ArrayList<FilterInfo> {
            // Purple group of 19 gradients for the PURPLE row. RebeccaPurple has no hyphen in its
            // file name, so its display name is the stem unchanged.
            val list = ArrayList<FilterInfo>()

            //Blue-Chalk
            var filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Blue-Chalk.jpg"
            filter.infoName = "Blue Chalk"
            filter.filePath = "gradient/Blue-Chalk.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Wistful
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Wistful.jpg"
            filter.infoName = "Wistful"
            filter.filePath = "gradient/Wistful.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Scampi
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Scampi.jpg"
            filter.infoName = "Scampi"
            filter.filePath = "gradient/Scampi.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Mauve
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Mauve.jpg"
            filter.infoName = "Mauve"
            filter.filePath = "gradient/Mauve.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Snuff
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Snuff.jpg"
            filter.infoName = "Snuff"
            filter.filePath = "gradient/Snuff.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Lavender-Purple
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Lavender-Purple.jpg"
            filter.infoName = "Lavender Purple"
            filter.filePath = "gradient/Lavender-Purple.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Light-Wisteria
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Light-Wisteria.jpg"
            filter.infoName = "Light Wisteria"
            filter.filePath = "gradient/Light-Wisteria.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Ce-Soir
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Ce-Soir.jpg"
            filter.infoName = "Ce Soir"
            filter.filePath = "gradient/Ce-Soir.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Wisteria
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Wisteria.jpg"
            filter.infoName = "Wisteria"
            filter.filePath = "gradient/Wisteria.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Studio
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Studio.jpg"
            filter.infoName = "Studio"
            filter.filePath = "gradient/Studio.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Seance
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Seance.jpg"
            filter.infoName = "Seance"
            filter.filePath = "gradient/Seance.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Plum
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Plum.jpg"
            filter.infoName = "Plum"
            filter.filePath = "gradient/Plum.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Medium-Red-Violet
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Medium-Red-Violet.jpg"
            filter.infoName = "Medium Red Violet"
            filter.filePath = "gradient/Medium-Red-Violet.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //RebeccaPurple
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/RebeccaPurple.jpg"
            filter.infoName = "RebeccaPurple"
            filter.filePath = "gradient/RebeccaPurple.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Honey-Flower
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Honey-Flower.jpg"
            filter.infoName = "Honey Flower"
            filter.filePath = "gradient/Honey-Flower.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Light-Slate-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Light-Slate-Blue.jpg"
            filter.infoName = "Light Slate Blue"
            filter.filePath = "gradient/Light-Slate-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Electric-Indigo
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Electric-Indigo.jpg"
            filter.infoName = "Electric Indigo"
            filter.filePath = "gradient/Electric-Indigo.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Electric-Purple
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Electric-Purple.jpg"
            filter.infoName = "Electric Purple"
            filter.filePath = "gradient/Electric-Purple.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Medium-Purple
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Medium-Purple.jpg"
            filter.infoName = "Medium Purple"
            filter.filePath = "gradient/Medium-Purple.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            return list
        }

        //蓝色背景 Blue
        fun createBlueGradients(context: Context): ArrayList<FilterInfo> {
            // Blue group: 29 gradients for the BLUE row, which is third in createColorBlendList
            // after GRADIENT and GREEN.
            val list = ArrayList<FilterInfo>()

            //Alice-Blue
            var filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Alice-Blue.jpg"
            filter.infoName = "Alice Blue"
            filter.filePath = "gradient/Alice-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Humming-Bird
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Humming-Bird.jpg"
            filter.infoName = "Humming Bird"
            filter.filePath = "gradient/Humming-Bird.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Spray
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Spray.jpg"
            filter.infoName = "Spray"
            filter.filePath = "gradient/Spray.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Iris-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Iris-Blue.jpg"
            filter.infoName = "Iris Blue"
            filter.filePath = "gradient/Iris-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Shakespeare
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Shakespeare.jpg"
            filter.infoName = "Shakespeare"
            filter.filePath = "gradient/Shakespeare.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Ming
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Ming.jpg"
            filter.infoName = "Ming"
            filter.filePath = "gradient/Ming.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Sherpa-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Sherpa-Blue.jpg"
            filter.infoName = "Sherpa Blue"
            filter.filePath = "gradient/Sherpa-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Pickled-Bluewood
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Pickled-Bluewood.jpg"
            filter.infoName = "Pickled Bluewood"
            filter.filePath = "gradient/Pickled-Bluewood.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Madison
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Madison.jpg"
            filter.infoName = "Madison"
            filter.filePath = "gradient/Madison.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Ebony-Clay
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Ebony-Clay.jpg"
            filter.infoName = "Ebony Clay"
            filter.filePath = "gradient/Ebony-Clay.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Shark
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Shark.jpg"
            filter.infoName = "Shark"
            filter.filePath = "gradient/Shark.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Jordy-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Jordy-Blue.jpg"
            filter.infoName = "Jordy Blue"
            filter.filePath = "gradient/Jordy-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Malibu
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Malibu.jpg"
            filter.infoName = "Malibu"
            filter.filePath = "gradient/Malibu.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Picton-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Picton-Blue.jpg"
            filter.infoName = "Picton Blue"
            filter.filePath = "gradient/Picton-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Deep-Sky-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Deep-Sky-Blue.jpg"
            filter.infoName = "Deep Sky Blue"
            filter.filePath = "gradient/Deep-Sky-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Dodger-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Dodger-Blue.jpg"
            filter.infoName = "Dodger Blue"
            filter.filePath = "gradient/Dodger-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Curious-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Curious-Blue.jpg"
            filter.infoName = "Curious Blue"
            filter.filePath = "gradient/Curious-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Mariner
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Mariner.jpg"
            filter.infoName = "Mariner"
            filter.filePath = "gradient/Mariner.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Fountain-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Fountain-Blue.jpg"
            filter.infoName = "Fountain Blue"
            filter.filePath = "gradient/Fountain-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Summer-Sky
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Summer-Sky.jpg"
            filter.infoName = "Summer Sky"
            filter.filePath = "gradient/Summer-Sky.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Jelly-Bean
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Jelly-Bean.jpg"
            filter.infoName = "Jelly Bean"
            filter.filePath = "gradient/Jelly-Bean.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Havelock-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Havelock-Blue.jpg"
            filter.infoName = "Havelock Blue"
            filter.filePath = "gradient/Havelock-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Air-Force-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Air-Force-Blue.jpg"
            filter.infoName = "Air Force Blue"
            filter.filePath = "gradient/Air-Force-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //San-Marino
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/San-Marino.jpg"
            filter.infoName = "San Marino"
            filter.filePath = "gradient/San-Marino.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Chambray
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Chambray.jpg"
            filter.infoName = "Chambray"
            filter.filePath = "gradient/Chambray.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Jacksons-Purple
            filter = GradientFilterInfo()
            // A block belongs to a group only because this builder adds it, not because of its
            // name, so Jacksons Purple and Han Purple appear in the BLUE row.
            filter.infoIcon = "file:///android_asset/gradient/Jacksons-Purple.jpg"
            filter.infoName = "Jacksons Purple"
            filter.filePath = "gradient/Jacksons-Purple.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Han-Purple
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Han-Purple.jpg"
            filter.infoName = "Han Purple"
            filter.filePath = "gradient/Han-Purple.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Royal-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Royal-Blue.jpg"
            filter.infoName = "Royal Blue"
            filter.filePath = "gradient/Royal-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Persian-Blue
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Persian-Blue.jpg"
            filter.infoName = "Persian Blue"
            filter.filePath = "gradient/Persian-Blue.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            return list
        }

        //红色背景 Red
        fun createRedGradients(context: Context): ArrayList<FilterInfo> {
            // Red group of 18 gradients for the RED row, eighth in createColorBlendList.
            val list = ArrayList<FilterInfo>()

            //Wax-Flower
            var filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Wax-Flower.jpg"
            filter.infoName = "Wax Flower"
            filter.filePath = "gradient/Wax-Flower.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Vivid-Tangerine
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Vivid-Tangerine.jpg"
            filter.infoName = "Vivid Tangerine"
            filter.filePath = "gradient/Vivid-Tangerine.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //New-York-Pink
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/New-York-Pink.jpg"
            filter.infoName = "New York Pink"
            filter.filePath = "gradient/New-York-Pink.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Sunglo
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Sunglo.jpg"
            filter.infoName = "Sunglo"
            filter.filePath = "gradient/Sunglo.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Soft-Red
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Soft-Red.jpg"
            filter.infoName = "Soft Red"
            filter.filePath = "gradient/Soft-Red.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Chestnut-Rose
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Chestnut-Rose.jpg"
            filter.infoName = "Chestnut Rose"
            filter.filePath = "gradient/Chestnut-Rose.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Valencia
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Valencia.jpg"
            filter.infoName = "Valencia"
            filter.filePath = "gradient/Valencia.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Cabaret
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Cabaret.jpg"
            filter.infoName = "Cabaret"
            filter.filePath = "gradient/Cabaret.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Razzmatazz
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Razzmatazz.jpg"
            filter.infoName = "Razzmatazz"
            filter.filePath = "gradient/Razzmatazz.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Radical-Red
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Radical-Red.jpg"
            filter.infoName = "Radical Red"
            filter.filePath = "gradient/Radical-Red.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Sunset-Orange
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Sunset-Orange.jpg"
            filter.infoName = "Sunset Orange"
            filter.filePath = "gradient/Sunset-Orange.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Pomegranate
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Pomegranate.jpg"
            filter.infoName = "Pomegranate"
            filter.filePath = "gradient/Pomegranate.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Scarlet
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Scarlet.jpg"
            filter.infoName = "Scarlet"
            filter.filePath = "gradient/Scarlet.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Cinnabar
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Cinnabar.jpg"
            filter.infoName = "Cinnabar"
            filter.filePath = "gradient/Cinnabar.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Thunderbird
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Thunderbird.jpg"
            filter.infoName = "Thunderbird"
            filter.filePath = "gradient/Thunderbird.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Monza
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Monza.jpg"
            filter.infoName = "Monza"
            filter.filePath = "gradient/Monza.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Tall-Poppy
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Tall-Poppy.jpg"
            filter.infoName = "Tall Poppy"
            filter.filePath = "gradient/Tall-Poppy.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Old-Brick
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Old-Brick.jpg"
            filter.infoName = "Old Brick"
            filter.filePath = "gradient/Old-Brick.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            return list
        }

        //黄色背景 Yellow
        fun createYellowGradients(context: Context): ArrayList<FilterInfo> {
            // Yellow group of 18 gradients for the YELLOW row, the last group that
            // createColorBlendList adds.
            val list = ArrayList<FilterInfo>()

            //Orchid-White
            var filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Orchid-White.jpg"
            filter.infoName = "Orchid White"
            filter.filePath = "gradient/Orchid-White.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Gin-Fizz
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Gin-Fizz.jpg"
            filter.infoName = "Gin Fizz"
            filter.filePath = "gradient/Gin-Fizz.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Cream
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Cream.jpg"
            filter.infoName = "Cream"
            filter.filePath = "gradient/Cream.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Dolly
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Dolly.jpg"
            filter.infoName = "Dolly"
            filter.filePath = "gradient/Dolly.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Marigold-Yellow
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Marigold-Yellow.jpg"
            filter.infoName = "Marigold Yellow"
            filter.filePath = "gradient/Marigold-Yellow.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Witch-Haze
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Witch-Haze.jpg"
            filter.infoName = "Witch Haze"
            filter.filePath = "gradient/Witch-Haze.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Salomie
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Salomie.jpg"
            filter.infoName = "Salomie"
            filter.filePath = "gradient/Salomie.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Candy-Corn
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Candy-Corn.jpg"
            filter.infoName = "Candy Corn"
            filter.filePath = "gradient/Candy-Corn.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Energy-Yellow
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Energy-Yellow.jpg"
            filter.infoName = "Energy Yellow"
            filter.filePath = "gradient/Energy-Yellow.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Turbo
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Turbo.jpg"
            filter.infoName = "Turbo"
            filter.filePath = "gradient/Turbo.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Chartreuse-Yellow
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Chartreuse-Yellow.jpg"
            filter.infoName = "Chartreuse Yellow"
            filter.filePath = "gradient/Chartreuse-Yellow.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Yellow
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Yellow.jpg"
            filter.infoName = "Yellow"
            filter.filePath = "gradient/Yellow.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Buff
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Buff.jpg"
            filter.infoName = "Buff"
            filter.filePath = "gradient/Buff.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Cream-Can
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Cream-Can.jpg"
            filter.infoName = "Cream Can"
            filter.filePath = "gradient/Cream-Can.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Confetti
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Confetti.jpg"
            filter.infoName = "Confetti"
            filter.filePath = "gradient/Confetti.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Kournikova
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Kournikova.jpg"
            filter.infoName = "Kournikova"
            filter.filePath = "gradient/Kournikova.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Saffron
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Saffron.jpg"
            filter.infoName = "Saffron"
            filter.filePath = "gradient/Saffron.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            //Ripe-Lemon
            filter = GradientFilterInfo()
            filter.infoIcon = "file:///android_asset/gradient/Ripe-Lemon.jpg"
            filter.infoName = "Ripe Lemon"
            filter.filePath = "gradient/Ripe-Lemon.jpg"
            filter.filterType = FilterType.Gradient
            list.add(filter)

            // Like the other colour builders, this returns a fresh list on each call, and only
            // createColorBlendList keeps it.
            return list
        }

        /**
         * Builds the colour-group rows once and caches them in PresetInfos.colorBlendList. The
         * order is the numbered GRADIENT set first, then GREEN, BLUE, PURPLE, GREY, ORANGE, PINK,
         * RED and YELLOW, nine rows in all. Later calls see a non-empty list and return it
         * untouched, so the builders above run only on the first call, or again after something
         * empties the shared list.
         */
        fun createColorBlendList(context: Context): ArrayList<ColorBlendListInfo> {
            // The size check is the only guard, so a partly filled list counts as done and is
            // returned as it is. One example is a list left behind when a builder threw part way
            // through.
            if (PresetInfos.colorBlendList.size == 0) {
                val totalItem = ColorBlendListInfo()
                totalItem.infoName = "GRADIENT"
                // Color.rgb packs the three channels into an opaque int with alpha 255. The
                // GRADIENT and RED rows use the same rgb(255, 69, 0) value, so their swatches look
                // alike.
                totalItem.infoColor = Color.rgb(255, 69, 0)//精美渐变色
                // Only this first row gets a drawable icon. The colour rows set infoColor and
                // infolist and leave infoIcon as ColorBlendListInfo creates it.
                totalItem.infoIcon = R.drawable.icon_gradient
                // The GRADIENT row's entries are the 23 numbered PNG gradients; every other row
                // takes its entries from one of the named JPG builders.
                totalItem.infolist = createGradientFilters(context)
                PresetInfos.colorBlendList.add(totalItem)

                //GREEN GRADIENT
                val green = ColorBlendListInfo()
                green.infoName = "GREEN"
                green.infoColor = Color.rgb(127, 255, 212)//精美渐变色
                green.infolist = createGreenGradients(context)
                PresetInfos.colorBlendList.add(green)

                //BLUE GRADIENT
                val blue = ColorBlendListInfo()
                blue.infoName = "BLUE"
                blue.infoColor = Color.rgb(0, 191, 255)//精美渐变色
                blue.infolist = createBlueGradients(context)
                PresetInfos.colorBlendList.add(blue)

                //PURPLE GRADIENT
                val purple = ColorBlendListInfo()
                purple.infoName = "PURPLE"
                purple.infoColor = Color.rgb(147, 112, 219)//精美渐变色
                purple.infolist = createPurpleGradients(context)
                PresetInfos.colorBlendList.add(purple)

                //GREY GRADIENT
                val grey = ColorBlendListInfo()
                grey.infoName = "GREY"
                grey.infoColor = Color.rgb(119, 136, 153)//精美渐变色
                grey.infolist = createGreyGradients(context)
                PresetInfos.colorBlendList.add(grey)

                //ORANGE GRADIENT
                val orange = ColorBlendListInfo()
                orange.infoName = "ORANGE"
                orange.infoColor = Color.rgb(255, 165, 0)//精美渐变色
                orange.infolist = createOrangeGradients(context)
                PresetInfos.colorBlendList.add(orange)

                //PINK GRADIENT
                val pink = ColorBlendListInfo()
                pink.infoName = "PINK"
                pink.infoColor = Color.rgb(255, 192, 203)//精美渐变色
                pink.infolist = createPinkGradients(context)
                PresetInfos.colorBlendList.add(pink)

                //RED GRADIENT
                val red = ColorBlendListInfo()
                red.infoName = "RED"
                red.infoColor = Color.rgb(255, 69, 0)//精美渐变色
                red.infolist = createRedGradients(context)
                PresetInfos.colorBlendList.add(red)

                //YELLOW GRADIENT
                val yellow = ColorBlendListInfo()
                yellow.infoName = "YELLOW"
                yellow.infoColor = Color.rgb(240, 255, 0)//精美渐变色
                yellow.infolist = createYellowGradients(context)
                PresetInfos.colorBlendList.add(yellow)
            }

            // Returns the shared list itself, not a copy, so any change a caller makes shows up
            // for every later caller.
            return PresetInfos.colorBlendList
        }

        /**
         * Fills PresetInfos.infoTwo with the mask set and returns that shared holder. The set is
         * an ORI entry, twelve MT entries, thirteen M entries and six more M entries that can be
         * locked, 32 in all. Unlike the dust, glitch and light-leak builders, it sets no name,
         * resId or lock state on the holder itself.
         */
        fun createMaskFilters(context: Context): BaseInfo {
            // This branch runs on every call, so the list is rebuilt each time, and entries or
            // lock states set on the previous list are not carried over to the new one.
            if (PresetInfos.infoTwo.listArray == null || PresetInfos.infoTwo.listArray != null) {
                PresetInfos.infoTwo.listArray = ArrayList()

                // The ORI entry is added first so that it sits at index 0. Its thumbnail comes
                // from origin.jpg in the assets root, and it is the one mask entry typed MASKILTER
                // rather than Grain.
                val nullfilter = MaskFilterInfo()
                nullfilter.filePath = ""
                nullfilter.infoIcon = "file:///android_asset/origin.jpg"
                nullfilter.infoName = "ORI"
                nullfilter.filterType = FilterType.MASKILTER
                PresetInfos.infoTwo.listArray.add(nullfilter)

                //MT1~MT12 Mask Temp
                for (i in 1..12) {
                    // MT1 to MT12 map to mask/mask_temp1.jpg through mask/mask_temp12.jpg and take
                    // indices 1 to 12; no lock state is set on them.
                    val filter = MaskFilterInfo()
                    filter.filePath = "mask/mask_temp$i.jpg"
                    filter.infoIcon = "file:///android_asset/mask/mask_temp$i.jpg"
                    filter.infoName = "MT$i"
                    // infoDesc is set only on the numbered mask entries; ORI keeps whatever
                    // MaskFilterInfo starts with.
                    filter.infoDesc = "Mask T $i"
                    filter.filterType = FilterType.Grain
                    PresetInfos.infoTwo.listArray.add(filter)
                }

                //M1~M13 Mask
                for (i in 1..13) {
                    // M1 to M13 come from mask/mask_1.jpg to mask/mask_13.jpg at indices 13 to 25;
                    // no lock state is set on them either.
                    val filter = MaskFilterInfo()
                    filter.filePath = "mask/mask_$i.jpg"
                    filter.infoIcon = "file:///android_asset/mask/mask_$i.jpg"
                    filter.infoName = "M$i"
                    filter.infoDesc = "Mask M $i"
                    filter.filterType = FilterType.Grain
                    PresetInfos.infoTwo.listArray.add(filter)
                }

                // isPro is true when AdStatusHelper.isPurchased reports false for this context,
                // and only then do the entries below get a lock state.
                val isPro = !AdStatusHelper.isPurchased(context)
                // M14 to M19 continue the same numbering at indices 26 to 31. Each is set to
                // LOCK_WATCHADVIDEO when isPro is true and otherwise keeps the lock state a new
                // MaskFilterInfo starts with.
                for (i in 14..19) {
                    val filter = MaskFilterInfo()
                    filter.filePath = "mask/mask_$i.jpg"
                    filter.infoIcon = "file:///android_asset/mask/mask_$i.jpg"
                    filter.infoName = "M$i"
                    filter.infoDesc = "Mask M $i"
                    filter.filterType = FilterType.Grain
                    if (isPro) {
                        filter.curLockState = LockState.LOCK_WATCHADVIDEO
                    }
                    PresetInfos.infoTwo.listArray.add(filter)
                }
            }
            // Returns the shared holder, so callers and PresetInfos see the same listArray.
            return PresetInfos.infoTwo
        }

        /**
         * Sets up PresetInfos.infoOne as the Dust effects group and fills its entries once: ORI
         * plus DUST 1 to DUST 21, 22 entries, with the last five lockable. Each call resets the
         * holder's name, lock state and resId and marks the group downloaded, but the entry list
         * is built only while it is null or empty.
         */
        fun createDustFilters(context: Context): DefaultInfo {
            // resId is copied from infoName two lines down, so renaming the group also changes the
            // id passed to markDownloaded.
            PresetInfos.infoOne.infoName = "Dust effects"
            PresetInfos.infoOne.curLockState = LockState.LOCK_WATCHADVIDEO//默认
            PresetInfos.infoOne.resId = PresetInfos.infoOne.infoName
            // Registers the group's resId with DownloadTaskManager as downloaded, since all its
            // entries point into the assets. This runs before the empty-list check, so it happens
            // on every call.
            DownloadTaskManager.getInstance().markDownloaded(PresetInfos.infoOne.resId)
            // A list that already has entries is kept as it is. Lock states set on the first call
            // therefore stay, even if the purchase state changes later in the process.
            if (PresetInfos.infoOne.listArray == null || PresetInfos.infoOne.listArray.size == 0) {
                PresetInfos.infoOne.listArray = ArrayList()

                // ORI sits at index 0 and takes its thumbnail from a drawable in
                // org.wysaid.library through infoIconResId instead of an asset URI; the tail loop
                // below never reaches it.
                val nullfilter = DustFilterInfo()
                nullfilter.filePath = ""
                nullfilter.infoIconResId = org.wysaid.library.R.drawable.lorigin
                nullfilter.infoName = "ORI"
                nullfilter.filterType = FilterType.Grain
                PresetInfos.infoOne.listArray.add(nullfilter)

                // DUST i lands at index i, so DUST 1 is at index 1 and DUST 21 is at index 21.
                for (i in 1..21) {//总共21个
                    val filter = DustFilterInfo()

                    filter.filePath = "dust/dust_$i.jpg"
                    // The thumbnail URI and filePath name the same dust image, once through the
                    // android_asset scheme and once relative to the assets root.
                    filter.infoIcon = "file:///android_asset/dust/dust_$i.jpg"
                    filter.infoName = "DUST $i"
                    filter.filterType = FilterType.Grain
                    PresetInfos.infoOne.listArray.add(filter)
                }

                // isPro is true when isPurchased reports false, and only then does the tail loop
                // below change anything.
                val isPro = !AdStatusHelper.isPurchased(context)
                // The range is worked out from the current size. With 22 entries it is 17..21,
                // which covers DUST 17 to DUST 21. Adding more dust files to the loop above moves
                // the locked window to the new last five by itself.
                for (i in (PresetInfos.infoOne.listArray.size - 5)..(PresetInfos.infoOne.listArray.size-1)) {//后面5个为pro
                    // Indexing is by position, so this depends on ORI and the 21 dust entries
                    // having been added in order just above.
                    val info = PresetInfos.infoOne.listArray[i]
                    // Only entries that are FilterInfo instances are touched; the is check also
                    // smart-casts info so that curLockState can be set.
                    if (info is FilterInfo && isPro) {
                        info.curLockState = LockState.LOCK_WATCHADVIDEO
                    }
                }
            }
            // Returns the shared holder, whose listArray survives for the rest of the process.
            return PresetInfos.infoOne
        }

        /**
         * Sets up PresetInfos.infoThree as the Glitch effects group, with ORI plus 3D 0 to 3D 11,
         * 13 entries. These entries carry an index instead of a filePath, and only their
         * thumbnails come from the assets, under threed_Icon/.
         */
        fun createGlitchFilters(context: Context): BaseInfo {
            PresetInfos.infoThree.infoName = "Glitch effects"
            PresetInfos.infoThree.curLockState = LockState.LOCK_WATCHADVIDEO//默认
            // As with dust, resId mirrors the group name and is marked downloaded on every call,
            // before the list guard.
            PresetInfos.infoThree.resId = PresetInfos.infoThree.infoName
            DownloadTaskManager.getInstance().markDownloaded(PresetInfos.infoThree.resId)
            // The entry list is built only while it is null or empty, so lock states from the
            // first build persist.
            if (PresetInfos.infoThree.listArray == null || PresetInfos.infoThree.listArray.size == 0) {
                PresetInfos.infoThree.listArray = ArrayList()

                // ORI uses index -1, below every real effect index, and the same library drawable
                // as the dust and light-leak ORI entries.
                val noFilter = ThreeDFilterInfo()
                noFilter.index = -1
                noFilter.infoIconResId = org.wysaid.library.R.drawable.lorigin
                noFilter.infoName = "ORI"
                noFilter.filterType = FilterType.ThreeD_Effect
                PresetInfos.infoThree.listArray.add(noFilter)

                //ThreeD Glitch
                val isPro = !AdStatusHelper.isPurchased(context)
                // Effect i becomes 3D i with index i and thumbnail threed_Icon/icon_i.jpg. Its
                // list position is index + 1, so 3D 0 sits at position 1 and 3D 11 at position 12.
                for (i in 0..11) {//总共12个
                    val filter = ThreeDFilterInfo()
                    // iconStr is built once and then prefixed to form the URI; glitch entries get
                    // no filePath, only an index.
                    val iconStr = "threed_Icon/icon_$i.jpg"
                    filter.infoIcon = "file:///android_asset/$iconStr"
                    filter.infoName = "3D $i"
                    // index equals the loop counter, so the effect picked for 3D i is identified
                    // by i, not by its position in the list.
                    filter.index = i
                    filter.filterType = FilterType.ThreeD_Effect
                    // i > 3 leaves 3D 0 to 3D 3 open and makes 3D 4 to 3D 11, eight effects,
                    // LOCK_WATCHADVIDEO when isPro is true.
                    if (i > 3) {
                        if (isPro) {
                            filter.curLockState = LockState.LOCK_WATCHADVIDEO
                        }
                    }
                    PresetInfos.infoThree.listArray.add(filter)
                }
            }
            // Returns the shared glitch holder.
            return PresetInfos.infoThree
        }

        /**
         * Sets up PresetInfos.infoFour as the Light leak group: ORI plus LIGHT LEAK 1 to 44, 45
         * entries, all typed FilterType.LightLeak, with the last ten lockable.
         */
        fun createLightLeakFilters(context: Context): BaseInfo {
            PresetInfos.infoFour.infoName = "Light leak"
            PresetInfos.infoFour.curLockState = LockState.LOCK_WATCHADVIDEO//默认
            // resId again mirrors infoName, and marking it downloaded happens on every call,
            // whether or not the list is rebuilt.
            PresetInfos.infoFour.resId = PresetInfos.infoFour.infoName
            DownloadTaskManager.getInstance().markDownloaded(PresetInfos.infoFour.resId)
            // The entries are built once, while the list is null or empty.
            if (PresetInfos.infoFour.listArray == null || PresetInfos.infoFour.listArray.size == 0) {
                PresetInfos.infoFour.listArray = ArrayList()

                val nullfilter = LightLeakFilterInfo()
                nullfilter.filePath = ""
                // ORI at index 0 uses the library's origin drawable rather than an asset
                // thumbnail.
                nullfilter.infoIconResId = org.wysaid.library.R.drawable.lorigin
                nullfilter.infoName = "ORI"
                nullfilter.filterType = FilterType.LightLeak
                PresetInfos.infoFour.listArray.add(nullfilter)

                // LIGHT LEAK i uses lightleak/leak_i.jpg for both the thumbnail URI and filePath,
                // and sits at index i.
                for (i in 1..44) {//总共44个
                    val filter = LightLeakFilterInfo()

                    filter.filePath = "lightleak/leak_$i.jpg"
                    filter.infoIcon = "file:///android_asset/lightleak/leak_$i.jpg"
                    filter.infoName = "LIGHT LEAK $i"
                    filter.filterType = FilterType.LightLeak
                    PresetInfos.infoFour.listArray.add(filter)
                }

                val isPro = !AdStatusHelper.isPurchased(context)
                // With 45 entries the range is 35..44, so LIGHT LEAK 35 to 44 get
                // LOCK_WATCHADVIDEO when isPro is true; ORI and the first 34 stay as created.
                for (i in (PresetInfos.infoFour.listArray.size - 10)..(PresetInfos.infoFour.listArray.size-1)) {//后面10个为pro
                    val info = PresetInfos.infoFour.listArray[i]
                    // This uses the same FilterInfo check as the dust builder; entries that are
                    // not FilterInfo are left alone.
                    if (info is FilterInfo && isPro) {
                        info.curLockState = LockState.LOCK_WATCHADVIDEO
                    }
                }
            }
            // Returns the shared light-leak holder.
            return PresetInfos.infoFour
        }

    }

    /**
     * Process-wide holders that the builders above share. infoOne is the dust group, infoTwo the
     * mask group, infoThree the glitch group, infoFour the light-leak group, and colorBlendList
     * holds the gradient rows. Because they live in an object, their contents last for the life of
     * the process, which is what lets the empty-list guards skip rebuilding.
     */
    object PresetInfos {
        var presetList = ArrayList<DefaultInfo>()
        var colorBlendList = ArrayList<ColorBlendListInfo>()//颜色渐变组合集合
        /**
         * Each holder is a single DefaultInfo reused across calls; the builders change its fields
         * and listArray in place rather than replacing the holder.
         */
        var infoOne = DefaultInfo()
        var infoTwo = DefaultInfo()
        var infoThree = DefaultInfo()
        var infoFour = DefaultInfo()
        var infoFive = DefaultInfo()
        var infoSix = DefaultInfo()
    }


    //解析离线json
    private fun parseFilterJson(context: Context, json: String) {
        // Rebuilds filterList from a JSON document whose data array holds one object per lookup
        // folder. Any exception is swallowed, including malformed JSON or an array element that is
        // not an object. filterList then keeps the folders parsed before the failure, or stays
        // empty if the root itself fails to parse.
        try {
            // Clearing first means a parse replaces the previous folders rather than adding to
            // them, even when the new text fails part way.
            filterList.clear()

            val root = JSONObject(json)
            // The folder order in the data array is the order that listeners receive.
            val list = JsonUtil.getJSONArray(root, "data")
            val lenght = list.length()
            for (i in 0 until lenght) {
                val jsonObj = list.get(i)
                // The cast throws ClassCastException for an element that is not an object; the
                // catch below takes it, so the remaining folders are skipped.
                val filter = buildFilterInfo(context, jsonObj as JSONObject)
                filterList.add(filter)
            }

        } catch (t: Throwable) {
        }
    }

    //每一个folder
    private fun buildFilterInfo(context: Context, jsonObj: JSONObject): DefaultInfo {
        // Turns one folder object into a DefaultInfo whose listArray holds one LookupFilterInfo
        // per filter. Paths are derived from infoName: a folder named Film gets
        // lookup/Film/zip.zip and lookup/Film/bigimage.jpg, and its filters are numbered from 1.
        // restype decides whether paths become asset URIs or relative network paths, and LockState
        // decides the folder's lock.
        val filterInfo = DefaultInfo()

        // Missing keys fall back to the default passed to JsonUtil.getString, and every derived
        // path below embeds infoName.
        filterInfo.resId = JsonUtil.getString(jsonObj, "infoId", "")
        filterInfo.infoName = JsonUtil.getString(jsonObj, "infoName", "")
        filterInfo.infoZip = "lookup/" + filterInfo.infoName + "/zip.zip"
        filterInfo.infoBigIcon = "lookup/" + filterInfo.infoName + "/bigimage.jpg"
        val restype = JsonUtil.getString(jsonObj, "restype", "")
        // restype is compared exactly, so only the lower-case string asset selects the bundled
        // branch; any other value, or a missing key, is treated as NETWORK.
        if (restype == "asset") {
            // Bundled folders are marked downloaded under getTypeListId() straight away, so they
            // do not wait on a download.
            DownloadTaskManager.getInstance().markDownloaded(filterInfo.getTypeListId())
            filterInfo.resType = EResType.ASSET
            // Bundled folder thumbnails come from lookup/<folder>/icon.jpg in the assets.
            filterInfo.infoIcon = "file:///android_asset/lookup/" + filterInfo.infoName + "/icon.jpg"
            filterInfo.infoBigIcon = "file:///android_asset/lookup/" + filterInfo.infoName + "/bigimage.jpg"
        } else {
            filterInfo.resType = EResType.NETWORK
            // Network folders keep a relative icon path under lookup/<folder>/.
            filterInfo.infoIcon = "lookup/" + filterInfo.infoName + "/icon.jpg"
        }
        val lockState = JsonUtil.getStringOrNull(jsonObj, "LockState")
        // The match is case-insensitive after lowercase(): Pro or PRO gives LOCK_PRO, WatchAd
        // gives LOCK_WATCHADVIDEO, and a missing key or any other text leaves the folder at USE.
        if (lockState != null && lockState.lowercase() == "pro") {
            filterInfo.curLockState = LockState.LOCK_PRO
        } else if (lockState != null && lockState.lowercase() == "watchad") {
            filterInfo.curLockState = LockState.LOCK_WATCHADVIDEO
        } else {
            filterInfo.curLockState = LockState.USE
        }

        //解析sublist
        val sublist = JsonUtil.getJSONArray(jsonObj, "listArray")
        // listCount is read up front but used only when listArray is missing or empty, as a way to
        // describe a folder by count alone.
        val count = JsonUtil.getInt(jsonObj, "listCount", 0)
        // An explicit non-empty listArray wins, and listCount is then ignored.
        if (sublist != null && sublist.length() > 0) {
            // Each position is fetched through JsonUtil.getJSONObject, and any position for which
            // that returns null is skipped without renumbering the rest.
            for (i in 0..sublist.length()) {
                val jsonSubObj = JsonUtil.getJSONObject(sublist, i)
                if (jsonSubObj != null) {
                    val filter = LookupFilterInfo()
                    // Numbering follows the array position, so the element at position 0 becomes
                    // <folder> 1 and its files use the suffix _1; a skipped position leaves a gap
                    // in the numbers.
                    filter.infoName = filterInfo.infoName + " " + (i + 1)
                    // Each sub-filter takes its resId from its own infoId, unlike the count branch
                    // below, which derives it.
                    filter.resId = JsonUtil.getString(jsonSubObj, "infoId", "")

                    if (restype == "asset") {
                        filter.resType = EResType.ASSET
                        // Per-filter thumbnails follow icon_N.jpg beside the folder's icon.jpg.
                        filter.infoIcon = "file:///android_asset/lookup/" + filterInfo.infoName + "/icon_" + (i + 1) + ".jpg"
                        // Asset filters read their lookup image from
                        // lookup/<folder>/asset_filter_N.jpg in the assets.
                        filter.filePath = "lookup/" + filterInfo.infoName + "/asset_filter_" + (i + 1) + ".jpg"
                    } else {
                        filter.resType = EResType.NETWORK
                        filter.infoIcon = "lookup/" + filterInfo.infoName + "/icon_" + (i + 1) + ".jpg"
                        // Network filters use <folder>/network_filter_N.jpg, joined with
                        // File.separator and without the lookup/ prefix that the icon path
                        // carries, so the file path and the icon path sit under different roots.
                        filter.filePath = filterInfo.infoName + File.separator + "network_filter_" + (i + 1) + ".jpg"
                    }

                    filterInfo.listArray.add(filter)
                }

            }
        } else if (count > 0) {
            // Count-only folders get filters 1 to count inclusive. A folder Film with listCount 3
            // and restype asset yields Film 1 to Film 3, with files lookup/Film/asset_filter_1.jpg
            // to asset_filter_3.jpg.
            for (i in 1..count) {
                val filter = LookupFilterInfo()
                filter.infoName = filterInfo.infoName + " " + i
                // resId is built by appending the number to filterInfo.infoImage, which this
                // method does not assign.
                filter.resId = filterInfo.infoImage + i
                if (restype == "asset") {
                    filter.resType = EResType.ASSET
                    // This uses the same asset layout as the listArray branch, with N taken from
                    // the loop counter instead of the array position.
                    filter.infoIcon = "file:///android_asset/lookup/" + filterInfo.infoName + "/icon_" + i + ".jpg"
                    filter.filePath = "lookup/" + filterInfo.infoName + "/asset_filter_" + i + ".jpg"
                } else {
                    filter.resType = EResType.NETWORK
                    filter.infoIcon = "lookup/" + filterInfo.infoName + "/icon_" + i + ".jpg"
                    // Network paths match the listArray branch: <folder>/network_filter_N.jpg with
                    // no lookup/ prefix.
                    filter.filePath = filterInfo.infoName + File.separator + "network_filter_" + i + ".jpg"
                }

                filterInfo.listArray.add(filter)
            }
        }

        // Returned to parseFilterJson, which appends it to filterList.
        return filterInfo
    }

    //检查离线缓存
    fun loadFilters(context: Context) {
        // Makes sure filterList has folders, then refreshes the preset effect groups. The JSON
        // comes from the cached download when one is stored, otherwise from the bundled
        // lookup/piclayout_filter.json. An exception while reading the cache or the asset is
        // printed and skips the remaining steps, including the preset builders. Those builders run
        // on every call that gets this far, even when filterList was already filled.
        try {
            // A non-empty filterList, such as one filled by an earlier download, is kept and not
            // read again from storage.
            if (filterList.size == 0) {
                // This reads through BaseActivity.currentActivity rather than the context argument, so
                // it needs a current activity to be set. An empty string is the "nothing cached
                // yet" signal.
                var json = SharedPrefUtils.getString2(BaseActivity.currentActivity, onlineDataKey, "")
                if (json.length == 0) {
                    //没有缓存，读默认json
                    json = AssetFileUtil.readAsset(BaseActivity.currentActivity, "lookup/piclayout_filter.json")
                }

                // Parsing replaces filterList. If the JSON is malformed, parseFilterJson swallows
                // the error and filterList may stay empty, so the next call tries again.
                parseFilterJson(BaseActivity.currentActivity, json)
            }
            //离线渲染 Infos
            createLightLeakFilters(context)
            // These builders fill the shared PresetInfos holders. Dust, glitch and light leak keep
            // existing entries and colour rows are built once, so repeated calls mostly refresh
            // holder names and download marks. The mask builder is not called here.
            createDustFilters(context)
            createGlitchFilters(context)
            createColorBlendList(context)
        } catch (t: Throwable) {
            // Errors are only logged: callers get no signal, and filterList may be empty
            // afterwards.
            t.printStackTrace()
        }
    }

    //firstload 有一次缓存json直接渲染，一次请求在线json后续调整渲染
    fun fetchFilters(context: Context, listener: BgListCallback?) {
        // Calls refreshFilters with noSpanTime false, so a cached list is delivered at once and
        // the network is used only when the two-day span has passed.
        refreshFilters(context, false, listener)
    }

    /**
     * Delivers filterList to the listener and fetches datajson/piclayout_filter.json when forced,
     * or when more than two days have passed since the last successful download. With noSpanTime
     * true, the immediate delivery is skipped and the download always starts, so the listener
     * hears only after the request finishes. Within the two-day span and unforced, a listener gets
     * a call only if filterList already has entries.
     */
    fun refreshFilters(context: Context, noSpanTime: Boolean, listener: BgListCallback?) {
        // Each call replaces the stored listener, so a result from an earlier call's download goes
        // to the newest listener, and passing null stops delivery of pending results.
        listenerRef = if (listener == null) null else WeakReference(listener)
        try {
            // Immediate delivery needs entries: with an empty filterList nothing is sent here.
            if (!noSpanTime && filterList.size > 0 && listener != null) {
              listener.onListLoaded(filterList)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // This is the time since the last successful download, read from shared preferences. A
        // clock set backwards makes it negative, which counts as not yet due.
        val elapsedSinceLastRequest = System.currentTimeMillis() - SharedPrefUtils.getLong2(context, lastRequestTimeKey, 0L)
        // The window is 24 * 60 * 60 * 1000 * 2 = 172,800,000 ms, which is two days in
        // milliseconds. It fits in an Int, whose limit is about 2.147 billion, so the product does
        // not overflow. elapsedSinceLastRequest is a Long, so the comparison below widens twoDay. If no time
        // was ever stored, the default of 0 makes the span equal to the whole epoch time, so the
        // first call on a fresh install always downloads.
        val twoDay = 24 * 60 * 60 * 1000 * 2
        // Example: a stored time 50 hours ago gives 180,000,000 ms, above 172,800,000, so a
        // download starts. A stored time 30 hours ago gives 108,000,000 ms, so none starts unless
        // noSpanTime is set.
        if (elapsedSinceLastRequest > twoDay || noSpanTime) {//两天才更新一次
            FileDownloader.download(
                context,
                "datajson/piclayout_filter.json",
                object : FileDownloader.Callback {
                    // Runs on whatever thread FileDownloader calls back on; the work that touches
                    // filterList and the listener is posted to the main looper.
                    override fun onResult(success: Boolean, content: String?) {
                        try {
                            // Only a successful, non-empty result is stored. On failure the
                            // timestamp is not updated, so the next refreshFilters call tries
                            // again.
                            if (success && !StringUtil.isEmpty(content)) {
                                // The timestamp and content are saved before parsing. A response
                                // that fails to parse is still cached and still resets the two-day
                                // span, and loadFilters will read that cached text on a later
                                // start.
                                SharedPrefUtils.putLong(context, lastRequestTimeKey, System.currentTimeMillis())
                                SharedPrefUtils.putString(context, onlineDataKey, content)
                                // Posting to the main looper runs the parse and the listener on
                                // the UI thread, whichever thread delivered onResult.
                                Handler(context.mainLooper).post {
                                    // Parsing replaces filterList on the main thread, then the
                                    // live listener, if any, receives the new list.
                                    parseFilterJson(context, content!!)
                                    //callback the result
                                    if (null != listenerRef && null != listenerRef!!.get()) {
                                        // get() is checked and then read again; the safe calls
                                        // cover the referent being collected between the two
                                        // reads.
                                        listenerRef?.get()?.onListLoaded(filterList)
                                    }
                                }
                            }
                        } catch (t: Throwable) {

                        }
                        // This post runs after every download result, success or failure. On
                        // success it is queued after the parse post, so the listener is called
                        // twice with the same parsed list. On failure it receives the current
                        // filterList once, which may be empty.
                        Handler(context.mainLooper).post {
                            if (null != listenerRef && null != listenerRef!!.get()) {
                                listenerRef?.get()?.onListLoaded(filterList)
                            }
                        }
                    }
                })
        }
    }
}
