/*
 * Robolectric tests of the conference list screens and of TestActivity. Each screen is built from
 * the intent that ConferenceTest.screen makes out of a conference id and a title. The stub
 * server's data differs by id: "1" holds full lists, "2" none, and "3" a single venue. The helpers
 * open, tap and row all work on the ListView with id guest_lv, which these screens share. open
 * waits for its adapter, row inflates a row straight from the adapter, and tap clicks a row and
 * builds the detail screen from the intent it started.
 */
package com.ralnetra;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.ralnetra.test.TestActivity;
import com.ralnetra.ui.DetailActivity;
import com.ralnetra.ui.ImageTextActivity;
import com.ralnetra.ui.MeetingGuestActivity;
import com.ralnetra.ui.MeetingManualActivity;
import com.ralnetra.ui.MeetingOrganizerActivity;
import com.ralnetra.ui.MeetingPartnerActivity;
import com.ralnetra.ui.MeetingVenueActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.ralnetra.ConferenceTest.screen;
import static com.ralnetra.ConferenceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Launcher.waitUntil;

/** Guests, partners, organizers, manual, venues and TestActivity. */
public class ListsTest extends AppTestCase {

    private static <T extends Activity> T open(Class<T> type, String confId, String title) {
        T activity = Robolectric.buildActivity(type, screen(type, confId, title)).setup().get();
        ListView rows = (ListView) activity.findViewById(R.id.guest_lv);
        // The adapter is set only once the list data has loaded, so a non-null adapter is what the
        // wait keys on.
        waitUntil(() -> rows.getAdapter() != null);
        return activity;
    }

    /** Taps a row and opens the detail screen it asks for. */
    private static <T extends Activity> T tap(Activity list, int position, Class<T> detail) {
        ListView rows = (ListView) list.findViewById(R.id.guest_lv);
        // getView with a null convertView inflates a fresh row, and the position doubles as the
        // item id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        // The detail is built from the intent the list started, so it receives the same extras;
        // the callers' assertions run straight after setup without waiting.
        return Robolectric.buildActivity(detail, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static String row(Activity list, int position, int id) {
        ListView rows = (ListView) list.findViewById(R.id.guest_lv);
        // Reads a TextView of a freshly inflated row, so it reflects the adapter's data rather
        // than what the ListView has on screen.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    @Test
    public void guestsListAndOpenTheirDetailHidingAnEmptyPosition() {
        MeetingGuestActivity guests = open(MeetingGuestActivity.class, "1", "Guests");
        // Guest 0 has a position: the detail shows the name as topic, the position as location,
        // the biography as content, and an image.
        assertEquals("Alice Wang", row(guests, 0, R.id.guest_name));
        assertEquals("Engineer, City Lab", row(guests, 0, R.id.guest_title));
        DetailActivity alice = tap(guests, 0, DetailActivity.class);
        assertEquals("Alice Wang", text(alice, R.id.topic));
        assertEquals("Engineer, City Lab", text(alice, R.id.location));
        assertEquals("Works on storage.", text(alice, R.id.content));
        assertEquals(View.VISIBLE, alice.findViewById(R.id.detail_image).getVisibility());
        // Guest 1 has no position, so the detail hides the whole location row rather than showing
        // it blank.
        DetailActivity bob = tap(guests, 1, DetailActivity.class);
        assertEquals(View.GONE, bob.findViewById(R.id.location_lay).getVisibility());
    }

    @Test
    public void partnersAndOrganizersOpenTheirDetail() {
        MeetingPartnerActivity partners = open(MeetingPartnerActivity.class, "1", "Partners");
        assertEquals("Gold partner", row(partners, 0, R.id.guest_title));
        // Partner 1 has no position either, so its location row is hidden the same way.
        DetailActivity noPosition = tap(partners, 1, DetailActivity.class);
        assertEquals("Net Works", text(noPosition, R.id.topic));
        assertEquals(View.GONE, noPosition.findViewById(R.id.location_lay).getVisibility());

        MeetingOrganizerActivity organizers = open(MeetingOrganizerActivity.class, "1", "Organizers");
        DetailActivity host = tap(organizers, 0, DetailActivity.class);
        assertEquals("Cloud Society", text(host, R.id.topic));
        assertEquals("Host", text(host, R.id.location));
        // The detail's title bar shows the title the list screen was opened with.
        assertEquals("Organizers", text(host, R.id.title));
    }

    @Test
    public void aConferenceWithoutGuestsShowsTheEmptyViewWithTheTitle() {
        // Conference 2 has no guests, so the list's empty view shows data_empty filled with the
        // title given to the screen.
        MeetingGuestActivity guests = open(MeetingGuestActivity.class, "2", "Speakers");
        View empty = ((ListView) guests.findViewById(R.id.guest_lv)).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(guests.getString(R.string.data_empty, "Speakers"),
                ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void manualListsTitlesAndOpensImageAndText() {
        MeetingManualActivity manual = open(MeetingManualActivity.class, "1", "Manual");
        // Row 1 holds the second entry's title; tapping row 0 opens ImageTextActivity with its
        // topic and text under the list's title.
        assertEquals("Wi-Fi", row(manual, 1, R.id.manual_title));
        ImageTextActivity page = tap(manual, 0, ImageTextActivity.class);
        assertEquals("Getting there", text(page, R.id.topic));
        assertEquals("Take line 5 to Expo Road.", text(page, R.id.text));
        assertEquals("Manual", text(page, R.id.title));
    }

    /** The venue name the switcher was last given (which of its two views holds it is the host's business). */
    private static String current(MeetingVenueActivity venues) {
        TextSwitcher switcher = (TextSwitcher) venues.findViewById(R.id.filter_switcher);
        // Joins the text of every switcher child so the result does not depend on which child is
        // displayed; it stays "" until a first venue name is set, which the venue tests wait on.
        String shown = "";
        for (int i = 0; i < switcher.getChildCount(); i++) {
            shown += ((TextView) switcher.getChildAt(i)).getText();
        }
        return shown;
    }

    private static void click(Activity activity, int id) {
        // Idling first runs the work posted by the previous step, so the button states and the
        // switcher are current before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    @Test
    public void venuesShowOneAtATimeWithPreviousNextAndTheDropDown() {
        // Conference 1 has three venues, Hall A to Hall C; on the first one, previous is disabled
        // and next is enabled.
        MeetingVenueActivity venues = Robolectric.buildActivity(MeetingVenueActivity.class,
                screen(MeetingVenueActivity.class, "1", "Venues")).setup().get();
        waitUntil(() -> !current(venues).isEmpty());
        assertEquals("Hall A", current(venues));
        assertFalse(venues.findViewById(R.id.filter_previous).isEnabled());
        assertTrue(venues.findViewById(R.id.filter_next).isEnabled());

        click(venues, R.id.filter_next);
        assertEquals("Hall B", current(venues));
        assertTrue(venues.findViewById(R.id.filter_previous).isEnabled());
        click(venues, R.id.filter_previous);
        assertEquals("Hall A", current(venues));

        // Tapping the switcher opens the drop-down, which lists the two venues other than the one
        // shown, B and C. Entry 1 is therefore Hall C, the last venue, so next becomes disabled.
        click(venues, R.id.filter_switcher);
        ListView others = (ListView) venues.findViewById(R.id.filter_lv);
        assertEquals(2, others.getAdapter().getCount());
        others.performItemClick(others.getAdapter().getView(1, null, others), 1, 1);
        assertEquals("Hall C", current(venues));
        assertFalse(venues.findViewById(R.id.filter_next).isEnabled());
    }

    @Test
    public void oneVenueDisablesBothButtonsAndNoneShowsTheEmptyView() {
        // Conference 3 has a single venue, so both buttons are disabled; conference 2 has none, so
        // the empty view shows and the venue controls are hidden.
        MeetingVenueActivity one = Robolectric.buildActivity(MeetingVenueActivity.class,
                screen(MeetingVenueActivity.class, "3", "Venues")).setup().get();
        waitUntil(() -> !current(one).isEmpty());
        assertFalse(one.findViewById(R.id.filter_previous).isEnabled());
        assertFalse(one.findViewById(R.id.filter_next).isEnabled());

        MeetingVenueActivity none = Robolectric.buildActivity(MeetingVenueActivity.class,
                screen(MeetingVenueActivity.class, "2", "Venues")).setup().get();
        waitUntil(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.filter_container).getVisibility());
    }

    @Test
    public void testActivityListsTheLanguageCodes() {
        // TestActivity lists two language codes, the first of them "zh".
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activity_main_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("zh", list.getAdapter().getItem(0));
    }
}
