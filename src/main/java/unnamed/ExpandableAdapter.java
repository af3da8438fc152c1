/*
 * Flattens groups and their children into one row list. The expanded array records which groups
 * are open, buildRows turns that into rows, and the item count, view type and bind all read from
 * rows. expandGroup and collapseGroup change one flag, rebuild the rows, redraw everything and
 * then tell the ExpandListener. Subclasses create and bind the two kinds of row and receive group
 * and child indices, not row positions.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of groups, each of which expands in place into its children. Rows are the groups with
 * the children of the expanded groups after them; subclasses make and bind the two kinds of row.
 */
public abstract class ExpandableAdapter<P extends ExpandableItem<C>, C> extends RecyclerView.Adapter<GenericViewHolder> {
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    public interface ExpandListener {
        void onParentExpanded(int parentPos);

        void onParentCollapsed(int parentPos);
    }

    public List<P> parents;
    /**
     * There is one flag per group, sized once in the constructor; buildRows indexes it together
     * with parents, so the two must keep the same length.
     */
    public boolean[] expanded;
    /** Per row: {group index, child index or -1 for the group row}. */
    public List<int[]> rows = new ArrayList<>();
    public ExpandListener expandListener;

    public ExpandableAdapter(List<P> parents) {
        this.parents = parents != null ? parents : new ArrayList<P>();
        expanded = new boolean[this.parents.size()];
        for (int i = 0; i < expanded.length; i++) expanded[i] = this.parents.get(i).isInitiallyExpanded();
        buildRows();
    }

    public void buildRows() {
        rows.clear();
        for (int p = 0; p < parents.size(); p++) {
            rows.add(new int[]{p, -1});
            if (expanded[p]) {
                // For example, group A with two children, open, and group B, closed, give the rows
                // {0,-1}, {0,0}, {0,1} and {1,-1}: four rows in all.
                for (int c = 0; c < parents.get(p).getChildList().size(); c++) rows.add(new int[]{p, c});
            }
        }
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    public boolean isExpanded(int parentPos) {
        return expanded[parentPos];
    }

    public void expandGroup(int parentPos) {
        // Out-of-range indices and groups that are already open are ignored, so the listener hears
        // only real changes.
        if (parentPos < 0 || parentPos >= parents.size() || expanded[parentPos]) return;
        expanded[parentPos] = true;
        buildRows();
        // Every row after the group moves, so the whole list is redrawn rather than single rows.
        notifyDataSetChanged();
        if (expandListener != null) expandListener.onParentExpanded(parentPos);
    }

    public void collapseGroup(int parentPos) {
        if (parentPos < 0 || parentPos >= parents.size() || !expanded[parentPos]) return;
        expanded[parentPos] = false;
        buildRows();
        notifyDataSetChanged();
        if (expandListener != null) expandListener.onParentCollapsed(parentPos);
    }

    /** A tap on a group row opens it, or closes it when it is open. */
    public void toggleGroup(int parentPos) {
        if (expanded[parentPos]) collapseGroup(parentPos);
        else expandGroup(parentPos);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read from the row entry alone, so rows must be rebuilt before the list
        // is redrawn.
        return rows.get(position)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GenericViewHolder holder = viewType == TYPE_PARENT ? onCreateParentViewHolder(parent) : onCreateChildViewHolder(parent);
        // The holder is given this adapter, and on each bind the group or child it shows.
        holder.presenter = this;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        int[] row = rows.get(position);
        P group = parents.get(row[0]);
        if (row[1] < 0) {
            holder.content = group;
            onBindParentViewHolder(holder, row[0], group);
        } else {
            // A child row reads its child from the group's list at bind time, using the index
            // stored when the rows were built.
            C child = group.getChildList().get(row[1]);
            holder.content = child;
            onBindChildViewHolder(holder, row[0], row[1], child);
        }
    }

    public abstract GenericViewHolder onCreateParentViewHolder(ViewGroup parent);

    public abstract GenericViewHolder onCreateChildViewHolder(ViewGroup parent);

    public abstract void onBindParentViewHolder(GenericViewHolder holder, int parentPos, P group);

    public abstract void onBindChildViewHolder(GenericViewHolder holder, int parentPos, int childPos, C child);
}
