/*
 * Draws a horizontal divider below each visible RecyclerView child, using either the theme's
 * listDivider drawable or a given drawable resource, with the left end inset 60dp from the list's
 * left padding.
 */
package com.galvotra.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvotra.lite.liteutils.ImagePressUtils;

//分割线
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

	private Context context;
	private static final int[] ATTRS = new int[]{
			android.R.attr.listDivider
	};

	private Drawable divider;

	public MyDividerItemDecoration(Context context) {
		// Reads the theme's listDivider attribute, and the TypedArray is recycled once the
		// drawable is taken.
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		divider = a.getDrawable(0);
		this.context= context;
		a.recycle();
	}

	public MyDividerItemDecoration(Context context, int drawableId) {
		divider = ContextCompat.getDrawable(context, drawableId);
		this.context = context;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Dividers span the list's content width between its left and right padding.
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Each divider starts just below the child's bottom margin and is as tall as the
			// drawable's intrinsic height; a child bottom of 200 with margin 4 and a 2px drawable
			// gives top 204 and bottom 206.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left + ImagePressUtils.dp2px(context,60),top, right, bottom);//左位置设为了60dp
			divider.draw(c);
		}
	}
}
