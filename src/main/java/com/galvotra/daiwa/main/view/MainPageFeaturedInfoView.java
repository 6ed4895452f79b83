/*
 * A home-page card that shows one featured activity's cover and title and opens that activity in
 * WebActivity when tapped. setFeatured must be called before any tap, because onClick reads the
 * item it stores. Touch handling in dispatchTouchEvent turns each finger lift into performClick,
 * so the listener set after inflation fires.
 */
package com.galvotra.daiwa.main.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.WebActivity;
import com.galvotra.daiwa.lib.net.result.ActiveListResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.glide.GlideAttach;

/**
 * 主页精选活动
 */
public class MainPageFeaturedInfoView extends LinearLayout implements View.OnClickListener {

    private ImageView featuredCover;

    private TextView featuredTitle;

    private ActiveListResult.Data featured;

    public MainPageFeaturedInfoView(Context context) {
        this(context, null);
    }

    public MainPageFeaturedInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageFeaturedInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up here rather than in the constructors because they exist only once
        // the layout has been inflated.
        featuredCover = (ImageView) findViewById(R.id.main_page_featured_cover);
        featuredTitle = (TextView) findViewById(R.id.main_page_featured_title);
        setOnClickListener(this);
    }

    public void setFeatured(ActiveListResult.Data featured) {
        this.featured = featured;
        GlideAttach.loadDefaultTransForm(getContext(), featuredCover, featured.getCover());
        featuredTitle.setText(featured.getTitle());
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("web_url", UserInfoUtils.getBannerUrl(featured.getCoverUrl(), featured.get_id()));
        getContext().startActivity(intent);
        UmengUtils.onEvent("home_choiceness_info");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event other than ACTION_UP is consumed here and never reaches super, so child
        // views receive no touches and the card reacts only to the lift: a press followed by a
        // lift anywhere on it counts as a tap, even after a drag.
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        performClick();
        return false;
    }

}
