/*
 * Shows one page of schedule entries in a ListView that starts with a blank header of the given
 * height and ends, when the rows are short, with a transparent footer that pads the list to the
 * given minimum height. newInstance packs the entries, the selected entries and the sizes into
 * arguments; onCreate reads them, loads the label strings and sorts the entries; onCreateView adds
 * the header; onActivityCreated attaches the scroll observer and adapter and then measures the
 * rows for the footer. adjustScroll lets a caller move the list to a shared scroll offset. Tapping
 * an entry's icon adds it to or removes it from the selected list, and only a removal calls the
 * change listener.
 */
package com.ralnetra.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetra.R;
import com.ralnetra.adapter.SimpleBaseAdapter;
import com.ralnetra.adapter.ViewHolder;
import com.ralnetra.bean.ScheduleBean;
import com.ralnetra.custom.ListViewScrollObserver;
import com.ralnetra.custom.ScrollHolder;
import com.ralnetra.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 * 满屏容器 listview 容器  、 
 *    注意 header 高度设置问题 mHeaderHeight - mListView.getDividerHeight()
 */
public class ScheduleListFragment extends Fragment implements ScrollHolder {

    /**
     * Keys written by newInstance and read back in onCreate and measureListViewHeight, so each
     * pair must stay identical.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_HEADER = "headerHeight";
    private static final String ARG_MIN_HEIGHT = "minHeight";
    private static final String ARG_DATA = "data";
    private static final String ARG_MY_SCHEDULES = "mySchedule";

    /**
     * May stay null; it is called only when an entry is taken out of mySchedlues, never when one
     * is added.
     */
    private ScheduleListFragment.OnChangeMyScheduleListener onChangeListerner;
    /**
     * Page index from the arguments, passed back unchanged in onChange.
     */
    private int mPosition;
    private ListViewScrollObserver.OnListViewScrollListener onListViewScrollListener;

    private ListView mListView;
    private List<ScheduleBean> data = new ArrayList<>();
    /**
     * Selected entries; icon state and toggling rely on contains and remove, so they follow
     * ScheduleBean's equals.
     */
    private List<ScheduleBean> mySchedlues;
    private int mHeaderHeight = 0;
    private int minHeight = 0;
    /**
     * Localized labels, empty until onCreate loads them; the comparator and the adapter compare
     * start texts against them.
     */
    String allDay= "";
    String today= "";
    String finish= "";
    String day= "";

    public ScheduleListFragment(){

    }

    /**
     * Read only in onActivityCreated, so it must be set before that callback to take effect.
     */
    public void setOnScrollListener(ListViewScrollObserver.OnListViewScrollListener l) {
        onListViewScrollListener = l;
    }

    public void setOnChangeListerner(ScheduleListFragment.OnChangeMyScheduleListener onChangeListerner) {
        this.onChangeListerner = onChangeListerner;
    }

    /**
     * Both lists are cast to ArrayList to be stored as Serializable, so any other List type throws
     * ClassCastException here.
     */
    public static Fragment newInstance(List<ScheduleBean> data, List<ScheduleBean> mySchedlues, int pos, int headerHeight, int minHeight) {
        ScheduleListFragment f = new ScheduleListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, pos);
        b.putInt(ARG_HEADER, headerHeight);
        b.putInt(ARG_MIN_HEIGHT, minHeight);
        b.putSerializable(ARG_DATA,(ArrayList) data);
        b.putSerializable(ARG_MY_SCHEDULES,(ArrayList) mySchedlues);
        f.setArguments(b);

        return f;
    }

    /**
     * Sorts the given list in place and returns that same list. Entries whose start text equals
     * the today label come first, then the all-day label, then entries by clock time. Entries of
     * the same rank keep their order.
     */
    public List<ScheduleBean> sort(List<ScheduleBean> data){
        // Example: starts "09:30" and "14:00" become 930 and 1400, so 09:30 sorts first; with
        // equal starts, an end text containing the day label comes before one that does not, and
        // otherwise the earlier end comes first.
        Collections.sort(data, new Comparator<ScheduleBean>(){
            /**
             * "-1代表小于；1代表大于；0代表等于"
             */
            public int compare(final ScheduleBean e1, ScheduleBean e2) {
                String startTimeStr1 = e1.getStartTimeStr();
                String startTimeStr2 = e2.getStartTimeStr();
                if (today.equals(startTimeStr1) != today.equals(startTimeStr2)) {
                    return today.equals(startTimeStr1) ? -1 : 1;
                }
                if (allDay.equals(startTimeStr1) != allDay.equals(startTimeStr2)) {
                    return allDay.equals(startTimeStr1) ? -1 : 1;
                }
                if (today.equals(startTimeStr1) || allDay.equals(startTimeStr1)) {
                    return 0;
                }
                // Removing the colon turns a clock text into a number that orders like the time,
                // so "09:05" gives 905; text that is not a label or a clock time throws
                // NumberFormatException.
                int startTime1 = Integer.valueOf(startTimeStr1.replace(":", ""));
                int startTime2 = Integer.valueOf(startTimeStr2.replace(":", ""));
                if (startTime1 > startTime2) {
                    return 1;
                }
                if (startTime1 == startTime2) {
                    String endTimeStr1 = e1.getEndTimeStr();
                    String endTimeStr2 = e2.getEndTimeStr();
                    if (endTimeStr1.contains(day) != endTimeStr2.contains(day)) {
                        return endTimeStr1.contains(day) ? -1 : 1;
                    }
                    if (endTimeStr1.contains(day)) {
                        return 0;
                    }
                    int endTime1 = Integer.valueOf(endTimeStr1.replace(":", ""));
                    int endTime2 = Integer.valueOf(endTimeStr2.replace(":", ""));
                    if (endTime1 < endTime2) {
                        return -1;
                    }
                    return endTime1 == endTime2 ? 0 : 1;
                }
                // Reached only when startTime1 is smaller.
                return -1;
            }});
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment came from newInstance; the default
        // constructor alone leaves it null.
        mPosition = getArguments().getInt(ARG_POSITION);
        mHeaderHeight = getArguments().getInt(ARG_HEADER);
        // The labels must be loaded before sort runs below, because the comparator reads them.
        allDay= getActivity().getString(R.string.all_day);
        today= getActivity().getString(R.string.today);
        finish= getActivity().getString(R.string.finish);
        day= getActivity().getString(R.string.day);
        data = sort((ArrayList<ScheduleBean>) getArguments().getSerializable(ARG_DATA));
        mySchedlues = (ArrayList<ScheduleBean>) getArguments().getSerializable(ARG_MY_SCHEDULES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.schedule_content, null);
        mListView = (ListView) v.findViewById(R.id.schedule_list);

        // A divider is drawn below the header, so subtracting its height makes header plus divider
        // equal mHeaderHeight; e.g. 300 and 2 give a 298-pixel view.
        View dummyHeader = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight - mListView.getDividerHeight());
        dummyHeader.setLayoutParams(params);
        dummyHeader.setBackgroundColor(Color.WHITE);
        // The header takes list position 0, so the first entry is at position 1, which
        // adjustScroll depends on.
        mListView.addHeaderView(dummyHeader);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListViewScrollObserver listViewScrollObserver = new ListViewScrollObserver(mListView);
        listViewScrollObserver.setOnScrollUpAndDownListener(onListViewScrollListener);
        listViewScrollObserver.setHeaderHeight(mHeaderHeight);

        // The adapter must be set before measureListViewHeight, which reads it back from the list.
        mListView.setAdapter(new MyAdapter(getActivity(), data));

        measureListViewHeight();
    }

    /**
     * 计算ListView item的总高度，高度不够时添加footer
     */
    public void measureListViewHeight() {
        int totalHeight;
        ListAdapter mAdapter = mListView.getAdapter();

        if (mAdapter == null) {
            totalHeight = 0;
        } else {
            totalHeight = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // mAdapter.getCount()返回数据项的数目
                View mView = mAdapter.getView(i, null, mListView);

                totalHeight += SystemUtils.measureHeight(mView);
            }
        }

        // 高度不够，添加一个view放在footer里
        View dummyFooter = new View(getActivity());

        // Example: minimum 1200, rows 500, header 300 give a 400-pixel footer; a result of zero or
        // less adds no footer.
        int minHeight = getArguments().getInt(ARG_MIN_HEIGHT);
        int temp = minHeight - totalHeight - mHeaderHeight;

        if (temp > 0) {

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, temp);
            dummyFooter.setLayoutParams(params);
            dummyFooter.setBackgroundColor(Color.TRANSPARENT);
            mListView.addFooterView(dummyFooter);
            mListView.requestLayout();
        }
    }

    /**
     * 第一个Item位置可见，强制切换到两个ListView的融合点
     */
    @Override
    public void adjustScroll(int scrollH) {
        // Puts the first entry scrollH pixels from the top; when scrollH is 0 this runs only while
        // the header is still visible, leaving a list already scrolled past it alone.
        if (scrollH != 0 || mListView.getFirstVisiblePosition() < 1)
            mListView.setSelectionFromTop(1, scrollH);
    }

    /**
     * Rows read the fragment's own data list by position rather than the adapter's copy, so the
     * two must be the same list.
     */
    public class MyAdapter extends SimpleBaseAdapter<ScheduleBean> {

        public MyAdapter(Context context, List<ScheduleBean> dataList) {
            super(context, dataList);
        }

        @Override
        public int getViewLayout() {
            return R.layout.schedule_item;
        }

        /**
         * Overwritten on every bind, so no state carries over between rows.
         */
        private String preTag = "";

        @Override
        public View getItemView(View concertView, final int position, ViewHolder holder) {

            // Taken from the row above, whatever order rows are bound in; the top row always
            // shows its tag.
            preTag = position == 0 ? "" : data.get(position - 1).getStartTimeStr();
            TextView tag = holder.getView(R.id.sc_tag);

            ScheduleBean bean = data.get(position);

            String startTimeStr = bean.getStartTimeStr();
            if (!startTimeStr.equals(preTag)) {
                // The today label is shown under the finish label. Example: starts "09:00",
                // "09:00", "10:00" show tags on rows 0 and 2 only.
                if (startTimeStr.equals(today)) {
                    tag.setText(finish);
                } else {
                    tag.setText(startTimeStr);
                }
                tag.setVisibility(View.VISIBLE);
                holder.getView(R.id.sc_split).setVisibility(View.VISIBLE);
            }else{
                tag.setVisibility(View.GONE);
                holder.getView(R.id.sc_split).setVisibility(View.GONE);
            }

            TextView startTime = holder.getView(R.id.sc_start_time);
            startTime.setText(startTimeStr);

            TextView endTime = holder.getView(R.id.sc_end_time);
            endTime.setText(bean.getEndTimeStr());

            TextView title = holder.getView(R.id.sc_title);
            title.setText(bean.getTitle());

            TextView locationView = holder.getView(R.id.sc_location);
            String location = bean.getLocation();
            // Each branch sets visibility explicitly because recycled row views keep their old
            // state; null or blank text hides the block.
            if (location != null && !"".equals(location.trim())) {
                holder.getView(R.id.sc_location_lay).setVisibility(View.VISIBLE);
                locationView.setText(location);
            } else {
                holder.getView(R.id.sc_location_lay).setVisibility(View.GONE);
            }
            TextView speakerView = holder.getView(R.id.sc_speaker);
            String speaker = bean.getSpeaker();
            if (speaker != null && !"".equals(speaker.trim())) {
                holder.getView(R.id.sc_speaker_lay).setVisibility(View.VISIBLE);
                speakerView.setText(speaker);
            } else {
                holder.getView(R.id.sc_speaker_lay).setVisibility(View.GONE);
            }
            ImageView icon = holder.getView(R.id.sc_add);

            // The icon reflects whether this entry is currently selected.
            if (mySchedlues.contains(bean)) {
                icon.setImageResource(R.drawable.sc_selected);
            } else {
                icon.setImageResource(R.drawable.sc_add);
            }
            // A new listener per bind holds this row's entry, so a recycled view never toggles an
            // earlier entry.
            icon.setOnClickListener(new MyOnClickListener(bean));
            return concertView;
        }

        public class MyOnClickListener implements View.OnClickListener {

            private ScheduleBean bean;

            public MyOnClickListener(ScheduleBean bean){
                this.bean = bean;
            }
            @Override
            public void onClick(View v) {
                // The icon is updated directly instead of redrawing the list; only the removal
                // branch notifies the listener.
                if (mySchedlues.contains(bean)) {
                    ((ImageView) v).setImageResource(R.drawable.sc_add);
                    mySchedlues.remove(bean );
                    if (onChangeListerner != null) {
                        onChangeListerner.onChange(v, bean , mPosition);
                    }
                } else {
                    ((ImageView) v).setImageResource(R.drawable.sc_selected);
                    mySchedlues.add(bean);
                }
            }
        }
    }

    public interface OnChangeMyScheduleListener {

        void onChange(View v, ScheduleBean bean, int position);
    }
}
