/*
 * Builds a three-page welcome pager from drawable resources and leads the user on to login.
 * `onCreate` looks up the pager and the indicator strip, then `initView` makes one background page
 * and one indicator dot per image, and puts an entry button on the last page. The activity listens
 * to its own pager; each page change re-colours the dots and hides the strip on the final page.
 * Dots and pages share the same index, because both are created in the same loop.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.user.login.activity.LoginActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.base.BaseViewPagerAdapter;

import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * These sizes are converted from dp to pixels once, when the class loads; the indicator size
     * sets both the width and the height of each dot.
     */
    private static final int INDICOTOR_SIZE = DisplayUtils.dp2px(10);
    private static final int BUTTON_WIDTH = DisplayUtils.dp2px(130);
    private static final int BUTTON_HEIGHT = DisplayUtils.dp2px(50);
    private static final int BUTTON_MARGIN_BOTTOM = DisplayUtils.dp2px(30);

    private ViewPager mViewPager;

    private LinearLayout mIndicator;

    /**
     * The array order sets the page order, and the length sets how many pages and dots exist; the
     * last entry always gets the entry button.
     */
    private int[] images = new int[]{R.drawable.img_welcome_1, R.drawable.img_welcome_2, R.drawable.img_welcome_3};

    private BaseViewPagerAdapter mAdapter;

    /**
     * Holds dot `i` for page `i`, so `onPageSelected` can address dots by the page position.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mViewPager = (ViewPager) findViewById(R.id.welcome_page);
        mIndicator = (LinearLayout) findViewById(R.id.indicator);
        initView();
    }

    /**
     * Must run after the content view is set, since it adds dots to `mIndicator` and sets the
     * adapter on `mViewPager`.
     */
    private void initView() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            RelativeLayout v = new RelativeLayout(this);
            Bitmap bitmap = BitmapUtils.readBitmap(this, images[i]);
            v.setBackgroundDrawable(BitmapUtils.getDrawableForBitmap(bitmap));
            // Only the final page gets the button, so with three images the button appears on
            // index 2.
            if (i == images.length - 1) {
                Button btn = new Button(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    BUTTON_WIDTH, BUTTON_HEIGHT);
                btn.setText(getResources().getString(R.string.entry_app));
                btn.setTextColor(getResources().getColor(R.color.default_app_color));
                btn.setTextSize(16);
                btn.setPadding(0, 0, 0, 0);
                btn.setBackground(getResources().getDrawable(R.drawable.xml_welcome_btn_bg));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK starts the login screen as the root of
                        // a fresh task, so Back from login cannot return here; `finish()` also
                        // closes this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.bottomMargin = BUTTON_MARGIN_BOTTOM;
                v.addView(btn, layoutParams);
            }
            views.add(v);

            ImageView imageView = new ImageView(this);
            // Dot 0 starts highlighted because the pager opens on page 0 and `onPageSelected` has
            // not fired yet.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.img_indicator_select);
            } else {
                imageView.setBackgroundResource(R.drawable.img_indicator_default);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // These margins are raw pixels, unlike the dot size, which is converted from dp.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = INDICOTOR_SIZE;
            layoutParams.height = INDICOTOR_SIZE;
            mIndicator.addView(imageView, layoutParams);
            mPointViews.add(imageView);
        }
        // The adapter receives the pages in the same order as `images`, so the page positions
        // match the dot indexes.
        mAdapter = new BaseViewPagerAdapter(views);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three pages and position 1, dot 1 gets the selected drawable and dots 0 and 2 get
        // the default one.
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setBackgroundResource(position == i ? R.drawable.img_indicator_select
                : R.drawable.img_indicator_default);
        }
        // On the last page (position 2 of 3) the strip is hidden so it does not overlap the entry
        // button; swiping back shows it again.
        if (position == mPointViews.size() - 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
