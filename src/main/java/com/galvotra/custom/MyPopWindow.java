/*
 * A focusable popup with two menu rows, each forwarding its click to an OnPopWindowListener. The
 * Context constructor inflates the layout and binds the rows. initItem fills in row text and
 * icons, and isCreat and isClose show or hide each row. setOnPopWindowListener must be called
 * before a row is tapped, because onClick calls the listener without a null check.
 */
package com.galvotra.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvotra.lite.R;

public class MyPopWindow extends PopupWindow implements View.OnClickListener{
    private LinearLayout  popwindow_add_direc,popwindow_share_direc;
    private TextView menu2 , menu1;
    private ImageView icon1 , icon2;
    private OnPopWindowListener onPopWindowListener;

    public MyPopWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        //设置PopView的视图布局
        setContentView(contentView);
        //设置弹窗的宽和高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup receive key events such as back.
        setFocusable(true);
        popwindow_add_direc = (LinearLayout) contentView.findViewById(R.id.popwindow_add_direc);
        popwindow_add_direc.setOnClickListener(this);
        popwindow_share_direc = (LinearLayout) contentView.findViewById(R.id.popwindow_share_direc);
        popwindow_share_direc.setOnClickListener(this);
        menu1 = (TextView) contentView.findViewById(R.id.popwindow_item_1);
        icon1 = (ImageView) contentView.findViewById(R.id.popwindow_item_icon_1);
        menu2 = (TextView) contentView.findViewById(R.id.popwindow_item_2);
        icon2 = (ImageView) contentView.findViewById(R.id.popwindow_item_icon_2);
    }

    /**
     * Only types 1 and 2 have an effect, and the text and images come from fixed resources. Type 1
     * sets the first row. Type 2 sets the second row and shows its text and icon only when
     * isLoading is true.
     */
    public void initItem(int type,String name,int icon,boolean isLoading) {
        //举报，关闭
        if (type==1){
            menu1.setText(R.string.report_room);
            icon1.setImageResource(R.mipmap.report);
        }else if (type==2){
            if(isLoading){
                menu2.setVisibility(View.VISIBLE);
                icon2.setVisibility(View.VISIBLE);
            }else{
                menu2.setVisibility(View.GONE);
                icon2.setVisibility(View.GONE);
            }
            menu2.setText(R.string.close_room);
            icon2.setImageResource(R.mipmap.video_close);
        }

    }

    /**
     * Uses the given view as is; the row fields are bound only by the Context constructor.
     */
    public MyPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void onClick(View view) {
        // Rows map by id: popwindow_add_direc to item1Callback and popwindow_share_direc to
        // item2Callback. The popup is not dismissed here.
        if(view.getId()==R.id.popwindow_add_direc){
            onPopWindowListener.item1Callback();
        }else if(view.getId()==R.id.popwindow_share_direc){
            onPopWindowListener.item2Callback();
        }
    }
    //自定义一个回调接口来实现弹出框被点击后的相应操作
    public interface OnPopWindowListener{
        public void item1Callback();
        public void item2Callback();
    }

    public void setOnPopWindowListener(OnPopWindowListener onPopWindowListener) {
        this.onPopWindowListener = onPopWindowListener;
    }

    /**
     * Shows the first row when true and removes it from the layout when false.
     */
    public void isCreat(boolean isCreate){

        popwindow_add_direc.setVisibility(isCreate?View.VISIBLE:View.GONE);
    }
    /**
     * Shows the second row when true and removes it from the layout when false.
     */
    public void isClose(boolean isClose){

        popwindow_share_direc.setVisibility(isClose?View.VISIBLE:View.GONE);
    }
}
