/*
 * Builds the popup once: it inflates the list layout, wraps a copy of the items in an ArrayAdapter
 * that shows each item's toString in tvName, and passes taps straight to the given listener. The
 * window does not dismiss itself on a pick, and upData swaps in new items without rebuilding the
 * window.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvotra.daiwa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list under a row (a spinner made of a PopupWindow): shows the items, reports the
 * picked one to the listener; upData replaces the items.
 */
public class SpinerPopWindow<T> extends PopupWindow {

    private final ArrayAdapter<T> adapter;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with outside touch on and a background drawable set, so a tap outside closes
        // the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The list is copied because ArrayAdapter keeps and edits the list it is given, and clear
        // in upData would otherwise empty the caller's list. A null list throws here.
        adapter = new ArrayAdapter<>(context, R.layout.spiner_item_layout, R.id.tvName, new ArrayList<>(list));
        ListView listView = view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
    }

    public void upData(List<T> list) {
        adapter.clear();
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
