/*
 * Wraps a list of child items as given. getItemCount treats a null list as empty, so such a group
 * shows no child rows.
 */
package dk.zenvenix.ExpandViewHolder;

import java.util.List;

/**
 * A group row with its child items.
 */
public class ExpandableGroup<T> {
    private List<T> items;

    public ExpandableGroup(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
