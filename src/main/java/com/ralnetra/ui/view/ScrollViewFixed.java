/*
 * A ScrollView that reports every scroll change to one listener and reports one idle event when a
 * finger lifts after scrolling. Its touch scrolling can be switched off while scrollTo still
 * works. It turns off fading edges on versions before Honeycomb, and catches exceptions from the
 * base touch handling, printing them instead of throwing.
 */
package com.ralnetra.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @描述: 滚动视图
 *
 *
 */
public class ScrollViewFixed extends ScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Never changed in this class, so fading edges are always off before Honeycomb.
     */
    private boolean mDisableEdgeEffects = true;
    /**
     * Set on each scroll change and cleared when idle is reported, so idle fires once per touch
     * that really scrolled.
     */
    private boolean mScrollChangedSinceLastIdle;
    private boolean isScrollable = true;

    public ScrollViewFixed(Context context) {
        super(context);
    }

    public ScrollViewFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewFixed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mScrollChangedSinceLastIdle = true;
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return 0;
        }
        return super.getTopFadingEdgeStrength();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return 0;
        }
        return super.getBottomFadingEdgeStrength();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Consumes every event without scrolling, and no idle is reported while disabled.
            if(!this.isScrollable) {
                return true;
            }
            final boolean toReturn = super.onTouchEvent(ev);

            // Idle is reported on finger lift only, not when a fling ends.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (mOnScrollChangedListener != null) {
                    if (mScrollChangedSinceLastIdle) {
                        mScrollChangedSinceLastIdle = false;
                        mOnScrollChangedListener.onScrollIdle();
                    }
                }
            }
            return toReturn;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isScrollable is not checked here, so interception still works while scrolling is off.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public void setScrollable(boolean v) {
        isScrollable = v;
    }


    /**
     * onScrollChanged gets the new and old positions on every change; onScrollIdle comes after a
     * finger lift that followed scrolling.
     */
    public static interface OnScrollChangedListener {
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);

        public void onScrollIdle();
    }
}
