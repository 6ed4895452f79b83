package dk.zenvenix.ExpandViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable group of child items, kept as a copy of an {@link ExpandableGroup}'s state.
 */
public class ExpandableChildGroup<T> implements Serializable {
    private List<T> items;

    public ExpandableChildGroup(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
