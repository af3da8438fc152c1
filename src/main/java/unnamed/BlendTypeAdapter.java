package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import newgpuimage.util.BlendType;

/** Blend-type chips of the colour filter tab; a tap selects one and tells the listener. */
public class BlendTypeAdapter extends RecyclerView.Adapter<BlendTypeAdapter.ChipHolder> {
    public ArrayList<BlendType> items;
    public SliderStateListener listener;
    public int selectedPosition = 0;

    public BlendTypeAdapter(ArrayList<BlendType> items) {
        this.items = items != null ? items : new ArrayList<BlendType>();
    }

    public void setListener(SliderStateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ChipHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChipHolder holder, int position) {
        holder.textView.setText(items.get(position).getBlendTypeName());
        holder.textView.setTextColor(position == selectedPosition ? Color.BLACK : Color.GRAY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                int old = selectedPosition;
                selectedPosition = pos;
                notifyItemChanged(old);
                notifyItemChanged(pos);
                if (listener != null) listener.itemClicked(items.get(pos), pos);
            }
        });
    }

    public static class ChipHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ChipHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
