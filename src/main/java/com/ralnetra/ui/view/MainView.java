/*
 * Builds a home screen where a header sits over a scroll view and slides up and fades as the
 * content scrolls, until only its input row is left. createView must run first. It inflates the
 * header and content, measures their heights and wires the input field, then createScrollView
 * attaches the header, reserves space for it in the content, and sets up the search list, search
 * overlay and swipe refresh. Scroll events from ScrollViewFixed drive onNewScroll, which moves the
 * header through its top margin; headerTop is the state that scrolling, hideHeader and showQrcode
 * share. showQrcode and hideQrcode slide the whole root down by qrcodeHeight and back, locking
 * scrolling, refresh and input while it is down.
 */
package com.ralnetra.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralnetra.R;
import com.ralnetra.custom.WrapLinearLayoutManager;
import com.ralnetra.utils.SystemUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * @描述: 程序主界面
 *
 *
 */
public class MainView implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context context;

    /**
     * Set only in createScrollView; once it is non-null, createView returns it instead of
     * inflating again.
     */
    private View mContainer;
    //默认的初始view，包含一个headerView
    private View content;
    //自定义的列表
    private ViewGroup mContentContainer;
    //自定义的ScrollView，由于竖向滑动header，支持混合滑动
    private ScrollViewFixed mScrollView;
    //自定义的根布局
    private ViewGroup root;

    private EditText headerEdit;
    private View headerInfo;
    private ImageView qrcodeView;
    private SwipeRefreshLayout mSwipeRefresh;
    private View mSwitchMenu;
    private FrameLayout dummyHeader;
    private RecyclerView mSearchRecyclerView;

    /**
     * Optional outside watcher; the internal watcher forwards every callback to it after updating
     * the clear button, and skips it while it is null.
     */
    private TextWatcher mWatcher;

    //默认整体header高度
    private int headerHeight;
    //动画时长（毫秒）
    private final int ANIMAL_TIME = 300;

    private LayoutInflater inflater;

    //滑动头部距离顶部的距离
    private int lastTop;
    /**
     * Top margin applied to the header: 0 when fully shown, negative as it slides up, never above
     * 0 and never below -headerHideHeight after onNewScroll.
     */
    private int headerTop;
    private View realHeader;
    private FrameLayout.LayoutParams realHeaderLayoutParams;

    /**
     * Cleared after the first onGlobalLayout that sees a laid-out spacer, so the header height is
     * corrected at most once.
     */
    private boolean waitingForExactHeaderHeight = true;

    private View mSearchLay;
    private FrameLayout.LayoutParams searchLayoutParams;

    /**
     * Blocks header movement in the scroll listener; showQrcode sets it at once, but it only
     * returns to false on the last frame of the hide animation.
     */
    boolean isShowQrcode = false;
    private PtrFrameLayout mRefreshFrame;
    private int mInputHeight;
    //整体header要隐藏的高度
    private int headerHideHeight;
    private int headerResId;
    private int contentResId;
    /**
     * Distance the root slides down for the qrcode panel, computed in createScrollView.
     */
    private int qrcodeHeight = 0;

    /**
     * Only stores the context and layout ids; no views exist until createView is called.
     */
    public MainView(Context context) {
        this.context = context;
        this.contentResId = R.layout.home_content;
        this.headerResId = R.layout.home_header;
    }

    public PtrFrameLayout getRefreshFrame() {
        return mRefreshFrame;
    }

    public void setRefreshFrame(PtrFrameLayout mRefreshFrame) {
        this.mRefreshFrame = mRefreshFrame;
    }

    /**
     * 布局初始化
     */
    public View createView() {
        if(mContainer != null ) {
            return mContainer;
        }
        inflater = LayoutInflater.from(this.context);

        // Inflated with a null parent, so the root layout params from XML are dropped; the header
        // gets explicit params just below.
        content = inflater.inflate(this.contentResId, null);
        realHeader = inflater.inflate(this.headerResId, null);

        realHeaderLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        realHeaderLayoutParams.gravity = Gravity.TOP;

        mSwitchMenu = realHeader.findViewById(R.id.switch_menu);
        //得到整体header高度
        headerHeight = SystemUtils.measureHeight(realHeader);
        //得到输入框的高度
        View mInput = realHeader.findViewById(R.id.header_input);
        this.mInputHeight = SystemUtils.measureHeight(mInput);
        //需要隐藏的整体高度
        this.headerHideHeight = headerHeight - mInputHeight;

        qrcodeView = (ImageView) realHeader.findViewById(R.id.header_qrcode);
        headerInfo = realHeader.findViewById(R.id.header_info);

        //初始化输入框
        headerEdit = (EditText) realHeader.findViewById(R.id.header_edit);
        //revise the color
        GradientDrawable d = (GradientDrawable) headerEdit.getBackground();
        d.setColor(Color.WHITE);
        // Both focus and click collapse the header and disable the qrcode button, so the first tap
        // and any later tap on an already focused field act the same.
        headerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideHeader();
                    qrcodeView.setEnabled(false);
                }
            }
        });
        headerEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideHeader();
                qrcodeView.setEnabled(false);
            }
        });

        //编辑输入框的文本,自带的一些点击事件
        final View editClear = realHeader.findViewById(R.id.edit_clear);
        editClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged with length 0, which hides this button again.
                headerEdit.setText("");

            }
        });
        headerEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int length = s.length();
                // Visibility changes only when the text crosses between empty and non-empty, not
                // on every keystroke.
                if (length > 0 && editClear.getVisibility() == View.GONE) {
                    editClear.setVisibility(View.VISIBLE);
                }
                if (length == 0 && editClear.getVisibility() == View.VISIBLE) {
                    editClear.setVisibility(View.GONE);
                }
                if (mWatcher != null) {
                    mWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (mWatcher != null) {
                    mWatcher.beforeTextChanged(s, start, count, after);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mWatcher != null) {
                    mWatcher.afterTextChanged(s);
                }
            }
        });
        //第一次创建，自定义ScrolloView
        return createScrollView();
    }

    public EditText getHeaderEdit() {
        return headerEdit;
    }

    public RecyclerView getSearchRecyclerView() {
        return mSearchRecyclerView;
    }

    //自定义scrollView
    private View createScrollView() {
        // Assigning mContainer here is what makes later createView calls return early.
        mContainer = inflater.inflate(R.layout.home_container, null);
        root = (ViewGroup) mContainer.findViewById(R.id.rgh_root);
        mScrollView = (ScrollViewFixed) root.findViewById(R.id.rqh__scroll_view);
        mScrollView.setOnScrollChangedListener(mOnScrollChangedListener);

        //先添加需要的headerView
        root.addView(realHeader, realHeaderLayoutParams);

        mContentContainer = (ViewGroup) root.findViewById(R.id.rqh__container);
        mContentContainer.addView(this.content);
        dummyHeader = (FrameLayout) mContentContainer.findViewById(R.id.rqh__content_top_margin);
        LinearLayout.LayoutParams dummyParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        // The spacer takes the header's full height so the first content item starts below the
        // overlaid header; the LinearLayout params require the spacer's parent to be a
        // LinearLayout.
        dummyHeader.setLayoutParams(dummyParams);

        //添加用户配置信息列表
        mSearchRecyclerView = (RecyclerView) mContainer.findViewById(R.id.search_conf);
        LinearLayoutManager manager = new WrapLinearLayoutManager(this.context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSearchRecyclerView.setLayoutManager(manager);

        //初始化搜索界面，即点击头部布局，输入框是处的背景
        searchLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        searchLayoutParams.gravity = Gravity.TOP;
        mSearchLay = mContainer.findViewById(R.id.search_lay);
        // Minimum height of the screen height, so the overlay covers everything below the header.
        mSearchLay.setMinimumHeight(SystemUtils.getScreenHeight());
        mSearchLay.setVisibility(View.GONE);
        //这也是点击完输入框后，在上面区域显示的一些背景及点击事件
        mSearchLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSearchLay();
            }
        });

        int maksHeight = SystemUtils.measureHeight(mContainer.findViewById(R.id.top_mask));
        int captureHeight = SystemUtils.measureHeight(mContainer.findViewById(R.id.capture_crop_layout));
        //两片黑色区域的高度，总共的
        this.qrcodeHeight =  maksHeight * 2 + captureHeight;
        //初始化下拉刷新界面
        initRefreshView();
        return mContainer;
    }

    /**
     * 功能描述：初始化下拉刷新view
     */
    public void initRefreshView() {
        //不利用profectframe的方式，采用原生的SwipeRefreshLayout来下拉刷新
        mSwipeRefresh = (SwipeRefreshLayout) mContainer.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeResources(
                R.color.red,
                R.color.green,
                R.color.orange,
                R.color.blue
        );
        // Offsets in pixels relative to the header: with headerHeight 200 the spinner starts at
        // 120 and ends at 205, just under the overlaid header.
        mSwipeRefresh.setProgressViewOffset(false, headerHeight - 80, headerHeight + 5);
    }

    /**
     * Needs createView first; locks touch scrolling and pull-to-refresh together.
     */
    public void setScrollable(boolean isScrollable) {
        mScrollView.setScrollable(isScrollable);
        //同时也将这个刷新view设置为是否可用
        mSwipeRefresh.setEnabled(isScrollable);
    }

    /**
     * Builds a new, unattached header on each call, padded 15 dp (converted to pixels) top and
     * bottom; the local name hides the field of the same name.
     */
    public MaterialHeader getMaterialHeader() {
        final MaterialHeader dummyHeader = new MaterialHeader(this.context);
        int[] colors = this.context.getResources().getIntArray(R.array.google_colors);
        dummyHeader.setColorSchemeColors(colors);
        dummyHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, SystemUtils.getDisplayMetrics(this.context));
        dummyHeader.setPadding(0, padding, 0, padding);
        return dummyHeader;
    }

    /**
     * Places the view at the bottom of the spacer, the strip just under the overlaid header; the
     * gravity requires the spacer to be a FrameLayout.
     */
    public void addRefreshHeader(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        dummyHeader.addView(view, params);
    }

    /**
     * Adds a blank footer so even short content can scroll far enough to hide headerHideHeight.
     * Example: screen 1920, status bar 60, hide 144 and measured scroll height 1500 give a 504 px
     * footer. A negative result adds nothing, and each call appends another footer.
     */
    public void addFooterDummy() {
        //添加底部间距view
        int scrollHeight = SystemUtils.measureHeight(mScrollView);
        int height = SystemUtils.getScreenHeight() - SystemUtils.getStatusBarHeight() + headerHideHeight - scrollHeight;
        if (height >= 0) {
            View footer = new View(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, height);
            footer.setLayoutParams(params);
            mContentContainer.addView(footer);
            mContentContainer.requestLayout();
        }
    }

    //这里主要是监听，根据滑动ScrollView的头部距离顶部的距离，来移动headerView的距离
    //因为自定义了ScrollView，只需要设置这个监听的接口就可以监听到竖向滑动
    private ScrollViewFixed.OnScrollChangedListener mOnScrollChangedListener = new ScrollViewFixed.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ScrollView who, int l, int t, int oldl,
                                    int oldt) {
            // Going down (t > oldt) always moves the header; going back up moves it only inside
            // the top headerHideHeight pixels, so it reappears near the top. The delta lastTop - t
            // is positive when scrolling up.
            if (!isShowQrcode && (t > oldt || (t <= oldt && t <= headerHideHeight))) {
                onNewScroll(lastTop - t);
            }
            if (t <= 0) {
                // Resets the margin at the very top so rounding during scrolling cannot leave the
                // header partly hidden.
                headerTop = 0;
            }
            // Updated even when the header did not move, so the next delta is measured from the
            // latest position.
            lastTop = t;
        }


        @Override
        public void onScrollIdle() {
        }
    };

    //这里是头部移动的需要，设置其滑动距离
    private void onNewScroll(int delta) {
        // Clamps delta so headerTop stays in [-headerHeight, 0], then below to -headerHideHeight.
        // Example with header 200 and hide 144: headerTop -100 and delta -80 gives -180, which is
        // clamped to -144, so alpha is 1 + (-144/144) = 0. A zero delta returns with no change.
        if (delta > 0) {
            if (headerTop + delta > 0) {
                delta = -headerTop;
            }
        } else if (delta < 0) {
            if (headerTop + delta < -headerHeight) {
                delta = -(headerHeight + headerTop);
            }
        } else {
            return;
        }
        headerTop += delta;
        // Skips the layout pass when the margin would not change.
        if (realHeaderLayoutParams.topMargin != headerTop) {
            if (headerHideHeight < -headerTop) {
                headerTop = -headerHideHeight;
            }
            realHeaderLayoutParams.topMargin = headerTop;
            realHeader.setLayoutParams(realHeaderLayoutParams);
            float alpha = 1 + (float) headerTop / headerHideHeight;
            setAlpha(headerInfo, alpha);
            setAlpha(qrcodeView, alpha);
            setAlpha(mSwitchMenu, alpha);
            // Below 0.15, which is about -122 px of margin when hide is 144, the faded qrcode
            // button stops taking taps.
            if (alpha < 0.15) {
                qrcodeView.setEnabled(false);
            } else {
                qrcodeView.setEnabled(true);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Replaces the measured header height with the spacer's real laid-out height and sets it
        // back on the spacer as a fixed height.
        if (waitingForExactHeaderHeight && dummyHeader.getHeight() > 0) {
            headerHeight = dummyHeader.getHeight();
            waitingForExactHeaderHeight = false;
            android.view.ViewGroup.LayoutParams dummyParams = dummyHeader.getLayoutParams();
            dummyParams.height = headerHeight;
            dummyHeader.setLayoutParams(dummyParams);
        }
    }

    public void showQrcode() {
        // Scrolls to the top first when the header has moved, so the root slides down with the
        // header fully shown.
        if (headerTop != 0) {
            mScrollView.scrollTo(0, 0);
        }
        // Set before the animation, so the scrollTo calls it makes cannot move the header.
        isShowQrcode = true;
        mScrollView.setScrollable(false);
        mSwipeRefresh.setEnabled(false);
        headerEdit.setEnabled(false);

        qrcodeHandler(true);
    }

    /**
     * Input, scrolling and refresh are unlocked only on the last frame of the animation in
     * qrcodeHandler.
     */
    public void hideQrcode() {
        qrcodeHandler(false);
    }

    public boolean isShowQrcode() {
        return isShowQrcode;
    }

    /**
     * Animates root's top margin from 0 to qrcodeHeight when showing, or back, and dims root to
     * 0.9 alpha when showing and to 1 when hiding. Example: qrcodeHeight 500 at half time gives
     * top 250 and alpha 0.95 while showing. Each frame puts new FrameLayout params on root,
     * replacing any it had, and keeps the scroll view at 0.
     */
    public void qrcodeHandler(final boolean isShow) {
        // open animation
        final float start = isShow ? 0 : qrcodeHeight;
        final float end = isShow ? qrcodeHeight : 0;
        final float delta = end - start;
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                int top = (int) (start + delta * interpolatedTime);
                params.topMargin = top;
                root.setLayoutParams(params);
                mScrollView.scrollTo(0, 0);
                float alpha = 1.0f;
                //从里出来的父布局透明度由淡到清晰
                if(isShow) {
                    alpha = 1.0f - 0.1f * interpolatedTime;
                } else {
                    alpha = 0.90f + 0.1f * interpolatedTime;
                }
                setAlpha(root, alpha);
                if (interpolatedTime == 1) {
                    //当取消二维码时，需要将头部布局设置为可编辑及可点击

                    isShowQrcode = isShow;
                    if(!isShow) {
                        headerEdit.setEnabled(true);
                        mScrollView.setScrollable(true);
                        //同时也将这个刷新view设置为是否可用
                        mSwipeRefresh.setEnabled(true);
                    }
                }
            }

        };
        // Both directions last 300 ms whatever the distance.
        animation.setDuration(ANIMAL_TIME);
        root.startAnimation(animation);
    }

    /**
     * Collapses the header by scrolling rather than by setting the margin, so onNewScroll moves
     * it, while the search overlay follows just below it at headerHeight + top. Example with
     * header 200 and hide 144: the overlay ends at 56, right under the input row.
     */
    public void hideHeader() {
        final float start = realHeaderLayoutParams.topMargin;
        mSearchLay.setVisibility(View.VISIBLE);
        final float end = -headerHideHeight;
        final float delta = end - start;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                int top = (int) (start + delta * interpolatedTime);
                // Scroll position is the negative of the target margin, so the scroll listener
                // sees matching deltas.
                mScrollView.smoothScrollTo(0, -top);
                searchLayoutParams.topMargin = headerHeight + top;
                mSearchLay.setLayoutParams(searchLayoutParams);
                // Alpha follows headerTop as the scroll listener updates it, not the frame's top
                // value.
                float alpha = (float) headerTop / -headerHideHeight;
                setAlpha(mSearchLay,alpha);
                if (interpolatedTime == 1) {
                    realHeaderLayoutParams.topMargin = -headerHideHeight;
                    realHeader.setLayoutParams(realHeaderLayoutParams);
                    setAlpha(headerInfo, 0);
                    setAlpha(qrcodeView, 0);
                    setAlpha(mSwitchMenu, 0);
                    qrcodeView.setEnabled(false);
                }
            }

        };
        // Duration scales with the distance left: from margin 0 it is 300 ms, from -72 it is 150
        // ms, and an already collapsed header gets 0.
        long duration = (long) (delta / headerHideHeight * ANIMAL_TIME);
        animation.setDuration(Math.abs(duration));
        root.startAnimation(animation);
    }

    /**
     * Fades the overlay over 300 ms and then removes it from layout; the header stays where it is.
     */
    public void hideSearchLay() {

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                setAlpha(mSearchLay,1-interpolatedTime);
                if (interpolatedTime == 1.0) {
                    mSearchLay.setVisibility(View.GONE);
                }
            }
        };

        animation.setDuration(Math.abs(ANIMAL_TIME));
        root.startAnimation(animation);
        // Cleared at once, not at the end of the fade, which also hides the clear button through
        // the text listener.
        headerEdit.setText("");
        headerEdit.setError(null);
        qrcodeView.setEnabled(true);
    }

    /**
     * Before Honeycomb only the background drawable is faded, scaled by 250, so on that path the
     * view must have a background.
     */
    public void setAlpha(View view, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(alpha);
        } else {
            view.getBackground().setAlpha((int) (250f * alpha));
        }
    }

    /**
     * Can be set before or after createView, since each callback reads the field; null stops
     * forwarding.
     */
    public void setmWatcher(TextWatcher watcher) {
        mWatcher = watcher;
    }

}
