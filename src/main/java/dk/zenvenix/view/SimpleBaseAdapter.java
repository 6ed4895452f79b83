/*
 * Abstract adapter that reports zero rows and null items by default; subclasses override getCount
 * and getItem to supply data.
 */
package dk.zenvenix.view;

import android.widget.BaseAdapter;

/**
 *         项目名称: 控制数量和获取数据的基础BaseAdapter<br>
 */
public abstract class SimpleBaseAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
}
