/*
 * Robolectric tests of MainActivity's drawer menu and the code behind its entries: page switching,
 * sign-in through the WebView redirect, user info and sign-out, and the update check with its
 * download, install and cancel paths. FileUtils helpers and UpdateManger.compareVersion are
 * checked as well. page reads the fragment currently in the drawer's content container. choose
 * opens the drawer, taps an entry and waits until that fragment type is shown. Update tests edit
 * the stub server's version object before the check they trigger: before HomeTest.start for the
 * startup check, or before calling checkViersion.
 */
package com.ralnetra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetra.app.AppConfig;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.ui.AboutFragment;
import com.ralnetra.ui.HomePageFragment;
import com.ralnetra.ui.MainActivity;
import com.ralnetra.ui.SignInFragment;
import com.ralnetra.ui.SupportFragment;
import com.ralnetra.ui.UserInfoFragment;
import com.ralnetra.utils.FileUtils;
import com.ralnetra.utils.UpdateManger;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Launcher.waitUntil;

/** The drawer menu. */
public class MenuTest extends AppTestCase {

    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.getDrawer().getContentContainer().getId());
    }

    /** Opens the drawer, taps a menu entry and waits for the page it leads to. */
    private static <T extends Fragment> T choose(MainActivity activity, int id, Class<T> page) {
        // The drawer is awaited in STATE_OPEN before the tap, and the page swap lands
        // asynchronously after it, so the fragment type is awaited as well.
        activity.getDrawer().openMenu();
        waitUntil(() -> activity.getDrawer().getDrawerState() == MenuDrawer.STATE_OPEN);
        activity.getDrawer().getMenuView().findViewById(id).performClick();
        waitUntil(() -> page.isInstance(page(activity)));
        return page.cast(page(activity));
    }

    @Test
    public void switchMenuTogglesTheDrawerAndEntriesSwapThePage() {
        MainActivity activity = HomeTest.start();
        MenuDrawer drawer = activity.getDrawer();
        // switch_menu opens the drawer; choosing an entry closes it again.
        activity.findViewById(R.id.switch_menu).performClick();
        waitUntil(drawer::isMenuVisible);

        SupportFragment support = choose(activity, R.id.support, SupportFragment.class);
        assertFalse(drawer.isMenuVisible());
        ListView rows = (ListView) support.getView().findViewById(R.id.support_lv);
        // The support page lists six rows of item/value maps; row 2 carries the phone value taken
        // from AppConfig.suportValues.
        assertEquals(6, rows.getAdapter().getCount());
        Map<String, String> phone = (Map<String, String>) rows.getAdapter().getItem(2);
        assertEquals("Phone", phone.get("item"));
        assertEquals(AppConfig.suportValues.get(2), phone.get("value"));
        // Detaching and re-attaching destroys and recreates the fragment's view; the count staying
        // at 6 shows the rows are rebuilt, not appended a second time.
        activity.getSupportFragmentManager().beginTransaction().detach(support).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(support).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(6, ((ListView) support.getView().findViewById(R.id.support_lv)).getAdapter().getCount());

        // The title bar's right button reopens the drawer from inside the page.
        support.getView().findViewById(R.id.title_right).performClick();
        waitUntil(drawer::isMenuVisible);
        AboutFragment about = choose(activity, R.id.about, AboutFragment.class);
        assertEquals(activity.getString(R.string.about), ((TextView) about.getView().findViewById(R.id.title)).getText());
        choose(activity, R.id.home, HomePageFragment.class);
    }

    @Test
    public void signInExchangesTheRedirectsCodeAndSwitchesToTheSignedInMenu() {
        MainActivity activity = HomeTest.start();
        SignInFragment signIn = choose(activity, R.id.signin, SignInFragment.class);
        WebView web = (WebView) signIn.getView().findViewById(R.id.sign_in_web);
        // The sign-in page loads the OAuth URL built by UrlHelper.
        assertEquals(UrlHelper.getOAuthUrl(activity), shadowOf(web).getLastLoadedUrl());

        // Calling the WebView client with the redirect URI plus a code stands in for the browser
        // redirect. The app exchanges the code, stores the token and display name, returns home,
        // loads the two signed-in conferences and offers user_info in the menu.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlHelper.REDIRENT_URI + "?code=code-alice");
        waitUntil(() -> page(activity) instanceof HomePageFragment);
        assertEquals("token-alice", AppConfig.getLoginInfo().getAccessToken());
        assertEquals("Alice", AppConfig.getLoginInfo().getDisplayName());
        RecyclerView mine = (RecyclerView) activity.findViewById(R.id.recyclerView1);
        waitUntil(() -> HomeTest.confs(mine).equals(Arrays.asList("Design Forum", "Health Congress")));
        assertNotNull(activity.getDrawer().getMenuView().findViewById(R.id.user_info));
        // Nothing the stub server records as cleartext may contain the code or the token; on
        // failure the message shows what was recorded.
        String seen = server.cleartext.toString();
        assertFalse(seen, seen.contains("code-alice") || seen.contains("token-alice"));
    }

    @Test
    public void aBadSignInCodeLeavesTheUserSignedOut() {
        MainActivity activity = HomeTest.start();
        SignInFragment signIn = choose(activity, R.id.signin, SignInFragment.class);
        WebView web = (WebView) signIn.getView().findViewById(R.id.sign_in_web);
        // A code the server rejects ends with the loading_failed toast while the user stays signed
        // out.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlHelper.REDIRENT_URI + "?code=wrong");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.isLogined());
    }

    @Test
    public void userInfoShowsTheSignedInUserAndSignOutClearsTheLogin() {
        HomeTest.signIn("token-bob");
        MainActivity activity = HomeTest.start();
        // The menu switches to the signed-in entries only after startup, so the user_info entry is
        // awaited before choosing it.
        waitUntil(() -> activity.getDrawer().getMenuView().findViewById(R.id.user_info) != null);
        UserInfoFragment info = choose(activity, R.id.user_info, UserInfoFragment.class);
        waitUntil(() -> "Bob Li".equals(((TextView) info.getView().findViewById(R.id.user_name)).getText().toString()));
        assertEquals("North University", ((TextView) info.getView().findViewById(R.id.user_institution)).getText().toString());
        assertEquals("Bob Li", AppConfig.getUserInfo().getUserName());

        // Signing out returns to the home page with signin back in the menu; after idling, the
        // saved row shows only the placeholder.
        choose(activity, R.id.sign_out, HomePageFragment.class);
        assertFalse(AppConfig.isLogined());
        assertNotNull(activity.getDrawer().getMenuView().findViewById(R.id.signin));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(""), HomeTest.confs((RecyclerView) activity.findViewById(R.id.recyclerView1)));

        SignInFragment signIn = choose(activity, R.id.signin, SignInFragment.class);
        WebView web = (WebView) signIn.getView().findViewById(R.id.sign_in_web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlHelper.REDIRENT_URI + "?code=code-alice");
        waitUntil(() -> page(activity) instanceof HomePageFragment && AppConfig.isLogined());
        // After a fresh sign-in, a token the server rejects is stored. The failing user-info
        // request must then show loading_failed and leave the fields blank instead of keeping the
        // earlier user's details.
        HomeTest.signIn("token-expired");
        UserInfoFragment other = choose(activity, R.id.user_info, UserInfoFragment.class);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) other.getView().findViewById(R.id.user_name)).getText().toString());
        assertEquals("", ((TextView) other.getView().findViewById(R.id.user_phone)).getText().toString());
    }

    @Test
    public void updateSaysNewestOrErrorOrOffersTheNewVersionAndInstallsIt() {
        MainActivity activity = HomeTest.start();
        // Idling first lets the silent startup check finish, so the first toast comes from the
        // menu's explicit check.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getDrawer().getMenuView().findViewById(R.id.update).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.newest), ShadowToast.getTextOfLatestToast());

        // An unsuccessful version reply gives check_update_error; the wait counts toasts because
        // the earlier toast is still the latest.
        server.data.getAsJsonObject("version").addProperty("success", false);
        new UpdateManger(activity).checkViersion(false);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.check_update_error), ShadowToast.getTextOfLatestToast());

        // A newer version gives a dialog titled with it. External storage must be mounted before
        // the download. The download saves csp/update/csp_1.1.0.apk, starts an install intent with
        // the APK MIME type and finishes the activity.
        server.data.getAsJsonObject("version").addProperty("success", true);
        server.data.getAsJsonObject("version").addProperty("version", "1.1.0");
        new UpdateManger(activity).checkViersion(false);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.newest_version, "1.1.0"), shadowOf(notice).getTitle().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = waitForInstall(activity);
        File apk = new File(Environment.getExternalStorageDirectory(), "csp/update/csp_1.1.0.apk");
        assertTrue(apk.exists());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(activity.isFinishing());
    }

    private static Intent waitForInstall(MainActivity activity) {
        // The install intent is started through the application, so it is peeked there instead of
        // on the activity.
        waitUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aForcedUpdateExitsOnLater() {
        // A forced update shows its dialog during startup; back does not dismiss it, and the
        // negative button finishes the activity.
        server.data.getAsJsonObject("version").addProperty("version", "2.0");
        server.data.getAsJsonObject("version").addProperty("forcedUpdate", true);
        MainActivity activity = HomeTest.start();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheDownloadInstallsNothingAndKeepsTheAppOpen() throws Exception {
        server.data.getAsJsonObject("version").addProperty("version", "1.2.0");
        MainActivity activity = HomeTest.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the APK is held back until the cancel has been handled, so the download is under way
        server.filesOpen = new CountDownLatch(1);
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // runOneTask runs only the posted task that shows the progress dialog; its positive
            // button then cancels while the APK is still held back.
            shadowOf(Looper.getMainLooper()).runOneTask();
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Counting down in finally means the stub server never stays blocked, even if a step
            // above fails.
            server.filesOpen.countDown();
        }
        // About a second of idling gives any late end of the download the chance to post its work
        // before checking that nothing was installed, no file was kept and the app stays open.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, shadowOf(activity.getApplication()).peekNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "csp/update/csp_1.2.0.apk").exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void renameKeepsAFileItCannotMoveAndExtensionsAreCutOnceWhateverTheirCase() throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        File temp = new File(dir, "csp_1.1.0.temp");
        Files.write(temp.toPath(), new byte[]{1, 2, 3});
        // A directory with a child under the target name makes the move impossible; rename then
        // returns false and leaves the temporary file in place.
        assertTrue(new File(dir, "csp_1.1.0.apk/taken").mkdirs());
        assertFalse(FileUtils.rename(temp.getPath(), "csp_1.1.0.apk"));
        assertTrue(temp.exists());

        assertEquals("/csp/cache/LOGO", FileUtils.removeExtension("/csp/cache/LOGO.PNG"));
        assertEquals("/csp/a.png/b", FileUtils.removeExtension("/csp/a.png/b.png"));
        assertEquals("*/*", FileUtils.getFileMimeType("/csp/README"));
    }

    @Test
    public void compareVersionHandlesBetaPatchAndLength() {
        // compareVersion(a, b) is true only when b is newer: a release beats its Beta, p2 beats
        // p1, a missing trailing part counts as older, and parts compare as numbers, so 1.10.0
        // beats 1.2.0.
        assertFalse(UpdateManger.compareVersion("1.0.0", "1.0.0"));
        assertTrue(UpdateManger.compareVersion("1.0.0 Beta", "1.0.0"));
        assertTrue(UpdateManger.compareVersion("1.0.0p1", "1.0.0p2"));
        assertFalse(UpdateManger.compareVersion("1.0.0p2", "1.0.0p1"));
        assertTrue(UpdateManger.compareVersion("1.0", "1.0.1"));
        assertFalse(UpdateManger.compareVersion("1.0.1", "1.0"));
        assertTrue(UpdateManger.compareVersion("1.2.0", "1.10.0"));
        assertFalse(UpdateManger.compareVersion("2.0", "1.9.9"));
    }
}
