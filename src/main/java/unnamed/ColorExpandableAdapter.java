/*
 * Builds on ExpandableAdapter. A group row is a 60 dp coloured label that opens or closes its
 * gradient filters, and a child row is a 56 dp icon. The selection is a single FilterInfo held
 * here and compared by identity, so the same filter object stays framed however the groups are
 * opened or closed. Picking a filter redraws the whole list and then reports the filter, with its
 * group, to a CurSliderStateHolder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbezo.kunicam.view.coloradapter.ColorBlendListInfo;

import java.util.ArrayList;

/**
 * Colour families that open into their gradient filters. A tap on a filter picks it; a second
 * tap on the picked filter asks for its slider.
 */
public class ColorExpandableAdapter extends ExpandableAdapter<ColorBlendListInfo, FilterInfo> {
    public Context context;
    public boolean showNames;
    public CurSliderStateHolder itemSelectListener;
    public FilterInfo selectedFilter;

    public ColorExpandableAdapter(Context context, ArrayList<ColorBlendListInfo> groups, boolean showNames) {
        super(groups);
        this.context = context;
        this.showNames = showNames;
    }

    public void setItemSelectListener(CurSliderStateHolder listener) {
        this.itemSelectListener = listener;
    }

    public int dp(int dp) {
        // Rounds to the nearest pixel: 2 dp at density 2.75 is 5.5, plus 0.5 gives 6.0, which
        // casts to 6 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public GenericViewHolder onCreateParentViewHolder(ViewGroup parent) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setLayoutParams(new RecyclerView.LayoutParams(dp(60), ViewGroup.LayoutParams.MATCH_PARENT));
        return new GenericViewHolder(view);
    }

    @Override
    public GenericViewHolder onCreateChildViewHolder(ViewGroup parent) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(dp(2), dp(2), dp(2), dp(2));
        view.setLayoutParams(new RecyclerView.LayoutParams(dp(56), ViewGroup.LayoutParams.MATCH_PARENT));
        return new GenericViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(final GenericViewHolder holder, final int parentPos, ColorBlendListInfo group) {
        TextView view = (TextView) holder.itemView;
        // With names hidden, the row still shows its colour, so the family is told apart by colour
        // alone.
        view.setText(showNames ? group.infoName : "");
        view.setBackgroundColor(group.infoColor);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parentPos is the group index, not the row index, so it still names the right
                // group after other groups open or close.
                toggleGroup(parentPos);
            }
        });
    }

    @Override
    public void onBindChildViewHolder(final GenericViewHolder holder, final int parentPos, final int childPos, final FilterInfo child) {
        ImageView view = (ImageView) holder.itemView;
        child.HandleIcon(view);
        // The picked filter gets a 2 dp black stroke over its icon. Every other child has its
        // foreground cleared, because a recycled view may still carry an old frame.
        if (child == selectedFilter) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(dp(2), Color.BLACK);
            view.setForeground(frame);
        } else {
            view.setForeground(null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap is ignored completely, including the change of
                // selection.
                if (itemSelectListener == null) return;
                if (child == selectedFilter) {
                    itemSelectListener.setCurSliderState(v);
                    return;
                }
                selectedFilter = child;
                // The whole list is redrawn because the previously framed child may sit in any
                // group, and its row is not kept.
                notifyDataSetChanged();
                itemSelectListener.itemClicked(parents.get(parentPos), child, childPos);
            }
        });
    }
}
