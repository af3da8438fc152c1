/*
 * Holds one row view plus its typed content and the ExpandableAdapter it belongs to.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GenericViewHolder<C> extends RecyclerView.ViewHolder {
    public C content;
    public ExpandableAdapter presenter;
    public GenericViewHolder(View itemView) {
        super(itemView);
    }
}
