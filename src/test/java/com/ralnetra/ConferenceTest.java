/*
 * Drives conference screens under Robolectric against the ConferenceServer. The tests cover the
 * home grid and where each entry leads, sharing, reading news and its unread badge, the
 * information screens, InfoBean's time text, and how a failed or mismatched answer reaches the
 * user. Screens start with the extras the app passes, and each asynchronous load is awaited with
 * waitUntil before any assertion.
 */
package com.ralnetra;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralnetra.app.AppConfig;
import com.ralnetra.bean.InfoBean;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.RequestManager;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.ui.DetailActivity;
import com.ralnetra.ui.InformationActivity;
import com.ralnetra.ui.MeetingGuestActivity;
import com.ralnetra.ui.MeetingInfoActivity;
import com.ralnetra.ui.MeetingMainActivity;
import com.ralnetra.ui.MeetingManualActivity;
import com.ralnetra.ui.MeetingNewsActivity;
import com.ralnetra.ui.MeetingOrganizerActivity;
import com.ralnetra.ui.MeetingPartnerActivity;
import com.ralnetra.ui.MeetingVenueActivity;
import com.ralnetra.ui.ScheduleActivity;
import com.ralnetra.utils.LanguageSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Launcher.waitUntil;

/** A conference's home, share, news and information. */
public class ConferenceTest extends AppTestCase {

    static Intent screen(Class<?> type, String confId, String title) {
        // The component is set by name under the app package, with confId and title extras; title
        // may be null.
        return new Intent(Intent.ACTION_VIEW).setClassName("com.ralnetra", type.getName())
                .putExtra("confId", confId).putExtra("title", title);
    }

    static String text(android.app.Activity activity, int id) {
        // The view must be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView loadedGrid(MeetingMainActivity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.meeting_menu);
        // Requires both an adapter and a non-empty name, so the assertions run only after the
        // conference and its menu have loaded.
        waitUntil(() -> grid.getAdapter() != null && !text(activity, R.id.meeting_name).isEmpty());
        return grid;
    }

    @Test
    public void homeShowsHeaderAndEnabledMenuInOrderAndEachEntryOpensItsScreen() {
        MeetingMainActivity activity = Robolectric.buildActivity(MeetingMainActivity.class,
                screen(MeetingMainActivity.class, "1", null)).setup().get();
        RecyclerView grid = loadedGrid(activity);
        assertEquals("Cloud Summit", text(activity, R.id.meeting_name));
        assertEquals("2026/05/10-2026/05/15", text(activity, R.id.meeting_date));
        assertEquals("Beijing", text(activity, R.id.meeting_location));
        // Opening a conference is expected to leave the language at zh and to put that conference
        // first in AppConfig's user list.
        assertEquals("zh", LanguageSetting.getLanguage(activity.getBaseContext()));
        assertEquals(1, AppConfig.getUserConfs().get(0).getId());

        List<String> names = new ArrayList<>();
        // Entries 0 and 8 both open ScheduleActivity; the last one is told apart by its
        // isMySchedule extra.
        Class<?>[] screens = {ScheduleActivity.class, MeetingNewsActivity.class, MeetingGuestActivity.class,
                MeetingOrganizerActivity.class, MeetingPartnerActivity.class, MeetingManualActivity.class,
                MeetingInfoActivity.class, MeetingVenueActivity.class, ScheduleActivity.class};
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = HomeTest.item(grid, i);
            names.add(((TextView) item.findViewById(R.id.menu_item_text)).getText().toString());
            item.performClick();
            // getNextStartedActivity pops the intent, so each click is checked on its own and the
            // queue ends empty.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("confId"));
            // Each screen receives the entry's label as its title.
            assertEquals(names.get(i), next.getStringExtra("title"));
        }
        assertEquals(Arrays.asList("Schedule", "News", "Guests", "Organizers", "Partners", "Manual",
                "About the summit", "Venues", "My schedule"), names);
        assertEquals(true, shadowOf(activity).peekNextStartedActivity() == null);
        // Entry 8 is clicked again because the loop already popped its intent.
        HomeTest.item(grid, 8).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isMySchedule", false));
    }

    @Test
    public void shareHandsNameDatesAddressAndLogoToTheSharingStandIn() {
        // Conference 99 fails to load and shows a toast; sharing from that page must then log
        // nothing.
        MeetingMainActivity unknown = Robolectric.buildActivity(MeetingMainActivity.class,
                screen(MeetingMainActivity.class, "99", null)).setup().get();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        unknown.findViewById(R.id.title_right).performClick();
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").isEmpty());

        MeetingMainActivity activity = Robolectric.buildActivity(MeetingMainActivity.class,
                screen(MeetingMainActivity.class, "1", null)).setup().get();
        loadedGrid(activity);
        activity.findViewById(R.id.title_right).performClick();
        // Idling the main looper runs whatever the click queued, so the log entry and the toast
        // are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String shared = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
        // The shared text is the name, the dates and the address on three lines.
        assertTrue(shared, shared.contains("text=Cloud Summit\n2026/05/10-2026/05/15\n1 Expo Road, Beijing"));
        // (?s) lets the dot cross newlines; the image must be an absolute .jpg path.
        assertTrue(shared, shared.matches("(?s).*imagePath=/\\S+\\.jpg.*"));
        assertEquals(activity.getString(R.string.share_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingNewsMarksItReadForGoodAndLowersTheBadge() {
        ActivityController<MeetingMainActivity> home = Robolectric.buildActivity(MeetingMainActivity.class,
                screen(MeetingMainActivity.class, "1", null)).setup();
        RecyclerView grid = loadedGrid(home.get());
        TextView badge = (TextView) HomeTest.item(grid, 1).findViewById(R.id.count);
        // Once loaded, the badge counts three unread news items.
        waitUntil(() -> "3".equals(badge.getText().toString()));
        // Home is paused and stopped so that restarting it later can be checked for a refreshed
        // badge.
        home.pause().stop();

        MeetingNewsActivity news = Robolectric.buildActivity(MeetingNewsActivity.class,
                screen(MeetingNewsActivity.class, "1", "News")).setup().get();
        ListView rows = (ListView) news.findViewById(R.id.guest_lv);
        waitUntil(() -> rows.getAdapter() != null);
        // The row is built straight from the adapter with no convertView; the click handler works
        // on this same view, so its marker can be checked before and after the click.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_unread).getVisibility());
        rows.performItemClick(row, 1, 1);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.news_unread).getVisibility());

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        assertEquals("Keynote moved", text(detail, R.id.topic));
        assertEquals("The keynote is in Hall B.", text(detail, R.id.content));
        // For news, the detail hides the position row and the image.
        assertEquals(View.GONE, detail.findViewById(R.id.position_lay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_image).getVisibility());

        // The restarted home shows two without any waiting, so the read item is already taken off
        // by the time it resumes.
        home.restart().start().resume();
        assertEquals("2", badge.getText().toString());
        MeetingNewsActivity again = Robolectric.buildActivity(MeetingNewsActivity.class,
                screen(MeetingNewsActivity.class, "1", "News")).setup().get();
        ListView fresh = (ListView) again.findViewById(R.id.guest_lv);
        waitUntil(() -> fresh.getAdapter() != null);
        // A new news screen still shows row 1 as read and row 0 as unread, so the read mark
        // outlives the activity.
        assertEquals(View.INVISIBLE, fresh.getAdapter().getView(1, null, fresh).findViewById(R.id.news_unread).getVisibility());
        assertEquals(View.VISIBLE, fresh.getAdapter().getView(0, null, fresh).findViewById(R.id.news_unread).getVisibility());
    }

    @Test
    public void informationShowsTheConferenceAndItsItems() {
        MeetingInfoActivity info = Robolectric.buildActivity(MeetingInfoActivity.class,
                screen(MeetingInfoActivity.class, "1", "About the summit")).setup().get();
        waitUntil(() -> !text(info, R.id.info_name).isEmpty());
        assertEquals("2026/05/10-2026/05/15", text(info, R.id.info_time));
        assertEquals("Beijing", text(info, R.id.info_city));
        assertEquals("Three days of cloud talks", text(info, R.id.info_desc));
        // The more button's intent is used next to build InformationActivity.
        info.findViewById(R.id.info_more).performClick();

        InformationActivity list = Robolectric.buildActivity(InformationActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView items = (RecyclerView) list.findViewById(R.id.info_information);
        // Conference 1 has two information items.
        waitUntil(() -> items.getAdapter().getItemCount() == 2);
        HomeTest.item(items, 1).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Lunch", text(detail, R.id.topic));
        // The detail's title bar shows the screen title passed along, not the item's title.
        assertEquals("About the summit", text(detail, R.id.title));
        assertEquals(View.GONE, detail.findViewById(R.id.location_lay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_image).getVisibility());

        MeetingInfoActivity bare = Robolectric.buildActivity(MeetingInfoActivity.class,
                screen(MeetingInfoActivity.class, "2", "About")).setup().get();
        waitUntil(() -> !text(bare, R.id.info_name).isEmpty());
        // Conference 2's answer leaves both the more button and the description icon hidden.
        assertEquals(View.GONE, bare.findViewById(R.id.info_more).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.desc_icon).getVisibility());
    }

    @Test
    public void infoTimeNeedsBothEnds() {
        // The JSON holds only a start, so the time text stays empty until an end is set; after
        // that, the start's clock time is dropped and dashes become slashes.
        InfoBean info = new Gson().fromJson("{\"data\":{\"startDate\":\"2026-04-20 08:00\"}}", InfoBean.class);
        assertEquals("", info.getTime());
        info.setEndDate("2026-04-22");
        assertEquals("2026/04/20-2026/04/22", info.getTime());
    }

    @Test
    public void aFailedRequestToastsLoadingFailed() {
        MeetingMainActivity activity = Robolectric.buildActivity(MeetingMainActivity.class,
                screen(MeetingMainActivity.class, "99", null)).setup().get();
        // The failure reaches the user as a loading_failed toast.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListWhereAnObjectIsExpectedFailsAsAParseErrorNamingBeginArray() {
        // A one-element array lets the lambda store the error.
        VolleyError[] error = new VolleyError[1];
        // The getNews answer's data is a list, while InfoBean expects an object there.
        RequestManager.addRequest(new GsonRequest<>(UrlHelper.formatUrl("getNews", "1"), Request.Method.GET,
                InfoBean.class, null, response -> { }, e -> error[0] = e), "test");
        waitUntil(() -> error[0] != null);
        assertTrue(error[0] instanceof ParseError);
        // ParseError keeps the Gson exception as its cause and, being built from it, takes the
        // cause's toString as its message, so Gson's BEGIN_ARRAY wording shows through.
        assertTrue(error[0].getMessage().contains("BEGIN_ARRAY"));
    }
}
