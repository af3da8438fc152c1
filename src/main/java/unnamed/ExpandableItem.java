package unnamed;

import java.util.List;

/** A group of an expandable list and its children. */
public interface ExpandableItem<T> {
    List<T> getChildList();

    boolean isInitiallyExpanded();
}
