/*
 * Holds a list of AdItem objects and an int position, exposed through plain getters and setters
 * with no checks; both start as null and 0.
 */
package unnamed;

import java.util.ArrayList;

public class ItemCollection {
    public ArrayList<AdItem>  items;
    public int position;

    public ArrayList<AdItem> getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }

    public void setItems(ArrayList<AdItem> items) {
        this.items = items;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
