package galdevio.camera.com.adslib.locads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import galdevio.camera.com.adslib.AdType;
import unnamed.AdConfigManager;
import unnamed.AdItem;
import unnamed.AdLog;
import unnamed.ItemCollection;
import unnamed.LinkOpener;

/**
 * The local (house) ad: its entry in the banner configuration, shown in a screen's own ad slot.
 */
public class LocalConfig {
    private static LocalConfig instance;

    public static LocalConfig instance() {
        if (instance == null) {
            instance = new LocalConfig();
        }
        return instance;
    }

    /** No configuration server is here: the built-in ad configuration stays. */
    public void downloadConfig() {
        AdLog.log("local config: no config server, built-in ad config kept");
    }

    public AdItem getLocalAd() {
        ItemCollection config = AdConfigManager.getInstance().getBannerAdConfig();
        if (config == null || config.getItems() == null) return null;
        for (AdItem item : config.getItems()) {
            if (AdType.LocalAd.curString().equalsIgnoreCase(item.getName())) return item;
        }
        return null;
    }

    /** Shows the local ad's image and name in the slot, opening its link on a tap; no ad hides it. */
    public void handleConfigView2(Activity activity, View container, ImageView imageView, TextView textView) {
        AdItem item = getLocalAd();
        if (item == null || item.getImageUrl() == null || item.getImageUrl().isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        Glide.with(activity).load(item.getImageUrl()).into(imageView);
        textView.setText(item.getName());
        if (item.getClickUrl() != null && !item.getClickUrl().isEmpty()) {
            container.setOnClickListener(v -> LinkOpener.open(item.getClickUrl(), activity));
        }
    }
}
