/*
 * Turns ViewPager into a self-advancing carousel. A Handler posts a SCROLL_WHAT message. Each
 * delivery moves one page through scrollOnce and queues the next after interval, and only
 * stopStartAutoScroll breaks that loop. Reflection swaps ViewPager's private scroller for a
 * CustomScroller so the page animation length can be set. A touch pauses scrolling until the
 * finger lifts; at the first or last page the border mode either jumps to the opposite end or lets
 * the parent take the gesture.
 */
package com.ralnetra.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * viewpager
 * 
 */


public class ViewPagerFixed extends ViewPager {

	

	/**
	 * 滑动handler与what
	 */
	private final int SCROLL_WHAT = 0x65;
	/**
	 * Created in init with the no-argument Handler constructor, so messages run on the looper of
	 * the thread that built the view.
	 */
	private Handler mHandler;
	/**
	 * 默认自动滑动出现的时间间隔
	 */
	private final long DEFAULT_INTERVAL = 2500;
	private final int DEFAULT_SCROLL_DURATION = 500;
	/**
	 * 得到viewpager的触摸x坐标
	 */
	private float touchX, 
	/**
	 * 得到viewpager down时的x坐标
	 */
			downX;
	/**
	 * 自定义scorller，设置viewpager的滑动时间
	 */
	private CustomScroller mScorller;
	/**
	 * 滑动方向
	 */
	private final int LEFT, RIGHT;
	
	/**
	 * Set by both startAutoScroll overloads and cleared by stopStartAutoScroll; onTouchEvent
	 * pauses scrolling on ACTION_DOWN only while it is true.
	 */
	private boolean isAutoScroll = false,
	/**
	 * true启动触摸后停止滑动； false不影响
	 */
			isStopByTouch = false,
	/**
	 * 是否触摸停止滑动
	 */
			isStopScrollWhenTouch = true,
	/**
	 * 是否循环滚动
	 */
			isCycle = true,
	/**
	 * 边界滚动是否有动画
	 */
			isBorderAnimation = true;
	/**
	 * 滑动的时间间隔
	 */
	private long interval = DEFAULT_INTERVAL;
	// 默认向右滑动
	private int direction = 1;
	/**
	 * 边界触发mode； 传递给父类：父类继续响应，否：由当前控件处理
	 */
	private final int SLIDE_BORDER_MODE_CYCLE = 1, SLIDE_BORDER_MODE_TO_PARENT = 2;
	/**
	 * Any value other than the two modes skips the border handling and keeps the gesture in the
	 * pager.
	 */
	private int sliderBorderMode = SLIDE_BORDER_MODE_CYCLE;

	public ViewPagerFixed(Context context) {
		super(context);
		// LEFT and RIGHT are blank finals, so each constructor must assign them before init runs.
		LEFT = 0;
		RIGHT = 1;
		init();
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
		LEFT = 0;
		RIGHT = 1;
		init();
	}

	/**
	 * The scroller must be replaced before setScrollDuration, which calls into mScorller.
	 */
	private void init() {
		mHandler = new MyHandler();
		setViewPagerScroller();
		setScrollDuration(DEFAULT_SCROLL_DURATION);
	}

	/**
	 * 开始滚动
	 */
	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage(interval);
	}

	/**
	 * 延迟指定时间后开始滚动
	 */
	public void startAutoScroll(long delayTimeInMills) {
		isAutoScroll = true;
		sendScrollMessage(delayTimeInMills);
	}

	/**
	 * 停止滚动
	 */
	public void stopStartAutoScroll() {
		isAutoScroll = false;
		mHandler.removeMessages(SCROLL_WHAT);
	}

	/**
	 * 设置滚动速度的因子
	 */
	public void setScrollDurationFactor(int scrollFator) {
		mScorller.setDurationFactor(scrollFator);
	}

	/**
	 * 设置滚动速度的时长
	 */
	public void setScrollDuration(int duration) {
		mScorller.setDuration(duration);
	}

	/**
	 * 发送滑动message
	 */
	private void sendScrollMessage(long delayTimeInMills) {
		// Removing first keeps at most one pending scroll message, so calling start twice doesn't
		// double the scroll rate.
		mHandler.removeMessages(SCROLL_WHAT);
		mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	/**
	 * 设置viewpger滚动的scroller
	 */
	public void setViewPagerScroller() {
		Field scrollerField;
		Field interpolatorField;
		try {
			// Both fields are private in ViewPager, and sInterpolator is static, hence get(null);
			// reusing it keeps ViewPager's easing. On a caught exception the trace is printed and
			// the pager keeps its own scroller.
			scrollerField = ViewPager.class.getDeclaredField("mScroller");
			// 设置地当前的可访问
			scrollerField.setAccessible(true);
			interpolatorField = ViewPager.class
					.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);

			mScorller = new CustomScroller(getContext(),
					(Interpolator) interpolatorField.get(null));
			// 设置地scroller适用viewpager
			scrollerField.set(this, mScorller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 滑动一个图片
	 */
	private void scrollOnce() {
		// Any direction other than LEFT moves forward; with no adapter or a single page nothing
		// moves, but MyHandler still reposts.
		PagerAdapter mAdapter = getAdapter();
		int currentItem = getCurrentItem();
		int totalCount;
		if (mAdapter == null) {
			totalCount = 0;
		} else {
			totalCount = mAdapter.getCount();
		}
		if (mAdapter != null && totalCount > 1) {
			if (direction == LEFT) {
				currentItem--;
			} else {
				currentItem++;
			}

			// With 5 pages, right from 4 gives 5 and target 5-5-1 = -1, left from 0 gives -1 and
			// target 5; ViewPager clamps these to pages 0 and 4. Without isCycle the pager stays
			// at the edge.
			if (currentItem == -1 || currentItem == totalCount) {

				if (isCycle) {
					setCurrentItem(totalCount - currentItem - 1,
							isBorderAnimation);
				}
			} else {
				setCurrentItem(currentItem, true);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reads the children's heights from the previous measure pass, since super.onMeasure
		// hasn't run yet; on the first pass they are 0 and the incoming spec is kept.
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int h = child.getMeasuredHeight();
			if (h > height){
				height = h;
			}
		}

		if (height > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent ev) {

		// isStopByTouch records that this touch paused scrolling, so ACTION_UP restarts it with a
		// full interval only in that case.
		if (isStopScrollWhenTouch) {
			if ((ev.getAction() == MotionEvent.ACTION_DOWN) && isAutoScroll) {
				isStopByTouch = true;
				stopStartAutoScroll();
			} else if (ev.getAction() == MotionEvent.ACTION_UP && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}

		// 边界滑动处理，自当前滑动
		if ( sliderBorderMode == SLIDE_BORDER_MODE_TO_PARENT
				|| sliderBorderMode == SLIDE_BORDER_MODE_CYCLE) {
			// downX is captured on ACTION_DOWN and compared with each later event's x to tell the
			// drag direction.
			touchX = ev.getX();

			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = touchX;
			}

			int currentItem = getCurrentItem();
			PagerAdapter mAdapter = getAdapter();
			int totalCount;
			if (mAdapter == null) {
				totalCount = 0;
			} else {
				totalCount = mAdapter.getCount();
			}
			// Passes once the finger has moved right on the first page or left on the last; a
			// touch that has not moved (ACTION_DOWN, a tap) stays on its page.
			if (( currentItem == 0 && downX < touchX)
					|| (currentItem == totalCount - 1 && downX > touchX)) {

				if (sliderBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
					// 将滑动进行传递
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					// Wraps to the mirrored end: with 5 pages, dragging right on page 0 targets
					// 5-0-1 = 4, and dragging left on page 4 targets 0.
					if (totalCount > 1) {
						setCurrentItem(totalCount - currentItem - 1,
								isBorderAnimation);
					}
					getParent().requestDisallowInterceptTouchEvent(true);

				}

			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}

		} else {
			// 继续由当前处理
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// If super throws IllegalArgumentException, the trace is printed and false is returned, so
		// the event is not intercepted.
		boolean onInterceptTouchEvent = false;
		try {
			onInterceptTouchEvent = super.onInterceptTouchEvent(ev);

		} catch (IllegalArgumentException ex) {
			// 会出现IllegalArgumentException
			ex.printStackTrace();
		}

		return onInterceptTouchEvent;
	}

	/**
	 * 获得滑动的方向
	 */
	public int getDirection() {
		// Normalises the stored value: LEFT gives 0 and any other value gives 1, matching how
		// scrollOnce treats it.
		return (direction == LEFT ? 0 : 1);
	}

	/**
	 * 设置滑动的方向
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * 设置是否循环滑动
	 * 
	 * @param isCycle
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isBorderAnimation() {
		return isBorderAnimation;
	}

	/**
	 * 设置边界滑动是否有动画
	 * 
	 * @param isBorderAnimation
	 */
	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}

	public long getInterval() {
		return interval;
	}

	/**
	 * 设置滑动的时间间隔
	 * 
	 * @param interval
	 */
	public void setInterval(long interval) {
		// Takes effect from the next reposted message; a message already queued keeps its old
		// delay.
		this.interval = interval;
	}

	public boolean isStopScrollWhenTouch() {
		return isStopScrollWhenTouch;
	}

	/**
	 * 是否设置触摸停止滑动
	 * 
	 * @param isStopScrollWhenTouch
	 */
	public void setStopScrollWhenTouch(boolean isStopScrollWhenTouch) {
		this.isStopScrollWhenTouch = isStopScrollWhenTouch;
	}

	public int getSlderBorderMode() {
		return sliderBorderMode;
	}

	public void setSlderBorderMode(int slderBorderMode) {
		this.sliderBorderMode = slderBorderMode;
	}

	@SuppressLint("HandlerLeak") public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Each delivery moves one page and queues the next, whatever isAutoScroll holds; the
			// cycle ends only when stopStartAutoScroll removes the pending message.
			switch (msg.what) {
			case SCROLL_WHAT:
				scrollOnce();
				sendScrollMessage(getInterval());
				break;
			default:
				break;
			}
		}
	}

}
