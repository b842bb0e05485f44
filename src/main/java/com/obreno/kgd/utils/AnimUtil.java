/*
 * Wraps one float ValueAnimator. setValueAnimator must run before the listener methods and
 * startAnimator, since they all use the animator it creates and would throw NullPointerException
 * without it. Calling it again makes a new animator, so listeners added to the old one no longer
 * fire.
 */
package com.obreno.kgd.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * A float ValueAnimator: set it up with setValueAnimator, then add the listeners and start it.
 */
public class AnimUtil {

    private ValueAnimator valueAnimator;

    /**
     * Animates from 'from' to 'to' over duration milliseconds, e.g. 0 to 1 over 300.
     */
    public void setValueAnimator(float from, float to, long duration) {
        valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
    }

    public void addUpdateListener(final UpdateListener updateListener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float because the animator was made with ofFloat.
                updateListener.progress((Float) animation.getAnimatedValue());
            }
        });
    }

    public void addEndListner(final EndListener endListener) {
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached after a cancel, since cancelling an animator ends it.
                endListener.endUpdate(animation);
            }
        });
    }

    public void startAnimator() {
        valueAnimator.start();
    }

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }
}
