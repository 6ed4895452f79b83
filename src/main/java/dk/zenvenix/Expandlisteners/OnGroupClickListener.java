package dk.zenvenix.Expandlisteners;

/**
 * 展开部分分组事件回调
 */
public interface OnGroupClickListener {

  /**
   * 展开分组回调
   * @param flatPos 被点击的item的总位置的下标。
   * @return 如果为true，则表示group被展开或折叠；如果为false，则不会。
   */
  boolean onGroupClick(int flatPos);
}
