package dk.zenvenix.Expandlisteners;

/**
 * A listener to expand and collapse events that provides the flat position of the
 * clicked item.
 */
public interface ExpandCollapseListener {

  /**
   * Called when the item has been expanded.
   *
   * @param position  The expanded item's position.
   * @param itemCount Number of items being expanded.
   */
  void onGroupExpanded(int position, int itemCount);

  /**
   * Called when the item has been collapsed.
   *
   * @param position  The clicked item's position.
   * @param itemCount Number of items being removed from the list.
   */
  void onGroupCollapsed(int position, int itemCount);
}
