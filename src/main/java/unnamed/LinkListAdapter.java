/*
 * Shows BaseInfo groups as cells built in code. Each cell stacks an icon, a name strip, a lock
 * badge and a download spinner. A bind sets every overlay from the group's lock and download
 * state. A tap hands the group, the tapped cell and its position to the LinkClickCallback.
 * updateDownloadState writes a new state into the shared BaseInfo objects and redraws only the
 * changed cells.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.basecommonlib.base.DownloadState;
import com.example.basecommonlib.base.LockState;
import com.zaltevan.activity.R;

import java.util.ArrayList;

/**
 * The group list of a LinkRecylerView: icon and name, a lock badge while the group is locked and
 * a spinner while it downloads. A tap goes to the callback with the cell.
 */
public class LinkListAdapter extends RecyclerView.Adapter<LinkListAdapter.ListHolder> {
    public ArrayList<BaseInfo> listInfos = new ArrayList<>();
    public LinkClickCallback callback;

    public void setCallback(LinkClickCallback callback) {
        this.callback = callback;
    }

    public void setListInfos(ArrayList<BaseInfo> listInfos) {
        // A null list becomes an empty one, so getItemCount and the loops never see null.
        this.listInfos = listInfos != null ? listInfos : new ArrayList<BaseInfo>();
        notifyDataSetChanged();
    }

    /** Copies a download state reported for resId onto the matching group and redraws it. */
    public void updateDownloadState(String resId, DownloadState state) {
        // Checks every group rather than stopping at the first. Duplicate resIds all get the
        // state, and groups with a null resId never match. If nothing matches, nothing is redrawn.
        for (int i = 0; i < listInfos.size(); i++) {
            BaseInfo info = listInfos.get(i);
            if (info.resId != null && info.resId.equals(resId)) {
                info.downloadState = state;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listInfos.size();
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float d = parent.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(parent.getContext());
        // The cell is 64 dp wide and as tall as the list. At density 3.0 that is 192 px.
        cell.setLayoutParams(new RecyclerView.LayoutParams((int) (64 * d), ViewGroup.LayoutParams.MATCH_PARENT));
        ListHolder holder = new ListHolder(cell);
        holder.icon = new ImageView(parent.getContext());
        holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // FrameLayout draws its children in the order they are added, so the name, lock and
        // spinner sit over the icon.
        cell.addView(holder.icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.name = new TextView(parent.getContext());
        holder.name.setGravity(Gravity.CENTER);
        holder.name.setTextColor(Color.WHITE);
        // The name gets a translucent black backing so the white text stays readable over any
        // icon.
        holder.name.setBackgroundColor(0x66000000);
        cell.addView(holder.name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        holder.lock = new ImageView(parent.getContext());
        holder.lock.setImageResource(R.drawable.lock);
        cell.addView(holder.lock, new FrameLayout.LayoutParams((int) (16 * d), (int) (16 * d), Gravity.TOP | Gravity.END));
        holder.progress = new ProgressBar(parent.getContext());
        cell.addView(holder.progress, new FrameLayout.LayoutParams((int) (24 * d), (int) (24 * d), Gravity.CENTER));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ListHolder holder, int position) {
        BaseInfo info = listInfos.get(position);
        info.HandleIcon(holder.icon);
        holder.name.setText(info.infoName);
        // The badge is hidden only for LockState.USE. Every other lock state shows it.
        holder.lock.setVisibility(info.curLockState == LockState.USE ? View.GONE : View.VISIBLE);
        // The spinner shows only for Download_Start and Download_Progress. Any other state, null
        // included, hides it.
        boolean running = info.downloadState == DownloadState.Download_Start || info.downloadState == DownloadState.Download_Progress;
        holder.progress.setVisibility(running ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && callback != null) {
                    // Passes the tapped cell view, so the host can position things against it.
                    callback.linkListItemClicked(listInfos.get(pos), v, pos);
                }
            }
        });
    }

    public static class ListHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView lock;
        public ProgressBar progress;

        public ListHolder(View view) {
            super(view);
        }
    }
}
