/*
 * Holds the descriptive and state fields of a resource and loads its icon into an ImageView,
 * choosing a loader by resType. Network items load infoIcon through ImageLoader. Asset items use
 * GlideRequests with infoIconResId when it is nonzero, and with infoIcon otherwise. Only
 * downloadState and progress carry @Expose, so Gson set to require that annotation writes and
 * reads just those two fields. Any Throwable raised while starting a load is logged and swallowed.
 */
package unnamed;

import android.widget.ImageView;

import com.example.basecommonlib.R;
import com.example.basecommonlib.base.DownloadState;
import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;
import com.google.gson.annotations.Expose;

public abstract class ResourceItem {

    public void setResId(String resId) {
        this.resId = resId;
    }

    public abstract String getTypeListId();

    public String resId = "";

    public boolean needReviewing;

    public boolean needSharing;

    public String otherAppStoreId;

    public String infoName = "";

    public String infoIcon = "";

    /**
     * Zero means no drawable is set, and both icon methods then fall back to infoIcon.
     */
    public int infoIconResId = 0;

    public String infoZip = "";

    public String infoBigIcon = "";

    public String infoImage="";

    /**
     * Both icon methods do nothing for any type other than NETWORK or ASSET.
     */
    public EResType resType = EResType.ASSET;

    public String listId = "";

    public String folderName;

    public String version;

    public LockState curLockState = LockState.USE;
    public int unlockDay = 3;

    @Expose
    public DownloadState downloadState = DownloadState.Download_Not;
    @Expose
    public float progress = 0;



    public void HandleIcon(ImageView imageView) {
        try {
            if (resType == EResType.NETWORK) {
                ImageLoader.load(imageView.getContext(), infoIcon).into(imageView);
            } else if (resType == EResType.ASSET) {
                if (infoIconResId != 0) {
                    GlideRequests.with(imageView.getContext()).load(infoIconResId).into(imageView);
                } else {
                    GlideRequests.with(imageView.getContext())
                            .load(infoIcon)
                            .into(imageView);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }


    public void HandleSmallIcon(ImageView imageView) {
        try {
            if (resType == EResType.NETWORK) {
                // This branch sizes the request to 200 and applies the shared options but sets no
                // placeholder, unlike the asset branches.
                ImageLoader.load(imageView.getContext(), infoIcon)
                        .override(200)
                        .apply(ImageOptions.getOptions())
                        .into(imageView);
            } else if (resType == EResType.ASSET) {
                // The drawable-id branch skips override(200) and relies on the options and the
                // empty_photo placeholder.
                if (infoIconResId != 0) {
                    GlideRequests.with(imageView.getContext()).load(infoIconResId)
                            .apply(ImageOptions.getOptions())
                            .placeholder(R.drawable.empty_photo)
                            .into(imageView);
                } else {
                    GlideRequests.with(imageView.getContext())
                            .load(infoIcon)
                            .override(200)
                            .apply(ImageOptions.getOptions())
                            .placeholder(R.drawable.empty_photo)
                            .into(imageView);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

}
