/*
 * Builds plain TextViews in code, colours the selected title black and the others grey, and keeps
 * one selectedPosition that selectItem updates. A tap selects the tab first and then calls the
 * listener with the title and its index.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Strip of text tabs; a tap selects the tab and tells the listener. */
public class TitleAdapter2 extends RecyclerView.Adapter<TitleAdapter2.TitleHolder> {

    public interface TitleListener {
        void FilterTitleItemClick(String title, int position);
    }

    public ArrayList<String> titles;
    public TitleListener listener;
    public int selectedPosition = 0;

    public TitleAdapter2(ArrayList<String> titles) {
        // The list is kept by reference, not copied, so later changes to it show only after a
        // notify call.
        this.titles = titles != null ? titles : new ArrayList<String>();
    }

    public void setTitleListener(TitleListener listener) {
        this.listener = listener;
    }

    public void selectItem(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Only the two affected rows rebind: moving from 2 to 5 refreshes rows 2 and 5, and
        // out-of-range indices are skipped.
        if (old >= 0 && old < getItemCount()) notifyItemChanged(old);
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 14 dp of horizontal padding to pixels; at density 3 this is 42 px.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER);
        // Each tab is as wide as its text and as tall as the strip.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(final TitleHolder holder, int position) {
        holder.textView.setText(titles.get(position));
        holder.textView.setTextColor(position == selectedPosition ? Color.BLACK : Color.GRAY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens because the holder may since have been
                // rebound to another position.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                selectItem(pos);
                if (listener != null) listener.FilterTitleItemClick(titles.get(pos), pos);
            }
        });
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TitleHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
