package com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget;

import java.util.List;

/**
 * Marks a class as acting as a parent within a {@link android.support.v7.widget.RecyclerView}
 *
 * @param <T> - The child type
 *
 * A {@link Parent} represents a single row with the given {@link android.support.v7.widget.RecyclerView}.
 * It defines the list of children that will be displayed underneath this row.
 */
public interface Parent<T> {

    /**
     * Getter for the list of children representing the parent
     *
     * This method, and the returned list must not return {@code null}
     */
    List<T> getChildren();

    /**
     * Accessor to let the library know whether or not to let the item be initially expanded
     *
     * @return true if it does, false otherwise
     */
    boolean isInitiallyExpanded();

    /**
     * Method to indicate if the contained view is expandable
     *
     * @return true if the item can be expanded, false otherwise
     */
    boolean isInitiallyExpandable();
}
