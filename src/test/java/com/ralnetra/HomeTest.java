/*
 * Robolectric tests of MainActivity's home page, run against a stub server whose conference data
 * the assertions quote. Each test builds the activity and lets its requests finish through
 * waitUntil. It then drives taps, long presses, editor actions and camera frames, and checks the
 * rows, dialogs, toasts, started intents and what AppConfig has stored. MenuTest also uses the
 * static helpers start, confs, item and signIn. signIn must run before start so that the login is
 * already in AppConfig when the activity is created. The QR test reads private CaptureFragment
 * state through reflection and feeds it synthetic preview frames.
 */
package com.ralnetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnetra.app.AppConfig;
import com.ralnetra.bean.ConfBean;
import com.ralnetra.bean.LoginBean;
import com.ralnetra.ui.AllConfsActivity;
import com.ralnetra.ui.HomePageFragment;
import com.ralnetra.ui.MainActivity;
import com.ralnetra.ui.MeetingMainActivity;
import com.ralnetra.ui.view.ViewPagerFixed;
import com.zbar.CaptureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Launcher.waitUntil;

/** The home page, from the launcher. */
public class HomeTest extends AppTestCase {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView recommended = (RecyclerView) activity.findViewById(R.id.recyclerView2);
        // Returns only once the first recommended tile is a real conference rather than the
        // placeholder, which confs reports as "", so callers can assert on loaded data; the saved
        // row and any signed-in request may still be running.
        waitUntil(() -> !confs(recommended).get(0).isEmpty());
        return activity;
    }

    /** The names shown in a row of conferences ("" for the placeholder tile). */
    static List<String> confs(RecyclerView row) {
        // The cast holds for both home rows and the search results, which share this adapter type.
        // Placeholder tiles (isSimu) become "", so a row holding only the placeholder compares
        // equal to Arrays.asList("").
        HomePageFragment.ConfAdapter adapter = (HomePageFragment.ConfAdapter) row.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).isSimu() ? "" : adapter.getItem(i).getName());
        }
        return names;
    }

    static View item(RecyclerView row, int position) {
        // RecyclerView binds view holders only during layout, and nothing lays the row out in a
        // unit test. So the row is measured at exactly 2000 px wide and at most 2000 px high, then
        // laid out at that size. A position that does not fit in that space gets no holder, and
        // the call then fails with a NullPointerException.
        row.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 2000, row.getMeasuredHeight());
        return row.findViewHolderForLayoutPosition(position).itemView;
    }

    static void signIn(String token) {
        // Builds a LoginBean from a minimal JSON body holding only data.AccessToken and stores it,
        // so the app starts signed in without any sign-in exchange; the token is spliced in as is,
        // so it must contain no quote or backslash.
        AppConfig.saveLoginInfo(new Gson().fromJson("{\"data\":{\"AccessToken\":\"" + token + "\"}}", LoginBean.class));
    }

    @Test
    public void startOpensHomeInDrawerWithSilentUpdateCheckAndPlaceholderTiles() {
        // Built directly instead of through start so the saved row can be checked before loading:
        // with nothing saved it holds only the placeholder tile, whose add icon shows.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView mine = (RecyclerView) activity.findViewById(R.id.recyclerView1);
        assertEquals(Arrays.asList(""), confs(mine));
        assertEquals(View.VISIBLE, item(mine, 0).findViewById(R.id.conf_add).getVisibility());
        RecyclerView recommended = (RecyclerView) activity.findViewById(R.id.recyclerView2);
        waitUntil(() -> !confs(recommended).get(0).isEmpty());
        // The home page sits in the drawer's content container and, while signed out, the menu
        // offers the signin entry.
        assertTrue(activity.getDrawer().getContentContainer().findViewById(R.id.recyclerView2) != null);
        assertNotNull(activity.getDrawer().getMenuView().findViewById(R.id.signin));
        // No toast and no dialog: the update check run at startup stays silent when the app is
        // already current.
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void recommendedAreNewestFirstCutAtTenAndTappingOneSavesAndOpensIt() {
        MainActivity activity = start();
        RecyclerView recommended = (RecyclerView) activity.findViewById(R.id.recyclerView2);
        // two conferences without a usable start date go last, past the cut
        assertEquals(Arrays.asList("Food Fair", "Film Days", "Cloud Workshop", "Data Week", "Design Forum",
                "Cloud Summit", "Health Congress", "Robotics Expo", "Energy Meeting", "Math Colloquium"), confs(recommended));

        // Position 5 is the sixth name above, Cloud Summit, whose id is 1. Tapping it opens
        // MeetingMainActivity with confId "1", puts the conference first in AppConfig's saved list
        // and replaces the placeholder in the saved row.
        item(recommended, 5).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetingMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("confId"));
        assertEquals(1, AppConfig.getUserConfs().get(0).getId());
        assertEquals(Arrays.asList("Cloud Summit"), confs((RecyclerView) activity.findViewById(R.id.recyclerView1)));
    }

    @Test
    public void longPressRemovesASavedConferenceAndBringsThePlaceholderBack() {
        // Saving before start makes the saved row show this conference instead of the placeholder.
        ConfBean saved = new Gson().fromJson("{\"id\":4,\"name\":\"Data Week\"}", ConfBean.class);
        AppConfig.saveUserConf(saved);
        MainActivity activity = start();
        RecyclerView mine = (RecyclerView) activity.findViewById(R.id.recyclerView1);
        assertEquals(Arrays.asList("Data Week"), confs(mine));

        item(mine, 0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button dismisses the dialog without removing anything; idling the main
        // looper runs any posted adapter update before the row is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Data Week"), confs(mine));
        item(mine, 0).performLongClick();
        // The positive button removes the conference both from the row, which falls back to the
        // placeholder, and from AppConfig.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(""), confs(mine));
        assertTrue(AppConfig.getUserConfs().isEmpty());
    }

    @Test
    public void signedInTheServersConferencesComeFirstAndCannotBeRemoved() {
        AppConfig.saveUserConf(new Gson().fromJson("{\"id\":4,\"name\":\"Data Week\"}", ConfBean.class));
        signIn("token-alice");
        MainActivity activity = start();
        RecyclerView mine = (RecyclerView) activity.findViewById(R.id.recyclerView1);
        // start waits only for the recommended row, so this waits for the signed-in request: the
        // two server conferences come first and the locally saved one follows.
        waitUntil(() -> confs(mine).size() == 3);
        assertEquals(Arrays.asList("Design Forum", "Health Congress", "Data Week"), confs(mine));
        assertNotNull(activity.getDrawer().getMenuView().findViewById(R.id.sign_out));

        // A long press on a server conference opens no removal dialog.
        item(mine, 0).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anExpiredTokenSignsOutAndSwitchesTheMenuBack() {
        // A token the stub server rejects signs the user out during startup, and the menu switches
        // back to signin without any toast.
        signIn("expired");
        MainActivity activity = start();
        waitUntil(() -> !AppConfig.isLogined());
        assertNotNull(activity.getDrawer().getMenuView().findViewById(R.id.signin));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void searchListsMatchesAndHandlesBlankNoMatchAndClear() {
        MainActivity activity = start();
        EditText box = (EditText) activity.findViewById(R.id.header_edit);
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_conf);
        View empty = activity.findViewById(R.id.search_empty);

        // A blank query of spaces only sets an error on the box instead of searching.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.search_empty), box.getError().toString());

        // Results arrive asynchronously; "Cloud" matches two conferences, listed in the order
        // shown.
        box.setText("Cloud");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Cloud Summit", "Cloud Workshop"), confs(results));

        box.setText("nothing like it");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        // Clearing the box empties the results and hides the empty view at once, with no wait, so
        // this path needs no server reply.
        box.setText("");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void qrScanOpensTheConferenceOfACodeAndRestartsAfterOtherText() throws Exception {
        MainActivity activity = start();
        // The QR button starts the camera preview of the home page fragment, which holds the
        // camera and decoding fields declared by CaptureFragment.
        activity.findViewById(R.id.header_qrcode).performClick();
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager()
                .findFragmentById(activity.getDrawer().getContentContainer().getId());
        Camera camera = (Camera) field(home, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // Text that is not a conference link gives the qrcode_error toast; the test then waits for
        // the decoding flag to be set again, so the scan has restarted before the next frame is
        // fed.
        shadowOf(camera).invokePreviewCallback(frame(camera, "hello"));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.qrcode_error), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> {
            try {
                return (Boolean) field(home, "decoding");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // A conference link opens MeetingMainActivity with the link's last path segment, here 42,
        // as confId and releases the camera.
        shadowOf(camera).invokePreviewCallback(frame(camera, "https://csp.portal.example/conf/42"));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetingMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("confId"));
        assertTrue(shadowOf(camera).isReleased());
        // Calling handleDecode directly shows that the http form of the link is accepted too,
        // giving confId 43.
        home.handleDecode("http://csp.portal.example/conf/43");
        assertEquals("43", shadowOf(activity).getNextStartedActivity().getStringExtra("confId"));
    }

    private static Object field(Object target, String name) throws Exception {
        // Looks the field up on CaptureFragment rather than on the target's own class because
        // getDeclaredField does not search superclasses; the target must be a CaptureFragment, or
        // get throws IllegalArgumentException.
        Field field = CaptureFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** A camera preview frame (its luminance plane) that shows text as a QR code. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        // The code is drawn as a square as large as the shorter preview side, in the top-left
        // corner of the frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // The length matches a 4:2:0 YUV frame: a width × height luminance plane plus chroma data
        // half that size. For a 640×480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, so the luminance plane is white and only the dark modules are
        // cleared below.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // The luminance plane is row-major, so pixel (x, y) sits at y × width + x;
                    // with width 640, module (3, 2) is byte 1283.
                    frame[y * size.width + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void allConferencesListsFiltersAndOpens() {
        MainActivity home = start();
        home.findViewById(R.id.all_confs).performClick();
        // Robolectric does not launch the started activity, so its intent is replayed into a
        // freshly built AllConfsActivity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        AllConfsActivity activity = Robolectric.buildActivity(AllConfsActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.all_conf);
        // All twelve conferences load here, including the two left out of the ten-item recommended
        // row.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        EditText filter = (EditText) activity.findViewById(R.id.search_edit);

        // Filtering runs on each text change without a request, so counts are checked without
        // waiting. "Cloud" leaves 2, and a non-matching text leaves 0 and shows the empty view.
        // Clearing the text restores all 12.
        filter.setText("Cloud");
        assertEquals(2, list.getAdapter().getItemCount());
        filter.setText("nothing like it");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_empty).getVisibility());
        filter.setText("");
        assertEquals(12, list.getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.search_empty).isShown());

        // Position 2 of the unfiltered list carries id 3: tapping it opens that conference with
        // confId "3" and saves it first in AppConfig.
        item(list, 2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("confId"));
        assertEquals(3, AppConfig.getUserConfs().get(0).getId());
    }

    @Test
    public void theCyclingPagerStaysOnItsFirstPageUntilTheFingerMovesRight() {
        // ViewPagerFixed is tested on its own in a bare Activity, with a three-page adapter whose
        // pages are plain views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPagerFixed pager = new ViewPagerFixed(activity);
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // Idling lets the pager populate its pages before any touch event arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // A press alone keeps page 0; dragging 50 px to the right (x from 10 to 60) moves back
        // from the first page and wraps to the last one, index 2.
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0, pager.getCurrentItem());
        pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 10, 0));
        assertEquals(2, pager.getCurrentItem());
    }
}
