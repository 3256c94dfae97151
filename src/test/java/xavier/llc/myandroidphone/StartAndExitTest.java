/*
 * Covers the start screen, the exit screen with its grid of promoted apps, and the privacy page.
 * The exit list lives in a static field of HTapToStartActivity.AdData that all tests share. Each
 * test fills it through promote, and the @After method empties it. next reads the next started
 * activity, checks its class and builds that activity with the same intent, so one screen can be
 * followed into the next.
 */
package xavier.llc.myandroidphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import xavier.llc.myandroidphone.activity.HAdViewExitActivity;
import xavier.llc.myandroidphone.activity.HPrivacy_Policy_activity;
import xavier.llc.myandroidphone.activity.HTapToStartActivity;
import xavier.llc.myandroidphone.activity.Helsy_Const;
import xavier.llc.myandroidphone.activity.HomeActivity;
import xavier.llc.myandroidphone.activity.MenuActivity;

@RunWith(RobolectricTestRunner.class)
public class StartAndExitTest {

    @After
    public void clearExitList() {
        // Resets the shared static list so apps promoted in one test don't show in the next.
        HTapToStartActivity.AdData.setArrAdDataExit(new ArrayList<HTapToStartActivity.AdData>());
    }

    /** Fills the shared exit list, so the exit screen asks no ad server. */
    private static void promote(String... packages) {
        ArrayList<HTapToStartActivity.AdData> list = new ArrayList<>();
        for (String pkg : packages) {
            HTapToStartActivity.AdData ad = new HTapToStartActivity.AdData();
            ad.setApp_name("App " + pkg);
            ad.setPackage_name(pkg);
            // Points at a drawable bundled in this app, so the icon loads from local resources.
            ad.setApp_icon("android.resource://xavier.llc.myandroidphone/drawable/menu_icon");
            list.add(ad);
        }
        HTapToStartActivity.AdData.setArrAdDataExit(list);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Fails if the started activity is of another class; the new instance is set up with the
        // intent that started it.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void startScreenOpensMenuAndExitClosesIt() {
        promote("a.b");
        HTapToStartActivity start = Robolectric.setupActivity(HTapToStartActivity.class);
        // Tapping the start layout opens the menu with its 11 rows.
        start.findViewById(R.id.rl_tap_to_start).performClick();
        MenuActivity menu = next(start, MenuActivity.class);
        assertEquals(11, ((ListView) menu.findViewById(R.id.listViewMenu)).getAdapter().getCount());

        // Back on the start screen opens the exit screen rather than closing.
        start.onBackPressed();
        HAdViewExitActivity exit = next(start, HAdViewExitActivity.class);
        exit.findViewById(R.id.btn_yes).performClick();
        // Lets what Yes sent reach the start screen before both are checked for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void notificationExtrasAreHandedOnToHome() {
        Intent fromNotification = new Intent()
                .putExtra("KEY_POSITION", 1).putExtra("KEY_IS_NOTIFICATION_SCHEDULED", true);
        ActivityController<HTapToStartActivity> start =
                Robolectric.buildActivity(HTapToStartActivity.class, fromNotification).create();
        Intent home = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("KEY_POSITION", 0));
        assertTrue(home.getBooleanExtra("KEY_IS_NOTIFICATION_SCHEDULED", false));
    }

    @Test
    public void exitGridShowsPromotedAppsAndOpensTheirStorePage() {
        promote("first.app", "second.app");
        HAdViewExitActivity exit = Robolectric.setupActivity(HAdViewExitActivity.class);
        RecyclerView grid = exit.findViewById(R.id.ad_inter_recycle_view);
        // No window lays out the grid, so it is measured and laid out by hand in a 1000 by 1000
        // box large enough for both items.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(2, grid.getChildCount());
        assertEquals("App second.app", ((TextView) grid.getChildAt(1).findViewById(R.id.appname)).getText());

        grid.getChildAt(1).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=second.app", store.getDataString());
    }

    @Test
    public void exitGridShowsAppsThatArriveAfterTheFirstLayout() {
        List<Runnable> fetch = new ArrayList<>();
        // AsyncTasks are captured instead of run, so the grid first lays out with the empty list.
        ShadowPausedAsyncTask.overrideExecutor(fetch::add);
        HAdViewExitActivity exit = Robolectric.setupActivity(HAdViewExitActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = exit.findViewById(R.id.ad_inter_recycle_view);
        assertEquals(0, grid.getChildCount());

        promote("late.app");
        // The captured fetch runs only after the list is filled, and the grid then has to show the
        // late app.
        fetch.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void noFinishesWithoutBroadcastAndBackDoesNothing() {
        promote("a.b");
        HAdViewExitActivity exit = Robolectric.setupActivity(HAdViewExitActivity.class);
        // Back is ignored; only No finishes, and No sends no broadcast.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(shadowOf(exit.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void yesBroadcastsClose() {
        promote("a.b");
        HAdViewExitActivity exit = Robolectric.setupActivity(HAdViewExitActivity.class);
        // Yes broadcasts ACTION_CLOSE and also finishes the exit screen itself.
        exit.findViewById(R.id.btn_yes).performClick();
        assertEquals("ACTION_CLOSE",
                shadowOf(exit.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void privacyRowOpensThePolicyPage() {
        promote("a.b");
        HAdViewExitActivity exit = Robolectric.setupActivity(HAdViewExitActivity.class);
        exit.findViewById(R.id.ll_inter_privacy).performClick();
        HPrivacy_Policy_activity policy = next(exit, HPrivacy_Policy_activity.class);
        WebView page = policy.findViewById(R.id.webview_privacy_policy);
        // The page loads the URL held in Helsy_Const.PRIVACY_POLICY2.
        assertEquals(Helsy_Const.PRIVACY_POLICY2, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void supportCardOpensThisAppsStorePage() {
        promote("a.b");
        HAdViewExitActivity exit = Robolectric.setupActivity(HAdViewExitActivity.class);
        exit.findViewById(R.id.support_app).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        // Opens this app's own store page and starts nothing else.
        assertEquals("market://details?id=xavier.llc.myandroidphone", store.getDataString());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }
}
