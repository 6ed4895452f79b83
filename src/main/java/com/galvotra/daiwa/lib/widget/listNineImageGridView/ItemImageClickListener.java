package com.galvotra.daiwa.lib.widget.listNineImageGridView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Callback for a tap on one grid image, given the tapped view, its index and the whole data list.
 */
public interface ItemImageClickListener<T> {
    /**
     * 处理但图片点击
     *
     * @param context          上下文
     * @param imageView        点击的ImageView
     * @param position         点击图片的位置
     * @param imgGroup         图片的数据源
     */
    void onItemImageClick(Context context, ImageView imageView, int position, List<T> imgGroup);
}
