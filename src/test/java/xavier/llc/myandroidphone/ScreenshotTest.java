/*
 * Exercises the screenshot feature, opened as home type 3, against a local device-info web server.
 * The server is started for each test on a free port and set as the webservice.base.url system
 * property. The four-option pager is stepped with the arrows and the yes and no buttons, and the
 * dialog, toast, stored option and fragment swap are checked. The SAVE and GET tasks of
 * DeviceInfoIntentService run on the test thread, with the intent the app queued or one built
 * here. This lets the round trip through the server be checked in the stored preferences.
 */
package xavier.llc.myandroidphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import devicews.DeviceInfoServer;
import xavier.llc.myandroidphone.activity.HomeActivity;
import xavier.llc.myandroidphone.fragment.ScreenshotAllOptionsFragment;
import xavier.llc.myandroidphone.fragment.ScreenshotMyOptionFragment;
import xavier.llc.myandroidphone.fragment.ScreenshotOptionFragment;
import xavier.llc.myandroidphone.manager.PersistenceManager;
import xavier.llc.myandroidphone.service.DeviceInfoIntentService;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    /**
     * Created anew before each test and stopped after it.
     */
    private HttpServer server;

    /** The replacement web service on a free loopback port, and the app pointed at it. */
    @Before
    public void startWebService() throws Exception {
        // Port 0 has the system pick a free port, which is read back on the next line.
        server = DeviceInfoServer.start(0);
        System.setProperty("webservice.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopWebService() {
        // Cleared so no later test reaches a server that is stopped next.
        System.clearProperty("webservice.base.url");
        server.stop(0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity startScreenshotEntry() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app(), HomeActivity.class).putExtra("KEY_POSITION", 3)).setup().get();
        idle();
        return home;
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /**
     * The drawable resource id the view's image was created from, for comparison with R.drawable
     * ids.
     */
    private static int imageOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The image of the pager page that is labelled with the given number. */
    private static int imageOfPage(ViewPager pager, String number) {
        // Matched by the page's label rather than by child index, as the pager's children are only
        // its attached pages, in no set order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (number.equals(((TextView) page.findViewById(R.id.textViewOption)).getText().toString())) {
                return imageOf((ImageView) page.findViewById(R.id.imageViewScreenshotImage));
            }
        }
        throw new AssertionError("no page " + number);
    }

    private static void assertArrows(HomeActivity home, int previous, int next) {
        assertEquals(previous, home.findViewById(R.id.imageViewPrevious).getVisibility());
        assertEquals(next, home.findViewById(R.id.imageViewNext).getVisibility());
    }

    /** Runs the service with the intent as Android delivers it to the worker thread. */
    private static void runService(Intent intent) {
        // handleIntent calls the service's onHandleIntent directly on the test thread, so its work
        // is done when this returns.
        Robolectric.buildIntentService(DeviceInfoIntentService.class, intent).handleIntent();
    }

    @Test
    public void noStoredOption_pagerShowsFourOptions_arrowsFollowThePage() {
        HomeActivity home = startScreenshotEntry();
        assertTrue(shown(home) instanceof ScreenshotAllOptionsFragment);
        ViewPager pager = home.findViewById(R.id.pager);
        // Page indices run 0 to 3 while labels run 1 to 4; previous is hidden on page 0 and next
        // on page 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.screenshot_option_power_vol_down, imageOfPage(pager, "1"));
        assertArrows(home, View.INVISIBLE, View.VISIBLE);

        click(home, R.id.imageViewNext);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.screenshot_option_home_vol_down, imageOfPage(pager, "2"));
        assertArrows(home, View.VISIBLE, View.VISIBLE);

        click(home, R.id.imageViewNext);
        click(home, R.id.imageViewNext);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.screenshot_option_back_home, imageOfPage(pager, "4"));
        assertArrows(home, View.VISIBLE, View.INVISIBLE);

        click(home, R.id.imageViewPrevious);
        assertEquals(2, pager.getCurrentItem());
        assertArrows(home, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void noMovesOn_onTheLastPageOpensRetryDialog_retryGoesBackToFirst() {
        HomeActivity home = startScreenshotEntry();
        ViewPager pager = home.findViewById(R.id.pager);
        for (int page = 1; page <= 3; page++) {
            // Each No moves one page on, from 0 up to 3, and no dialog appears before the last
            // page.
            click(home, R.id.buttonNo);
            assertEquals(page, pager.getCurrentItem());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A No on page 3 opens the retry dialog and leaves the page where it is; its positive
        // button goes back to page 0.
        click(home, R.id.buttonNo);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.dialog_title_screenshot_no_more_suggestion),
                shadowOf(dialog).getTitle().toString());
        assertEquals(3, pager.getCurrentItem());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, pager.getCurrentItem());
        assertArrows(home, View.INVISIBLE, View.VISIBLE);
    }

    @Test
    public void yesOnPage2_storesAndSavesOption_getForThisDeviceReturnsIt_myOptionShowsIt() {
        HomeActivity home = startScreenshotEntry();
        // Drops the GET service queued at app start, so the next started service read below is the
        // one Yes starts.
        shadowOf(app()).clearStartedServices();
        click(home, R.id.imageViewNext);
        // Yes on page index 1, the second option, stores the key home_vol_down.
        click(home, R.id.buttonYes);

        assertEquals(home.getString(R.string.toast_message_screenshot_option_great),
                ShadowToast.getTextOfLatestToast());
        assertEquals("home_vol_down", PersistenceManager.getDeviceScreenShotInfo());
        assertTrue(shown(home) instanceof ScreenshotMyOptionFragment);
        // The option pages went with their pager, so none is left in the activity's manager.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof ScreenshotOptionFragment);
        }
        assertEquals(R.drawable.screenshot_option_home_vol_down,
                imageOf((ImageView) home.findViewById(R.id.imageViewScreenshotOption)));
        // The button section is gone right after choosing; below, it shows again when the option
        // comes back from the server unverified.
        assertEquals(View.GONE, home.findViewById(R.id.buttonSection).getVisibility());

        Intent save = shadowOf(app()).getNextStartedService();
        assertEquals(DeviceInfoIntentService.class.getName(), save.getComponent().getClassName());
        assertEquals("SAVE", save.getStringExtra("INTENT_SERVICE_TASK"));
        // Sends the stored option to the local server.
        runService(save);

        // A fresh install on the same device asks the web service for its option.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        // The GET restores the option from the server but leaves it unverified.
        runService(new Intent(app(), DeviceInfoIntentService.class).putExtra("INTENT_SERVICE_TASK", "GET"));
        assertEquals("home_vol_down", PersistenceManager.getDeviceScreenShotInfo());
        assertFalse(PersistenceManager.isScreenshotOptionVerified());

        // A new home shows that option straight away, this time with the buttons visible.
        home = startScreenshotEntry();
        assertTrue(shown(home) instanceof ScreenshotMyOptionFragment);
        assertEquals(R.drawable.screenshot_option_home_vol_down,
                imageOf((ImageView) home.findViewById(R.id.imageViewScreenshotOption)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.buttonSection).getVisibility());
    }

    @Test
    public void appStartGet_forUnknownDevice_leavesNothingStored() {
        // App start queues a GET for this device; the local server has nothing for it, so nothing
        // is stored and the pager of options shows.
        Intent startup = shadowOf(app()).getNextStartedService();
        assertEquals(DeviceInfoIntentService.class.getName(), startup.getComponent().getClassName());
        assertEquals("GET", startup.getStringExtra("INTENT_SERVICE_TASK"));

        runService(startup);

        assertNull(PersistenceManager.getDeviceScreenShotInfo());
        assertTrue(shown(startScreenshotEntry()) instanceof ScreenshotAllOptionsFragment);
    }
}
