package com.galvotra.daiwa.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

/**
 * Launcher Utils
 */
public class LauncherUtils {

    /**
     * entry with Animator mode
     * @param icon icon view
     * @param text text view
     * @param animatorListener animatorListener
     */
    public static void entryAnimator(final View icon, final View text, final Animator.AnimatorListener animatorListener){
        AnimatorSet iconAnimatorSet = new AnimatorSet();
        // The text fades in over 600 ms, and the icon animation starts only after that finishes.
        iconAnimatorSet.play(buildEntryTextAnimator(text)).before(buildEntryIconAnimator(icon, animatorListener));
        iconAnimatorSet.start();
    }

    /**
     * SPLASH_TEXT entrance animation
     * @param text text view
     * @return the animator
     */
    private static Animator buildEntryTextAnimator(final View text){
        ObjectAnimator showImgAnimator = ObjectAnimator.ofFloat(text, "alpha", 0.1f, 1f);
        showImgAnimator.setDuration(600);
        return showImgAnimator;
    }

    /**
     * START_LOGO entrance animation
     * @param icon icon view
     * @param animatorListener animatorListener
     * @return the animator
     */
    private static Animator buildEntryIconAnimator(final View icon, Animator.AnimatorListener animatorListener){
        // The icon drops from 200 px above its place with a bounce over 800 ms. Its alpha goes
        // from 0.3 to 1 in the first 200 ms.
        ObjectAnimator animatorIcon = ObjectAnimator.ofFloat(icon, "TranslationY", -200, 0);
        animatorIcon.setInterpolator(new BounceInterpolator());
        animatorIcon.setDuration(800);
        ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(icon, "alpha", 0.3f, 1f);
        iconAlpha.setDuration(200);
        AnimatorSet iconAnimatorSet = new AnimatorSet();
        // The trailing 600 ms animator has no target and acts as a pause. The listener's end
        // callback therefore fires about 600 + 800 + 600 = 2000 ms after start.
        iconAnimatorSet.play(animatorIcon).with(iconAlpha).before(ValueAnimator.ofFloat(0, 1).setDuration(600));
        // The listener is attached only to the icon set, so its start callback fires after the
        // text fade, not at the very beginning.
        iconAnimatorSet.addListener(animatorListener);
        return iconAnimatorSet;
    }

}
