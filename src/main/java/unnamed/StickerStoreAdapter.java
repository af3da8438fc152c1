/*
 * Shows store entries as RecyclerView rows. Each row has a title, a count line chosen by the
 * entry's type, a badge shown until the entry is downloaded, a preview image and a watch-ad
 * button. Button clicks route by LockState: a usable entry that is not downloaded starts a
 * download, a video-locked entry starts an ad, and a downloaded usable entry is applied. The row
 * is then rebound. Tapping the row itself shows a reward ad. The list is replaced through setItems
 * or updateItems.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridaren.watchaddialog.WatchVideoHandleButton;
import com.zaltevan.activity.R;
import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;
import com.lanvevo.model.res.TFrameListInfo;
import com.lanvevo.model.res.collage.TTieZhiListInfo;

import java.util.ArrayList;

import galdevio.camera.com.commonlib.activity.BaseActivity;

public class StickerStoreAdapter extends RecyclerView.Adapter<StickerStoreAdapter.StickerViewHolder> {
    /**
     * Held by reference: updateItems stores the given list without copying it. A null list would
     * make getItemCount throw.
     */
    public ArrayList<BaseInfo> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final BaseInfo item = this.items.get(position);

        holder.titleTextView.setText(item.infoName);

        // Each matched type reads listArray's size, so those entries need a non-null listArray.
        // Any other type shows an empty line.
        final String content;
        if (item instanceof TTieZhiListInfo) {
            content = String.format(context.getResources().getString(R.string.number_stickers), item.listArray.size());
        } else if (item instanceof TFrameListInfo) {
            content = String.format(context.getResources().getString(R.string.number_backgrounds), item.listArray.size());
        } else if (item instanceof DefaultInfo) {
            content = String.format(context.getResources().getString(R.string.number_filters), item.listArray.size());
        } else {
            content = "";
        }

        holder.bodyTextView.setText(content);
        // The badge is visible only while the entry's type list id is not yet downloaded.
        final boolean downloaded = DownloadTaskManager.getInstance().isDownloaded(item.getTypeListId());
        if (downloaded) {
            holder.newBadge.setVisibility(View.GONE);
        } else {
            holder.newBadge.setVisibility(View.VISIBLE);
        }

        holder.watchAdButton.EventBusRegister();
        holder.watchAdButton.handleData(item);

        holder.watchAdButton.setListener(new WatchVideoHandleButton.ButtonClickListener() {
            @Override
            public void WatchVideoHandleButtonClicked(BaseInfo clickedItem, LockState state, boolean downloaded) {
                // USE without a download starts a download. USE with a download applies the
                // resource, but only while a current activity exists. Downloading and ads use the
                // bound item, while applying uses the item the button reports.
                if (state == LockState.USE && !downloaded) {
                    DownloadTaskManager.getInstance().startDownload(context, item);
                } else if (state == LockState.LOCK_WATCHADVIDEO) {
                    WatchAdManager.getInstance().startWatchAd(context, item);
                } else if (state == LockState.USE) {
                    if (BaseActivity.currentActivity != null) {
                        CollageLauncher.useResource(clickedItem);
                    }
                }

                // The position is read at click time because the holder may have moved since
                // binding. NO_POSITION means the row is no longer shown, so nothing is refreshed.
                final int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    StickerStoreAdapter.this.notifyItemChanged(currentPosition);
                }
            }
        });

        try {
            if (item.infoBigIcon != null) {
                // Network icons load through ImageLoader with the current activity, and other
                // icons through Glide with the row's context. Any error is printed and leaves the
                // image as it was.
                if (item.resType == EResType.NETWORK) {
                    ImageLoader.load(BaseActivity.currentActivity, item.infoBigIcon)
                            .into(holder.mediaImageView);
                } else {
                    com.bumptech.glide.Glide.with(context).load(item.infoBigIcon)
                            .into(holder.mediaImageView);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    StickerStoreAdapter.this.notifyItemChanged(currentPosition);
                }
                // The row's context is cast to Activity, so the list must be shown in an Activity
                // context or this throws.
                AdRewardManager.getInstance().showRewardAd((Activity) context, item);
            }
        });
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_store_sticker_item, parent, false);

        return new StickerViewHolder(itemView);
    }

    public void setItems(ArrayList<BaseInfo> items) {
        updateItems(items, true);
    }

    /**
     * With isNotify false, the list is swapped without telling the RecyclerView, so the caller
     * must notify it before the next layout. Errors from notifyDataSetChanged are logged, not
     * thrown.
     */
    public void updateItems(ArrayList<BaseInfo> items, boolean isNotify) {
        this.items = items;
        if (isNotify) {
            try {
                notifyDataSetChanged();
            } catch (Throwable throwable) {
                ErrorLogger.log(throwable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView mediaImageView;
        public TextView titleTextView;
        public TextView bodyTextView;
        public ImageView newBadge;
        public WatchVideoHandleButton watchAdButton;

        /**
         * Looks up the row's views once, so binding only sets their content.
         */
        public StickerViewHolder(View itemView) {
            super(itemView);

            this.newBadge = (ImageView) itemView.findViewById(R.id.newimageview);
            this.mediaImageView = (ImageView) itemView.findViewById(R.id.mediaiamgeview);
            this.titleTextView = (TextView) itemView.findViewById(R.id.titletextview);
            this.bodyTextView = (TextView) itemView.findViewById(R.id.bodytextview);
            this.watchAdButton = (WatchVideoHandleButton) itemView.findViewById(R.id.watchadhandlebutton);
            this.watchAdButton.EventBusRegister();
        }
    }
}
