/*
 * Floats a "+num" label upward near a source view inside the activity's animation layout, and
 * snapshots views into bitmaps. The view-based flyAnimation turns a view's screen bounds into
 * start and end rectangles and passes them to the rectangle-based overload. That overload adds the
 * label, waits for its first layout to learn its real screen position, animates translationY for
 * 800 ms, and afterwards clears the layout. The static isFlyAnimationWorking flag is true from
 * animation start until that clearing runs.
 */
package com.galvotra.daiwa.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvotra.daiwa.voucher.activigty.UserSendCunponActivity;

import dk.zenvenix.utils.DisplayUtils;

public class AnimationHelper {

    public static boolean isFlyAnimationWorking;

    public static void flyAnimation(final Activity activity, View sponsorView ,int titleHeight ,int num) {
        if (sponsorView == null) {
            return;
        }
        int[] locations = new int[2];
        sponsorView.getLocationOnScreen(locations);
        Rect rect = new Rect(locations[0], locations[1], locations[0] + sponsorView.getWidth(), locations[1] + sponsorView.getHeight());    // 获取到起始点的坐标
        // The end rectangle keeps the view's width but sits one view-height higher and is raised
        // again by titleHeight: a view with top 500, height 100 and titleHeight 50 gives an end
        // top of 350 and a bottom of 450.
        Rect rect2 = new Rect(locations[0], locations[1] - sponsorView.getHeight() - titleHeight, locations[0] + sponsorView.getWidth(), locations[1]  - titleHeight);   // 获取到终点的坐标
        flyAnimation(activity, rect, rect2,num);
    }

    @SuppressLint("SetTextI18n")
    public static void flyAnimation(Activity activity, Rect startRect, Rect endRect, int num) {
        if (startRect == null || endRect == null){
            return;
        }
        int[] locations = new int[]{startRect.left, startRect.top};
        // The activity must be a UserSendCunponActivity, or this cast throws ClassCastException.
        final RelativeLayout animationRl = ((UserSendCunponActivity) activity).getAnimationLayout();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = locations[0];
        // startRect is in screen coordinates while margins are relative to the layout, so the
        // status bar height is subtracted; the label lands on the start point only if the layout
        // begins right under the status bar.
        params.topMargin = locations[1] - getStatusBarHeight(activity);
        final TextView animationIv = new TextView(activity);
        animationIv.setText("+"+num);
        animationIv.setTextSize(30);
        animationIv.setTextColor(Color.parseColor("#FF00CCCC"));
        animationRl.addView(animationIv, params);
        animationIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the animation is built on the first layout pass only, when
                // the label's height and position are known.
                animationIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] end = new int[]{endRect.left, endRect.top};
                int height = endRect.height();
                // Start and end are compared by vertical centre: an end rect with top 350 and
                // height 100 gives 400, and a label centred at 520 then moves from -120 plus 30dp
                // to -120.
                float endYTemp = end[1] + height / 2.0f;
                int[] location2 = new int[2];
                animationIv.getLocationOnScreen(location2);
                int height2 = animationIv.getHeight();
                int y = location2[1];
                float startYTemp = y + height2 / 2.0f;
                AnimatorSet animSet = new AnimatorSet();
                // starts 30dp below the end position and moves up to it
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(animationIv, "translationY",
                        endYTemp - startYTemp + DisplayUtils.dp2px(30), endYTemp - startYTemp);
                animSet.playTogether(anim1);
                animSet.setTarget(animationIv);
                animSet.setDuration(800);
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removal is posted to run after the end callback returns rather than
                        // inside it; removeAllViews clears every child of the layout, not only
                        // this label.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                animationRl.removeAllViews();
                                isFlyAnimationWorking = false;
                            }
                        });
                    }
                });
                animSet.start();
                isFlyAnimationWorking = true;
            }
        });
    }

    public static int getStatusBarHeight(Activity context) {
        Resources resources = context.getResources();
        // Looks up the platform's status bar dimension by name in the android package.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取一个View的缓存视图
     */
    public static Bitmap getBitmapFromView(View view) {
        // The view must already have a non-zero size, since createBitmap rejects zero dimensions;
        // RGB_565 keeps no alpha, so transparent areas come out opaque.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnedBitmap);
        // Re-applies the view's current bounds so that draw paints it at its laid-out size.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // Without a background, the snapshot gets a white base instead of the bitmap's initial
            // black.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
}
