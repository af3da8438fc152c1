package unnamed;

import com.example.basecommonlib.base.EResType;

import org.json.JSONObject;

import java.io.File;

/**
 * A PIP set's conf.json: {"infoName"}. Its icon, icon.jpg, sits beside conf.json: in the assets
 * under PIP_Source/<resId>/, or in the pip store once downloaded.
 */
public class PipConfigParser {

    public static IconListInfo parse(JSONObject conf, EResType resType, String resId) {
        IconListInfo info = new IconListInfo();
        info.resId = resId;
        info.resType = resType;
        info.infoName = JsonUtil.getString(conf, "infoName", resId);
        if (resType == EResType.ASSET) {
            info.infoIcon = "file:///android_asset/PIP_Source/" + resId + "/icon.jpg";
        } else {
            info.infoIcon = "file://" + PipResourceManager.getInstance().getDir().getDirPath() + File.separator + resId + File.separator + "icon.jpg";
        }
        return info;
    }
}
