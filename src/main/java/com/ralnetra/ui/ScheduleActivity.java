/*
 * Shows a conference's events one day per page, with a week header above them and a switch between
 * all events and the user's saved ones. loadData fetches the events, formatData splits them into
 * lists keyed by yyyyMMdd integers, and initView builds the pagers from that map. The shared map
 * data drives both pagers: ContentAdapter makes one list fragment per key, and MyPagerAdapter
 * makes one seven-day page per week from the first key to the last. Selecting a day in either
 * pager moves the other, and list scrolling pushes the header up through a shared top margin while
 * the day row shrinks. The user's saved events are loaded from AppConfig in onCreate and written
 * back in onStop.
 */
package com.ralnetra.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnetra.R;
import com.ralnetra.app.AppConfig;
import com.ralnetra.bean.ScheduleBean;
import com.ralnetra.custom.ListViewScrollObserver;
import com.ralnetra.custom.ScrollHolder;
import com.ralnetra.custom.SerializableSparseArray;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.utils.DialogHelper;
import com.ralnetra.utils.LanguageSetting;
import com.ralnetra.utils.SystemUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Listens to the list fragments' scrolling and to the content pager's page changes; the header
 * pager gets its own listener in initHeaderPager.
 */
public class ScheduleActivity extends BaseFragmentActivity implements ListViewScrollObserver.OnListViewScrollListener
        , ViewPager.OnPageChangeListener, View.OnClickListener {
    @Bind(R.id.sc_header)
    ViewPager mHeaderPager;
    @Bind(R.id.sc_content)
    ViewPager mContentPager;
    private ContentAdapter mContentAdapter;
    private MyPagerAdapter mHeaderAdapter;
    /**
     * Zero until measure() runs; measureDayViewHeight divides by it.
     */
    private int mMaxTranslation = 0;//headerPager 最大平移距离 = mHeaderHeight - dayViewShowHeight
    private int mHeaderHeight = 0;
    LayoutInflater mInflater;
    @Bind(R.id.sc_my_schedule)
    RadioButton mMySchedule;
    @Bind(R.id.sc_schedule)
    RadioButton mScheduleRadio;
    /**
     * Set on the first onPageScrolled of a content-pager gesture and cleared at SCROLL_STATE_IDLE,
     * so the scroll adjustment runs once per swipe.
     */
    boolean isContentPagerDrag = false;
    boolean isHeaderPagerDrag = false;
    String confId;
    @Bind(R.id.sc_switch)
    RadioGroup mSwitch;
    /**
     * Header top margin seen at the last content-pager adjustment.
     */
    int preTopMargin = 0;
    @Bind(R.id.sc_bottom)
    View mBottom;
    /**
     * Height each list fragment is given. It is larger than the visible space by mMaxTranslation,
     * so a list can scroll far enough to push the header fully up.
     */
    private int mMinContentHeight = 0;
    @Bind(R.id.no_schedule)
    View mNoScheudle;
    @Bind(R.id.events_text)
    TextView mEventsText;
    @Bind(R.id.my_schedule_add)
    TextView mMyScheduleAdd;
    @OnClick(R.id.my_schedule_add)
    public void onClick() {
        mScheduleRadio.setChecked(true);
    }
    @Bind(R.id.schedule_frame)
    View mScheduleFrame;

    // height of the day row in the header
    private int dayViewHeight; // 100% height
    private int dayViewShowHeight; // 75% height
    /**
     * One shared instance, applied to whichever day row is current, so changing its height moves
     * every row it is set on.
     */
    private RelativeLayout.LayoutParams dayViewLayoutParams;
    private FrameLayout.LayoutParams realHeaderLayoutParams;

    /**
     * Day row of the header page in view; null after a switch rebuilds the header, and filled
     * lazily by the scroll and page listeners.
     */
    private View currentDayView;

    /**
     * Day map the pagers show right now: a copy of schedules, or the formatted mySchedules. Its
     * keys stay sorted, so keyAt(0) is the earliest day.
     */
    SerializableSparseArray<List<ScheduleBean>> data = new SerializableSparseArray<List<ScheduleBean>>();
    ArrayList<ScheduleBean> mySchedules = new ArrayList<ScheduleBean>();
    /**
     * All fetched events by day; kept apart so switching back to the full schedule needs no new
     * request.
     */
    SerializableSparseArray<List<ScheduleBean>> schedules = new SerializableSparseArray<List<ScheduleBean>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before super.onCreate; measure() needs the inflater and the bound
        // mBottom, so it follows bind.
        setContentView(R.layout.schedule_container);
        mInflater = LayoutInflater.from(this);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        confId = getIntent().getStringExtra("confId");
        mTitle.setText(getIntent().getStringExtra("title"));
        measure();
        mySchedules = AppConfig.getSchedule(confId);
        loadData();
    }

    public void loadData() {
        // The dialog is dismissed in both the success and the error listener.
        final Dialog dia = DialogHelper.showWhiteDialog(this, R.string.loading);
        dia.show();
        GsonRequest<ScheduleBean> request = new GsonRequest<ScheduleBean>(
                UrlHelper.formatUrl(UrlHelper.SCHEDULE, confId), GsonRequest.Method.GET, ScheduleBean.class, null,
                new Response.Listener<ScheduleBean>() {
                    @Override
                    public void onResponse(ScheduleBean data) {
                        dia.dismiss();
                        initView(data.getData());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dia.dismiss();
                // Errors whose message contains BEGIN_ARRAY show no toast; any other error,
                // including one with no message, shows loading_failed.
                if (volleyError == null || volleyError.getMessage() == null || !volleyError.getMessage().contains("BEGIN_ARRAY")){
                    Toast.makeText(getBaseContext(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        executeRequest(request);
    }

    public void initView(List<ScheduleBean> scheduleBeans) {
        // data gets its own copy of the entries, so clearing data on a switch leaves schedules
        // intact.
        schedules = formatData(scheduleBeans);
        data.putAll(schedules);
        mContentAdapter = new ContentAdapter(getSupportFragmentManager());
        mContentPager.addOnPageChangeListener(this);
        mContentPager.setAdapter(mContentAdapter);
        initHeaderPager();
        setFirstDate4Today();
        mScheduleRadio.setChecked(true);


        // Every switch clears the header margin and scroll state first, then rebuilds data, both
        // adapters and the selected day from the chosen source.
        mSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                reset();
                if (checkedId == R.id.sc_schedule) {
                    data.clear();
                    data.putAll(schedules);
                } else {
                    data.clear();
                    data.putAll(formatData(mySchedules));
                }
                // The old day row belongs to a header page that is about to be replaced, so it is
                // dropped here and looked up again on the next scroll.
                currentDayView = null;
                mContentAdapter.notifyDataSetChanged();

                initHeaderPager();
                setFirstDate4Today();
                if (data.size() > 0) {
                    mNoScheudle.setVisibility(View.GONE);
                } else {
                    setNoEvent();
                }
            }
        });
        // Checked after the listener is installed, so this check runs the full rebuild into the
        // saved-schedule view.
        if (getIntent().getBooleanExtra("isMySchedule", false)) {
            mMySchedule.setChecked(true);
        }
        if (schedules.size() == 0) {
            setNoEvent();
        }

    }

    /**
     * The message and the add link depend on which switch button is checked: the add link shows
     * only in the saved-schedule view.
     */
    public void setNoEvent() {
        mNoScheudle.setVisibility(View.VISIBLE);
        if (mSwitch.getCheckedRadioButtonId() == R.id.sc_schedule) {
            mEventsText.setText(R.string.schedule_no);
            mMyScheduleAdd.setVisibility(View.GONE);
        } else {
            mEventsText.setText(R.string.schedule_my_no);
            mMyScheduleAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh map on every call, so callers can swap it into data without sharing lists. An
     * event whose start and end Calendars are equal becomes one all-day entry. Any other event is
     * cloned once per day it spans, each copy keyed to its own day. For a span of 3 days, the
     * first copy shows the start time and day_num 3, the middle copy shows all_day and day_num 3,
     * and the last shows today and the end time.
     */
    public SerializableSparseArray<List<ScheduleBean>> formatData(List<ScheduleBean> datas) {
        SerializableSparseArray<List<ScheduleBean>> schedules = new SerializableSparseArray<List<ScheduleBean>>();
        try {
            for (ScheduleBean bean : datas) {
                Calendar startCD = Calendar.getInstance(Locale.CHINA);
                startCD.setTime(bean.getStart_time());
                Calendar endCD = Calendar.getInstance(Locale.CHINA);
                endCD.setTime(bean.getEnd_time());
                if (startCD.equals(endCD)) {
                    bean.setStartTimeStr(getString(R.string.all_day));
                    bean.setEndTimeStr(getString(R.string.one_day));
                    bean.setOffset(1);
                    int key = formatDate(startCD);
                    List<ScheduleBean> temp = schedules.get(key);
                    if (temp == null) {
                        temp = new ArrayList<ScheduleBean>();
                    }
                    temp.add(bean);
                    schedules.put(key, temp);
                    continue;
                }
                //计算出天数
                long startMill = bean.getStartDate().getTime();
                long endMill = bean.getEndDate().getTime();
                // Whole days between the bean's start and end date values, plus one, so two dates
                // on the same day give 1 and two dates one day apart give 2.
                int offsetDay = (int) TimeUnit.MILLISECONDS.toDays(endMill - startMill) + 1;
                for (int i = 0; i < offsetDay; i++) {
                    // Clones carry their own time strings and offset, so the copies of one event
                    // don't overwrite each other.
                    ScheduleBean currentBean = (ScheduleBean) bean.clone();
                    currentBean.setOffset(offsetDay);
                    if (i == 0) {
                        currentBean.setStartTimeStr(String.format("%1$02d:%2$02d"
                                , startCD.get(Calendar.HOUR_OF_DAY), startCD.get(Calendar.MINUTE)));
                        // A one-day timed event shows both clock times instead of a day count.
                        if (offsetDay == 1) {
                            currentBean.setEndTimeStr(String.format("%1$02d:%2$02d", endCD.get(Calendar.HOUR_OF_DAY)
                                    , endCD.get(Calendar.MINUTE)));
                        } else {
                            currentBean.setEndTimeStr(getString(R.string.day_num, offsetDay));
                        }
                    } else if (i == offsetDay - 1) {
                        currentBean.setStartTimeStr(getString(R.string.today));
                        currentBean.setEndTimeStr(String.format("%1$02d:%2$02d", endCD.get(Calendar.HOUR_OF_DAY)
                                , endCD.get(Calendar.MINUTE)));
                    } else {
                        currentBean.setStartTimeStr(getString(R.string.all_day));
                        currentBean.setEndTimeStr(getString(R.string.day_num, offsetDay));
                    }
                    int key = formatDate(startCD);
                    List<ScheduleBean> temp = schedules.get(key);
                    if (temp == null) {
                        temp = new ArrayList<ScheduleBean>();
                    }
                    temp.add(currentBean);
                    schedules.put(key, temp);
                    // startCD is moved forward so the next copy is keyed to the following day;
                    // endCD is not changed, so the end time stays correct.
                    startCD.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        } catch (CloneNotSupportedException e) {
            // A clone failure stops the loop; the map built so far is returned.
            e.printStackTrace();
        }
        return schedules;
    }


    /**
     * Packs year, month and day into one integer in yyyyMMdd form. Calendar months start at 0,
     * hence the +1. Integer order of these keys matches day order, which the sorted map and
     * initHeaderPager rely on.
     */
    public int formatDate(Calendar calendar) {
        String date = String.format("%1$04d%2$02d%3$02d", calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        return Integer.valueOf(date);
    }

    public void measure() {
        View header = mInflater.inflate(R.layout.schedule_header, null);
        View dayView = header.findViewById(R.id.schedule_day);
        dayViewHeight = SystemUtils.measureHeight(dayView);
        dayViewHeight = getResources().getDimensionPixelOffset(R.dimen.schedule_day_height);
        // Integer division runs before the multiply: 102 / 4 = 25, times 3 gives 75.
        dayViewShowHeight = dayViewHeight / 4 * 3;

        mHeaderHeight = SystemUtils.measureHeight(header);
        // How far the header can slide up before only the shown part of the day row remains.
        mMaxTranslation = mHeaderHeight - dayViewShowHeight;
        // 用来设置header的高度
        realHeaderLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        realHeaderLayoutParams.gravity = Gravity.TOP;
        realHeaderLayoutParams.height = mHeaderHeight;

        // 用来设置默认可以显示日期view的高度
        dayViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dayViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dayViewLayoutParams.height = dayViewHeight;


        int mBottmHeight = SystemUtils.measureHeight(mBottom);
        View title = findViewById(R.id.title_lay);
        int titleHeight = SystemUtils.measureHeight(title);
        int statusHeight = SystemUtils.getStatusBarHeight();
        // Visible content height plus mMaxTranslation, so a list can scroll the header fully out
        // of the way.
        mMinContentHeight = SystemUtils.getScreenHeight() - titleHeight - statusHeight - mBottmHeight + mMaxTranslation;
    }

    /**
     * Rebuilds the header for the days in data. With no data it spans today and tomorrow, which
     * gives one page. The page count rounds up to whole weeks: 10 days gives 10 / 7 + 1 = 2 pages,
     * and 14 days gives 2. A ParseException leaves the old adapter in place.
     */
    public void initHeaderPager() {
        int minDate, maxDate;
        try {
            if (data.size() == 0) {
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTime(new Date());
                minDate = formatDate(calendar);
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                maxDate = formatDate(calendar);
            } else {
                minDate = data.keyAt(0);
                maxDate = data.keyAt(data.size() - 1);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Date min = format.parse(String.valueOf(minDate));
            long minMill = min.getTime();
            Date max = format.parse(String.valueOf(maxDate));
            long maxMill = max.getTime();
            int offsetDay = (int) TimeUnit.MILLISECONDS.toDays(maxMill - minMill) + 1;
            int pageCount = offsetDay % 7 == 0 ? offsetDay / 7 : offsetDay / 7 + 1;

            // Each rebuild replaces the previous header's listener instead of adding another.
            mHeaderPager.clearOnPageChangeListeners();
            mHeaderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Applies the shared day-row params once per gesture, to the page coming into
                    // view. The flag clears at SCROLL_STATE_IDLE.
                    if (!isHeaderPagerDrag && dayViewLayoutParams.height > 0) {
                        isHeaderPagerDrag = true;
                        int index = position;
                        // Below half the offset, the page to the right is taken as the incoming
                        // one.
                        if (positionOffset < 0.5) {//左移动
                            index = position + 1;
                        }
                        View dayView = mHeaderAdapter.getDayView(index);
                        if (dayView != null) {
                            dayView.setLayoutParams(dayViewLayoutParams);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Each week page keeps its own day row, so the shared params are moved to the
                    // newly selected page's row.
                    currentDayView = mHeaderAdapter.getDayView(position);
                    if (currentDayView != null) {
                        currentDayView.setLayoutParams(dayViewLayoutParams);
                        currentDayView.requestLayout();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        isHeaderPagerDrag = false;
                    }
                }
            });
            // The first header page starts on the earliest day, so measureIndex counts weeks from
            // that day.
            mHeaderAdapter = new MyPagerAdapter(this, min, pageCount);
            mHeaderPager.setAdapter(mHeaderAdapter);
        } catch (ParseException e) {

        }
    }

    /**
     * 将header恢复到顶部并展开日期行到全高，然后同步当前列表的滚动位置
     */
    public void reset() {
        realHeaderLayoutParams.topMargin = 0;
        mHeaderPager.setLayoutParams(realHeaderLayoutParams);
        // At the top the day row has its full height, as measureDayViewHeight(0) gives.
        dayViewLayoutParams.height = dayViewHeight;
        if (currentDayView != null) {
            currentDayView.setLayoutParams(dayViewLayoutParams);
            currentDayView.requestLayout();
        }
        adjustScrolled(mContentPager.getCurrentItem());
        mHeaderPager.requestLayout();
    }

    /**
     * Uses the default-locale Calendar, while formatData uses Locale.CHINA; both produce the same
     * yyyyMMdd form.
     */
    public void setFirstDate4Today() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int todayDate = formatDate(calendar);
        setFirstDate(todayDate);
    }

    public void setFirstDate(int date) {
        // A match at index 0 takes the else branch, which selects the same first key and page.
        // With no day at all there is nothing to select.
        if (data.indexOfKey(date) > 0) {
            // Header and content pager are both driven from the same key, so they stay on the same
            // day.
            mHeaderAdapter.setCurrentItem(date);
            mContentPager.setCurrentItem(data.indexOfKey(date));
        } else if (data.size() > 0) {
            mHeaderAdapter.setCurrentItem(data.keyAt(0));
            mContentPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        int topMargin = realHeaderLayoutParams.topMargin;
        // Skipped only when the margin is 0 and was also 0 at the last adjustment, that is, when
        // the header is already at the top.
        if (!isContentPagerDrag && (topMargin != 0 || topMargin != preTopMargin)) {
            preTopMargin = topMargin;
            isContentPagerDrag = true;
            // Past the halfway point the current position is aligned; otherwise the page coming in
            // from the right is.
            if (positionOffset > 0.5) {
                adjustScrolled(position);
            } else {
                adjustScrolled(position + 1);
            }
            if (currentDayView != null) {
                currentDayView.requestLayout();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Content position indexes the sorted keys, so keyAt turns it back into the date the
        // header should select.
        mHeaderAdapter.setCurrentItem(data.keyAt(position));
        adjustScrolled(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            isContentPagerDrag = false;
        }
    }

    /**
     * Ignores positions outside the adapter, such as position + 1 on the last page. The holder
     * gets the header's visible bottom edge, that is, mHeaderHeight plus the negative top margin.
     * With a height of 300 and a margin of -120, it gets 180.
     */
    public void adjustScrolled(int position) {
        if (position < mContentAdapter.getCount() && position >= 0) {
            ScrollHolder holder = mContentAdapter.getScrollHolder(position);
            int topMargin = realHeaderLayoutParams.topMargin;
            if (holder != null) {
                holder.adjustScroll(mHeaderHeight + topMargin);
            }
        }
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onScrollUpDownChanged(AbsListView view, int delta, int scrollPosition, boolean exact) {
        // Only a real movement changes the header; a delta of 0 leaves it as it is.
        if (delta != 0) {
            //listener 被调用多次,需要过滤
            if (realHeaderLayoutParams.topMargin != scrollPosition) {
                // The margin never goes above mMaxTranslation upward: with a maximum of 200, a
                // scroll position of -350 becomes -200.
                if (scrollPosition < -mMaxTranslation) {
                    scrollPosition = -mMaxTranslation;
                }
                realHeaderLayoutParams.topMargin = scrollPosition;
                //设置 headerPager Y translation
                mHeaderPager.setLayoutParams(realHeaderLayoutParams);
                dayViewLayoutParams.height = measureDayViewHeight(scrollPosition);
                if (currentDayView == null) {
                    // Fetched lazily after a rebuild; this assumes the current header page has
                    // been instantiated.
                    currentDayView = mHeaderAdapter.getDayView(mHeaderPager.getCurrentItem());
                }
                currentDayView.setLayoutParams(dayViewLayoutParams);
            }
        }
    }

    /**
     * Linear between full height at translation 0 and dayViewShowHeight at -mMaxTranslation. With
     * heights of 100 and 75 and a maximum of 200, a translation of -100 gives 100 - 0.5 * 25 = 87
     * after truncation.
     */
    public int measureDayViewHeight(int translation) {
        return (int) ((float) dayViewHeight - (float) -translation / (float) mMaxTranslation
                * (dayViewHeight - dayViewShowHeight));
    }

    //--------内部实现Adapter
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Instantiated pages keyed by position; destroyItem removes them, so lookups return null
         * for pages out of range.
         */
        private SparseArray<View> views = new SparseArray<View>();
        private LayoutInflater mInflater;
        private int pageCount = 0;
        /**
         * yyyyMMdd key of the selected day, or 0 before the first selection.
         */
        private int currentDate = 0;
        private Date startDate;

        public MyPagerAdapter(Context context, Date startDate, int pageCount) {
            this.pageCount = pageCount;
            mInflater = LayoutInflater.from(context);
            this.startDate = startDate;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view == null) {
                view = createView(position);
                views.put(position, view);
            }
            container.addView(view);
            return view;
        }

        /**
         * 创建第 position 周（从 startDate 开始的7天）的view
         *
         * @param position
         * @return
         */
        public View createView(final int position) {
            // The seven week and day button ids are reached as schedule_date1 + i and
            // schedule_day1 + i, so this relies on those ids being consecutive in R. Each button
            // is tagged with its date key, which the check listener and setCurrentItem use to find
            // it again.
            View view = mInflater.inflate(R.layout.schedule_header, null);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_YEAR, position * 7);
            for (int i = 0; i < 7; i++) {
                int date = formatDate(calendar);
                RadioButton weekRadio = (RadioButton) view.findViewById(R.id.schedule_date1 + i);
                String week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT
                        , LanguageSetting.getLocale(getBaseContext()));
                weekRadio.setText(week);
                weekRadio.setTag(date);

                RadioButton dayRadio = (RadioButton) view.findViewById(R.id.schedule_day1 + i);
                String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                dayRadio.setText(day);
                dayRadio.setTag(date);
                //当前日期选择之后
                if (currentDate == date) {
                    weekRadio.setChecked(true);
                    dayRadio.setChecked(true);
                    setScheduleDate((TextView) view.findViewById(R.id.schedule_date)
                            , calendar);
                }
                // Days with no entries in data are disabled and can't be picked.
                if (data.indexOfKey(formatDate(calendar)) < 0) {
                    weekRadio.setEnabled(false);
                    dayRadio.setEnabled(false);
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            final RadioGroup weekGroup = (RadioGroup) view.findViewById(R.id.schedule_week);
            final RadioGroup dayGroup = (RadioGroup) view.findViewById(R.id.schedule_day);
            final RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // clearCheck reports NO_ID; ignore it.
                    if (checkedId == View.NO_ID) {
                        return;
                    }
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    int date = (Integer) radioButton.getTag();
                    // Checking the matching button in the other group fires this listener again.
                    // By then currentDate equals the date, so the guard stops a loop.
                    if (radioButton.isChecked() && currentDate != date) {
                        int indexHeader = measureIndex(currentDate);
                        // The old selection may sit on another week page, whose group doesn't
                        // clear itself, so it is cleared explicitly.
                        clearChecked(indexHeader);
                        currentDate = date;
                        //需要改变contentView的currentItem
                        int index = data.indexOfKey(date);
                        if (index >= 0) {
                            mContentPager.setCurrentItem(index);
                            if (currentDayView != null) {
                                currentDayView.requestLayout();
                            }
                        }
                        if (group == weekGroup) {
                            ((RadioButton) dayGroup.findViewWithTag(date))
                                    .setChecked(true);
                        } else {
                            ((RadioButton) weekGroup.findViewWithTag(date))
                                    .setChecked(true);
                        }
                    }
                }
            };
            weekGroup.setOnCheckedChangeListener(listener);
            dayGroup.setOnCheckedChangeListener(listener);
            return view;
        }

        /**
         * On the current page the RadioGroup already unchecks the old button itself, so only other
         * pages are cleared. Returns the index it was given.
         */
        public int clearChecked(int index) {
            int currentItem = mHeaderPager.getCurrentItem();
            if (index != currentItem) {
                View preView = views.get(index);
                if (preView != null) {
                    RadioGroup weekGroup = (RadioGroup) preView.findViewById(R.id.schedule_week);
                    RadioGroup dayGroup = (RadioGroup) preView.findViewById(R.id.schedule_day);
                    weekGroup.clearCheck();
                    dayGroup.clearCheck();
                }
            }
            return index;
        }

        /**
         * Week page holding the given date, counted from startDate: 9 days after the start gives
         * page 1. Returns -1 if the key can't be parsed.
         */
        public int measureIndex(int item) {
            int i = -1;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                Date date = format.parse(String.valueOf(item));
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTime(date);
                long mill = calendar.getTimeInMillis();
                int offsetDay = (int) TimeUnit.MILLISECONDS.toDays(mill - startDate.getTime());
                i = offsetDay / 7;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return i;
        }

        /**
         * Moves the header to the date's week, clears the previous selection and checks both
         * buttons for the new date if that page already exists; otherwise createView checks them
         * when the page is built.
         */
        public void setCurrentItem(int item) {
            //measure index
            try {
                int index = measureIndex(item);
                mHeaderPager.setCurrentItem(index);
                // Before the first selection currentDate is 0, which has no page to clear.
                if (currentDate != 0) {
                    clearChecked(measureIndex(currentDate));
                }
                currentDate = item;
                if (views.indexOfKey(index) >= 0) {
                    RadioGroup weekGroup = (RadioGroup) views.get(index).findViewById(R.id.schedule_week);
                    ((RadioButton) weekGroup.findViewWithTag(item)).setChecked(true);
                    RadioGroup dayGroup = (RadioGroup) views.get(index).findViewById(R.id.schedule_day);
                    ((RadioButton) dayGroup.findViewWithTag(item)).setChecked(true);
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                    Date date = format.parse(String.valueOf(item));
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    calendar.setTime(date);
                    setScheduleDate((TextView) views.get(index).findViewById(R.id.schedule_date)
                            , calendar);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        public void setScheduleDate(TextView textView, Calendar calendar) {
            String language = LanguageSetting.getLanguage(getBaseContext());
            String month;
            // For Chinese the month is shown as a number; other languages get the full month name
            // in the app's locale.
            if (Locale.CHINA.getLanguage().equals(language)) {
                month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            } else {
                month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG
                        , LanguageSetting.getLocale(getBaseContext()));
            }
            textView.setText(getString(R.string.sc_date, calendar.get(Calendar.YEAR), month));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            views.remove(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * The page's day-row group, or null when the position is beyond the page count or the page
         * isn't instantiated.
         */
        public View getDayView(int position) {
            return position < this.getCount() && views.get(position) != null
                    ? views.get(position).findViewById(R.id.schedule_day) : null;
        }
    }

    /**
     * One list fragment per day key, in key order.
     */
    public class ContentAdapter extends FragmentStatePagerAdapter {
        private SparseArrayCompat<ScrollHolder> mHolders;

        public ContentAdapter(FragmentManager fm) {
            super(fm);
            mHolders = new SparseArrayCompat<ScrollHolder>();
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets that day's list, the saved schedules, and the heights it needs to
            // line up under the header.
            ScheduleListFragment fragment = (ScheduleListFragment) ScheduleListFragment.newInstance(data.valueAt(position)
                    , mySchedules, position, mHeaderHeight, mMinContentHeight);
            fragment.setOnScrollListener(ScheduleActivity.this);
            fragment.setOnChangeListerner(new ScheduleListFragment.OnChangeMyScheduleListener() {
                @Override
                public void onChange(View view, ScheduleBean bean, int position) {
                    // A change only reshapes the pagers in the saved-schedule view; in the full
                    // view the day lists stay the same.
                    if (!mScheduleRadio.isChecked()) {
                        if (mySchedules.size() == 0) {
                            setNoEvent();
                        }
                        data.clear();
                        data.putAll(formatData(mySchedules));
                        mContentAdapter.notifyDataSetChanged();
                        initHeaderPager();
                        // Tries to keep the same day index; if that day is gone, it selects the
                        // last remaining day.
                        if (data.size() > position) {
                            setFirstDate(data.keyAt(position));
                        } else if (data.size() > 0) {
                            int date = data.keyAt(data.size() - 1);
                            setFirstDate(date);
                        }
                    }
                }
            });
            // Holders are kept by position so adjustScrolled can reach the fragment for a page.
            mHolders.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public ScrollHolder getScrollHolder(int position) {
            return mHolders.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every fragment is rebuilt on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStop() {
        // Saved before super.onStop, keyed by confId, which is where onCreate reads them back
        // from.
        AppConfig.saveSchedule(confId, mySchedules);
        super.onStop();
    }
}
