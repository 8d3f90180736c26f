/*
 * Robolectric tests of the schedule screen. open builds ScheduleActivity for a conference id
 * through ConferenceTest.screen plus the isMySchedule extra, then blocks until loading ends in
 * either a day pager adapter or a visible no_schedule view. page, rows and shown reach into the
 * ScheduleListFragment of one day page and its unwrapped MyAdapter, while cell and checked read
 * the radio cells of the week header pager. The tests cover several things: one content page per
 * day with entries, the two pagers steering each other, the empty states, toggling entries into my
 * schedule and saving them through AppConfig when the screen stops, and formatData and sort called
 * directly. My schedule saved in AppConfig outlives one activity, which the toggle test relies on
 * when it reopens the screen.
 */
package com.ralnetra;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnetra.app.AppConfig;
import com.ralnetra.bean.ScheduleBean;
import com.ralnetra.custom.SerializableSparseArray;
import com.ralnetra.ui.ScheduleActivity;
import com.ralnetra.ui.ScheduleListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Launcher.waitUntil;

/** The schedule and my schedule. */
public class ScheduleTest extends AppTestCase {

    /**
     * setup() has created and resumed the activity before the views are looked up; the wait is
     * needed because the pager adapter or the empty view appears only once loading finishes, and
     * accepting either lets one helper serve conferences with and without entries.
     */
    private static ActivityController<ScheduleActivity> open(String confId, boolean mine) {
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class,
                ConferenceTest.screen(ScheduleActivity.class, confId, "Schedule").putExtra("isMySchedule", mine)).setup();
        ViewPager content = (ViewPager) controller.get().findViewById(R.id.sc_content);
        View none = controller.get().findViewById(R.id.no_schedule);
        waitUntil(() -> content.getAdapter() != null || none.getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Only fragments whose view exists count, so a day page that has not been created, or has been
     * torn down, is passed over; no match fails the test with an AssertionError rather than
     * returning null.
     */
    private static ScheduleListFragment page(ScheduleActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScheduleListFragment && fragment.getArguments().getInt("position") == position
                    && fragment.getView() != null) {
                return (ScheduleListFragment) fragment;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static ScheduleListFragment.MyAdapter rows(ScheduleActivity activity, int position) {
        // The list's adapter is a HeaderViewListAdapter, as the cast requires, so the schedule's
        // own MyAdapter is the wrapped one.
        ListView list = (ListView) page(activity, position).getView().findViewById(R.id.schedule_list);
        return (ScheduleListFragment.MyAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Each row of a page as "start end title". */
    private static List<String> shown(ScheduleActivity activity, int position) {
        // The end part is not always a time: assertions below expect labels such as "3 days"
        // there, and "Today" or "All day" in the start part.
        ScheduleListFragment.MyAdapter rows = rows(activity, position);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            ScheduleBean bean = rows.getItem(i);
            shown.add(bean.getStartTimeStr() + " " + bean.getEndTimeStr() + " " + bean.getTitle());
        }
        return shown;
    }

    private static RadioButton cell(ScheduleActivity activity, int id) {
        // getChildAt(0) is the first child of the header pager, not necessarily the page on
        // screen, so this helper is used only where the header has a single week page.
        View header = ((ViewPager) activity.findViewById(R.id.sc_header)).getChildAt(0);
        return (RadioButton) header.findViewById(id);
    }

    @Test
    public void scheduleHasAPagePerDayWithMultiDayEntriesSplitAndSortedRows() {
        ScheduleActivity activity = open("1", false).get();
        ViewPager content = (ViewPager) activity.findViewById(R.id.sc_content);
        ViewPager header = (ViewPager) activity.findViewById(R.id.sc_header);
        // Four days carry entries, so there are four content pages; they all fall in one week, so
        // there is one header page.
        assertEquals(4, content.getAdapter().getCount());
        assertEquals(1, header.getAdapter().getCount());
        ScheduleActivity.MyPagerAdapter weeks = (ScheduleActivity.MyPagerAdapter) header.getAdapter();
        // measureIndex maps a day key to its week page: the key of the seventh cell gives 0 and
        // the key one after it gives page 1.
        assertEquals(0, weeks.measureIndex(20260516));
        assertEquals(1, weeks.measureIndex(20260517));

        // Rows are ordered by start, then by end; on its first day a multi-day entry shows its
        // span ("3 days") as its end.
        assertEquals(Arrays.asList("09:00 10:00 Opening keynote", "09:00 11:30 Workshop", "13:00 3 days Exhibition"),
                shown(activity, 0));
        ListView list = (ListView) page(activity, 0).getView().findViewById(R.id.schedule_list);
        // Row 1 shares its start with row 0 and is the only row whose sc_tag is GONE; asking for
        // row 1 again after row 2 checks that the result depends only on the position and not on
        // the previous getView call.
        for (int row : new int[]{0, 1, 2, 1}) {
            View view = rows(activity, 0).getView(row, null, list);
            assertEquals(row == 1 ? View.GONE : View.VISIBLE, view.findViewById(R.id.sc_tag).getVisibility());
        }
        // On a middle day the multi-day entry reads "All day"; containsAll leaves the order of
        // that page unchecked.
        assertTrue(shown(activity, 1).containsAll(Arrays.asList("All day 3 days Exhibition", "All day 1 day Registration")));
        // Only days with entries are enabled (four true values, matching the four pages), and the
        // date cells carry consecutive day keys as tags.
        boolean[] enabled = {true, true, true, false, false, true, false};
        for (int i = 0; i < 7; i++) {
            assertEquals(enabled[i], cell(activity, R.id.schedule_day1 + i).isEnabled());
            assertEquals(20260510 + i, cell(activity, R.id.schedule_date1 + i).getTag());
        }
        assertTrue(cell(activity, R.id.schedule_day1).isChecked());
        assertTrue(cell(activity, R.id.schedule_date1).isChecked());

        // A content index counts the enabled days before the chosen cell: day 3 has days 1 and 2
        // before it, so it maps to page 2, and day 6 has days 1, 2 and 3, so it maps to page 3.
        // Checking a day cell also checks the matching date cell.
        cell(activity, R.id.schedule_day3).setChecked(true);
        assertEquals(2, content.getCurrentItem());
        assertTrue(cell(activity, R.id.schedule_date3).isChecked());
        // The page just shown fills its list later, so the read waits for its two rows.
        waitUntil(() -> shown(activity, 2).size() == 2);
        // On its last day the multi-day entry shows "Today" as its start and its end time as its
        // end.
        assertEquals(Arrays.asList("Today 17:00 Exhibition", "16:00 17:00 Closing"), shown(activity, 2));

        // Paging the content pager steers the header the other way, moving the check from day 3 to
        // day 6.
        content.setCurrentItem(3);
        assertTrue(cell(activity, R.id.schedule_day6).isChecked());
        assertFalse(cell(activity, R.id.schedule_day3).isChecked());
    }

    /** Tags of the checked day and week cells on every week page. */
    private static List<Object> checked(ScheduleActivity activity) {
        ViewPager header = (ViewPager) activity.findViewById(R.id.sc_header);
        List<Object> checked = new ArrayList<>();
        for (int page = 0; page < header.getChildCount(); page++) {
            for (int id : new int[]{R.id.schedule_week, R.id.schedule_day}) {
                RadioGroup group = (RadioGroup) header.getChildAt(page).findViewById(id);
                if (group.getCheckedRadioButtonId() != -1) {
                    checked.add(group.findViewById(group.getCheckedRadioButtonId()).getTag());
                }
            }
        }
        return checked;
    }

    @Test
    public void swipingBackToAnEarlierWeekLeavesOnlyTheSelectedDayChecked() {
        // Conference 4 spans two week pages.
        ScheduleActivity activity = open("4", false).get();
        ViewPager content = (ViewPager) activity.findViewById(R.id.sc_content);
        ViewPager header = (ViewPager) activity.findViewById(R.id.sc_header);
        // The header's child order need not match its page order, so the day cell is looked up by
        // tag on every child and checked wherever it is found.
        header.setCurrentItem(1);
        for (int page = 0; page < header.getChildCount(); page++) {
            View day = header.getChildAt(page).findViewWithTag(20260716);
            if (day != null) {
                ((RadioButton) day).setChecked(true);
            }
        }
        assertEquals(3, content.getCurrentItem());
        // Across both week pages exactly one week cell and one day cell are checked, and both
        // carry the chosen day's tag.
        assertEquals(Arrays.asList((Object) 20260716, 20260716), checked(activity));

        // Stepping back through page 2 to page 1 crosses into the earlier week: the header flips
        // to page 0 and both checks move to that day, with none left on the later week.
        content.setCurrentItem(2);
        content.setCurrentItem(1);
        assertEquals(0, header.getCurrentItem());
        assertEquals(Arrays.asList((Object) 20260709, 20260709), checked(activity));

        // After switching to my schedule and back, the header is measured at its own size and
        // moved again; its top margin must then be 0 and the day row of page 1 must have the full
        // schedule_day_height.
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.sc_switch);
        tabs.check(R.id.sc_my_schedule);
        tabs.check(R.id.sc_schedule);
        header.measure(View.MeasureSpec.makeMeasureSpec(header.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(header.getHeight(), View.MeasureSpec.EXACTLY));
        header.setCurrentItem(1);
        assertEquals(0, ((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.schedule_day_height),
                ((ScheduleActivity.MyPagerAdapter) header.getAdapter()).getDayView(1).getLayoutParams().height);
    }

    @Test
    public void aConferenceWithoutEntriesSaysSo() {
        // Conference 2 has no entries, so the empty view and the schedule_no text show.
        // my_schedule_add stays hidden; as the next test shows, that button belongs to an empty my
        // schedule.
        ScheduleActivity activity = open("2", false).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_schedule).getVisibility());
        assertEquals(activity.getString(R.string.schedule_no), ConferenceTest.text(activity, R.id.events_text));
        assertEquals(View.GONE, activity.findViewById(R.id.my_schedule_add).getVisibility());
    }

    @Test
    public void myScheduleTogglesEntriesAndIsSavedWhenTheScreenStops() {
        ActivityController<ScheduleActivity> controller = open("1", false);
        ScheduleActivity activity = controller.get();
        ListView list = (ListView) page(activity, 0).getView().findViewById(R.id.schedule_list);
        // A row's sc_add image shows sc_add while the entry is not in my schedule, and sc_selected
        // once a click adds it.
        ImageView add = (ImageView) rows(activity, 0).getView(0, null, list).findViewById(R.id.sc_add);
        assertEquals(R.drawable.sc_add, shadowOf(add.getDrawable()).getCreatedFromResId());
        add.performClick();
        assertEquals(R.drawable.sc_selected, shadowOf(add.getDrawable()).getCreatedFromResId());

        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.sc_switch);
        // In my schedule only the added entry's day remains, so the pager drops to one page.
        tabs.check(R.id.sc_my_schedule);
        ViewPager content = (ViewPager) activity.findViewById(R.id.sc_content);
        waitUntil(() -> content.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("09:00 10:00 Opening keynote"), shown(activity, 0));

        ListView mine = (ListView) page(activity, 0).getView().findViewById(R.id.schedule_list);
        // Clicking the selected icon removes the entry and leaves the list empty, so the empty
        // view shows the schedule_my_no text. my_schedule_add then leads back to the full schedule
        // with its four pages.
        rows(activity, 0).getView(0, null, mine).findViewById(R.id.sc_add).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_schedule).getVisibility());
        assertEquals(activity.getString(R.string.schedule_my_no), ConferenceTest.text(activity, R.id.events_text));
        activity.findViewById(R.id.my_schedule_add).performClick();
        waitUntil(() -> content.getAdapter().getCount() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.no_schedule).getVisibility());

        ListView again = (ListView) page(activity, 0).getView().findViewById(R.id.schedule_list);
        // Row 1 of page 0 is the Workshop. pause().stop() is what saves my schedule, and the
        // keynote removed earlier must stay gone, so the saved first entry is the Workshop.
        rows(activity, 0).getView(1, null, again).findViewById(R.id.sc_add).performClick();
        controller.pause().stop();
        assertEquals("Workshop", AppConfig.getSchedule("1").get(0).getTitle());

        // Reopening with isMySchedule set to true reads the saved list back.
        ScheduleActivity reopened = open("1", true).get();
        assertEquals(Arrays.asList("09:00 11:30 Workshop"), shown(reopened, 0));
    }

    @Test
    public void formatDataSplitsByDayAndSortPutsTodayThenAllDayThenTimes() throws Exception {
        // Conference 2 is opened only to get an activity to call formatData on.
        ScheduleActivity activity = open("2", false).get();
        List<ScheduleBean> beans = new Gson().fromJson("["
                + "{\"id\":1,\"start_time\":\"2026-12-30 22:00\",\"end_time\":\"2027-01-01 01:30\"},"
                + "{\"id\":2,\"start_time\":\"2026-12-31 00:00\",\"end_time\":\"2026-12-31 00:00\"},"
                + "{\"id\":3,\"start_time\":\"2026-12-31 08:05\",\"end_time\":\"2026-12-31 09:00\"},"
                + "{\"id\":4,\"start_time\":\"2026-12-31 08:05\",\"end_time\":\"2026-12-31 08:30\"},"
                + "{\"id\":5,\"start_time\":\"2026-12-30 23:00\",\"end_time\":\"2027-01-01 02:00\"}]",
                new TypeToken<List<ScheduleBean>>() { }.getType());
        Locale locale = Locale.getDefault();
        // The default Locale is JVM-wide, so the finally block restores it even if formatData
        // throws; the strings asserted below are therefore produced under a German default locale.
        Locale.setDefault(Locale.GERMANY);
        SerializableSparseArray<List<ScheduleBean>> days;
        try {
            days = activity.formatData(beans);
        } finally {
            Locale.setDefault(locale);
        }
        // Writing days out and reading them back checks that SerializableSparseArray and the beans
        // inside it survive Java serialization before any assertion reads them.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(days);
        days = (SerializableSparseArray<List<ScheduleBean>>) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Bean 1 runs from 22:00 on the first key to 01:30 two days later, so it is split across
        // three keys. On the first key it reads "22:00" to "3 days", and on the last "Today" to
        // "01:30".
        assertEquals(3, days.size());
        assertEquals(20261230, days.keyAt(0));
        assertEquals(20270101, days.keyAt(2));
        assertEquals("22:00", days.get(20261230).get(0).getStartTimeStr());
        assertEquals("3 days", days.get(20261230).get(0).getEndTimeStr());
        assertEquals("Today", days.get(20270101).get(0).getStartTimeStr());
        assertEquals("01:30", days.get(20270101).get(0).getEndTimeStr());

        // Conference 1's first page serves only as an object that has sort.
        ScheduleListFragment sorter = page(open("1", false).get(), 0);
        // Copying keeps addAll and sort from changing the lists held in days.
        List<ScheduleBean> day = new ArrayList<>(days.get(20261231));
        day.addAll(days.get(20270101));
        List<String> order = new ArrayList<>();
        for (ScheduleBean bean : sorter.sort(day)) {
            order.add(bean.getStartTimeStr() + " " + bean.getEndTimeStr());
        }
        // Worked order: beans 1 and 5 on their last day read "Today" and come first, ordered by
        // end time (01:30 before 02:00). The three all-day rows follow: beans 1 and 5 spanning
        // three days, and bean 2, whose zero-length midnight entry reads "1 day". Timed rows come
        // last, ordered by start and then by end, so bean 4 (08:05 to 08:30) comes before bean 3
        // despite its higher id.
        assertEquals(Arrays.asList("Today 01:30", "Today 02:00", "All day 3 days", "All day 1 day",
                "All day 3 days", "08:05 08:30", "08:05 09:00"), order);
    }
}
