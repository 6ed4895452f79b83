/*
 * Supplies wheel item text from a plain list and reports the list size as the item count, turning
 * indexes outside the list into null.
 */
package com.galvotra.daiwa.lib.widget.view.wheelView.adapters;

import android.content.Context;

import java.util.List;

public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

  private List mList;

  /**
   * Constructor
   *
   * @param context the current context
   * @param list the items
   */
   public ListWheelAdapter(Context context, List list) {
     super(context);
     mList = list;
   }
   @Override
   protected CharSequence getItemText(int index) {
     // Elements must be Strings because of the cast; index -1 or size() yields null instead of
     // throwing.
     return (index >= 0 && index < mList.size()) ? (String)mList.get(index) : null;
   }
   @Override
   public int getItemsCount() {
       return mList.size();
   }
}
