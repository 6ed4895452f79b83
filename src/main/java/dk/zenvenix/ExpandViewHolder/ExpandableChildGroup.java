/*
 * Wraps a child list as passed. Java serialization of it succeeds only if the list and its items
 * are serializable themselves.
 */
package dk.zenvenix.ExpandViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable group of child items.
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
