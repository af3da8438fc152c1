package unnamed;

import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;

import org.json.JSONObject;

/**
 * One entry of the PIP catalogue: {"infoId", "infoName", "LockState"}. Its icon and zip are on
 * the content server under pip/<infoId>/.
 */
public class ResourceInfoParser {

    public static BaseInfo parse(JSONObject object) {
        IconListInfo info = new IconListInfo();
        info.resId = JsonUtil.getString(object, "infoId", "");
        info.infoName = JsonUtil.getString(object, "infoName", "");
        info.resType = EResType.NETWORK;
        info.infoIcon = "pip/" + info.resId + "/icon.jpg";
        info.infoZip = "pip/" + info.resId + "/zip.zip";
        String lockState = JsonUtil.getString(object, "LockState", "use");
        if (lockState.equalsIgnoreCase("watchad")) {
            info.curLockState = LockState.LOCK_WATCHADVIDEO;
        } else if (lockState.equalsIgnoreCase("pro")) {
            info.curLockState = LockState.LOCK_PRO;
        }
        return info;
    }
}
