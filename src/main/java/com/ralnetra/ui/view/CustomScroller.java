/*
 * Changes only the duration that startScroll hands to Scroller; flings keep their own timing.
 */
package com.ralnetra.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scroll duration can be set, or scaled by a factor.
 */
public class CustomScroller extends Scroller {
    private int mDuration = -1;
    private double mDurationFactor = 1;

    public CustomScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setDurationFactor(double durationFactor) {
        mDurationFactor = durationFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A set duration above zero replaces the caller's, then the factor scales it and the
        // product is truncated. Example: caller 250, none set, factor 1.5 gives 375; set 800 with
        // factor 0.5 gives 400.
        super.startScroll(startX, startY, dx, dy, (int) ((mDuration > 0 ? mDuration : duration) * mDurationFactor));
    }
}
