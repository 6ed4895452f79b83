/*
 * A banner carousel that pairs a ViewPager and a row of indicator dots, both looked up from its
 * inflated children. setBannerResult builds one cropped image page and one dot per item, installs
 * the adapter and starts a five-second auto-advance loop, with the view itself posted to a Handler
 * as the Runnable. Page changes recolor the dots, and a drag pauses the loop until the pager is
 * idle again. Touches are watched without being consumed, and a tap opens a web page for the
 * current item. setBannerResult needs onFinishInflate to have run first, because it uses the pager
 * and indicator found there.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.WebActivity;
import com.galvotra.daiwa.lib.base.BaseViewPagerAdapter;
import com.galvotra.daiwa.lib.net.result.ActiveListResult;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedBannerView extends FrameLayout implements ViewPager.OnPageChangeListener, Runnable {
    private ViewPager viewPager;
    //指示点容器
    private LinearLayout indicator;
    private BaseViewPagerAdapter adapter;
    private Handler handler = new Handler();
    /**
     * 6dp converted to pixels once, when the class loads, and used as both the width and height of
     * each dot.
     */
    private static final int INDICATOR_SIZE = DisplayUtils.dp2px(6);
    private ArrayList<ImageView> pointViews = new ArrayList<>();
    /**
     * Page count from the last setBannerResult. run and toggleScroll treat zero as meaning there
     * is nothing to rotate.
     */
    private int count;  //轮播数量

    // 参照尺寸，1 表示以宽度为参照
    private int reference_length = 1;
    //比例
    private float proportion = -1;
    /**
     * Coordinates of the last ACTION_DOWN, used to tell a tap from a swipe.
     */
    private float startX, startY;
    private List<ActiveListResult.Data> bannerList;
    /**
     * 0 while the gesture is still a tap. 1 once it has moved 20px or more on either axis.
     */
    private int flag = 0;

    public NewsFeedBannerView(@NonNull Context context) {
        this(context, null);
    }

    public NewsFeedBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFeedBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // -1 means no ratio attribute was given, so normal measuring applies. Otherwise the width
        // is resolved first so that getMeasuredWidth has a value, and with reference 1 the height
        // becomes exactly width × proportion (1080px × 0.5 gives 540px).
        if (proportion != -1) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                    getDefaultSize(0, heightMeasureSpec));
            if (reference_length == 1) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * proportion), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                    R.styleable.NewsFeedBannerView);
            // Index 1 is read as a pixel size defaulting to 1, and index 0 as a float defaulting
            // to -1. Both defaults leave the field unchanged when the attribute is missing.
            reference_length = typedArray.getDimensionPixelSize(1, reference_length);
            proportion = typedArray.getFloat(0, proportion);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.news_feed_banner_view_pager);
        indicator = (LinearLayout) findViewById(R.id.news_feed_banner_view_pager_indicator);
        // Hooks this view into page events so that dot colors and pausing follow the pager.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //改变所有点的颜色
        for (int i = 0; i < pointViews.size(); i++) {
            // Only the dot whose index equals the selected page gets the selected drawable, and
            // every other dot is reset.
            pointViews.get(i).setBackgroundResource(position == i ? R.drawable.img_indicator_select : R.drawable.img_indicator_default);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle schedules the next advance in 5000ms. Dragging or settling cancels any pending
        // advance so it does not jump while the user swipes.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                handler.postDelayed(this, 5000);
                break;
            default:
                handler.removeCallbacks(this);
                break;
        }
    }

    public void setBannerResult(List<ActiveListResult.Data> bannerResults,boolean  flag) {
        bannerList = bannerResults;
        // The pending advance is cancelled before rebuilding, so run never acts on an old count.
        // With an empty list, count becomes 0 and the next run stops the loop.
        handler.removeCallbacks(this);
        indicator.removeAllViews();
        pointViews.clear();
        List<ImageView> imageViews = new ArrayList<>();
        count = bannerResults.size();
        for (int i = 0; i < bannerResults.size(); i++) {
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // true loads each item's cover image, false loads its banner image. Both use the same
            // placeholder.
            if (flag){
                GlideAttach.loadDefaultTransForm(getContext(), img, bannerResults.get(i).getCover(),R.mipmap.img_user_default_avatar);
            }else{
                GlideAttach.loadDefaultTransForm(getContext(), img, bannerResults.get(i).getBanner(),R.mipmap.img_user_default_avatar);
            }
            imageViews.add(img);
            // 添加指示器
            //根据图片来创建小圆点
            ImageView pointView = new ImageView(getContext());
            // The first dot starts selected to match the pager's first page.
            if (i == 0) {
                //选中的点
                pointView.setBackgroundResource(R.drawable.img_indicator_select);
            } else {
                pointView.setBackgroundResource(R.drawable.img_indicator_default);
            }
            //创建布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup
                    .LayoutParams(-2, -2));
            //设置左右间距
            params.leftMargin = 10;
            params.rightMargin = 10;
            //设置布局的宽高
            params.width = INDICATOR_SIZE;
            params.height = INDICATOR_SIZE;
            //给布局对象添加布局参数
            indicator.addView(pointView, params);
            //核心点集合
            pointViews.add(pointView);
        }
        adapter = new BaseViewPagerAdapter<ImageView>(imageViews);
        viewPager.setAdapter(adapter);
        // Starts auto-advance for the new data.
        handler.postDelayed(this, 5000);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                flag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                // Movement under 20px on both axes still counts as a tap.
                if (Math.abs(startX - moveX) < 20 && Math.abs(startY - moveY) < 20) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                break;
            case MotionEvent.ACTION_UP:
                startX = 0;
                startY = 0;
                // On a tap, the current page's item supplies the cover URL and id that build the
                // address opened in WebActivity, with sharing enabled.
                if (flag == 0) {
                    int item = viewPager.getCurrentItem();
                    // Skips the tap when no data is set or the page index is beyond the list.
                    if (bannerList == null || item >= bannerList.size()) {
                        break;
                    }
                    ActiveListResult.Data bannerResult = bannerList.get(item);
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    String url=  UserInfoUtils.getBannerUrl(bannerResult.getCoverUrl(),bannerResult.get_id());
                    intent.putExtra("web_url", url);
                    intent.putExtra("isShare", true);
                    getContext().startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Always false, so the ViewPager still receives every event and can swipe normally.
        return false;
    }


    @Override
    public void run() {
        if (count == 0) {
            handler.removeCallbacks(this);
        } else {
            int current = viewPager.getCurrentItem();
            // Wraps from the last page back to the first. With count 3 and current 2, it goes to
            // 0, and otherwise to current + 1.
            viewPager.setCurrentItem(current == count - 1 ? 0 : current + 1);
            handler.postDelayed(this, 5000);
        }
    }

    public void toggleScroll(boolean scroll) {
        // Resumes only when there are pages. Otherwise it cancels any pending advance.
        if (scroll && count != 0) {
            handler.postDelayed(this, 5000);
        } else {
            handler.removeCallbacks(this);
        }
    }

    public int getPosition(){
        // Returns 0 before inflation has found the pager.
        if(viewPager!=null){
            return viewPager.getCurrentItem();
        }
        return 0;

    }
}
