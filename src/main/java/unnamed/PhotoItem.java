package unnamed;

/**
 * An element of the photo picker's lists (a photo or an album), with the number of times it is
 * in the current selection.
 */
public class PhotoItem {
    public int selectedCount;

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
