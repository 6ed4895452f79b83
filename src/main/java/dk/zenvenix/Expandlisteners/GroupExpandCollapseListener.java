package dk.zenvenix.Expandlisteners;

import dk.zenvenix.ExpandViewHolder.ExpandableGroup;

/**
 * A listener to expand and collapse events that provides the {@link
 * ExpandableGroup} that was expanded or collapsed.
 */
public interface GroupExpandCollapseListener {

  /**
   * Called when a group has been expanded.
   *
   * @param group the expanded group.
   */
  void onGroupExpanded(ExpandableGroup group);

  /**
   * Called when a group has been collapsed.
   *
   * @param group the collapsed group.
   */
  void onGroupCollapsed(ExpandableGroup group);
}
