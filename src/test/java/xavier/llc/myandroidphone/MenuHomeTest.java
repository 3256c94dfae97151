/*
 * Drives the menu and home screens under Robolectric. Menu rows are tapped, and the HomeActivity
 * intents that start are read back for their KEY_POSITION type. Permission flows are stepped by
 * calling onRequestPermissionsResult directly with chosen results. Home is started with a type in
 * its intent to check which fragment and title it shows. Other tests check how the drawer icon,
 * back and the left list behave, and what the share and rate items start. Started activities are
 * read from a queue, so every read consumes what it finds.
 */
package xavier.llc.myandroidphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import xavier.llc.myandroidphone.activity.HomeActivity;
import xavier.llc.myandroidphone.activity.MenuActivity;
import xavier.llc.myandroidphone.fragment.APILevelFragment;
import xavier.llc.myandroidphone.fragment.ManufacturerFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuHomeTest {

    /**
     * Results the tests feed to onRequestPermissionsResult as the user's answer, since no system
     * dialog runs.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private MenuActivity startMenu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** Taps the row at position as the user would. */
    private static void tap(ListView list, int position) {
        // A fresh row view is built from the adapter because no layout pass has attached rows, and
        // the position doubles as the row id; idling then runs anything the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Returns the KEY_POSITION of the HomeActivity started since the last call, or -1. */
    private static int openedType(android.app.Activity activity) {
        Intent next;
        // Drains the started-activity queue up to the first HomeActivity intent and discards
        // others on the way, so a later call sees only newer starts; -1 also comes back when that
        // intent lacks the extra.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next.getIntExtra("KEY_POSITION", -1);
            }
        }
        return -1;
    }

    private static void assertAsked(MenuActivity activity, String permissionName, int code) {
        // Only the newest request and its first permission are checked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        assertEquals(permissionName, request.requestedPermissions[0]);
    }

    private static HomeActivity startHome(int type) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                        .putExtra("KEY_POSITION", type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tvtitle)).getText().toString();
    }

    @Test
    public void plainEntry_opensHomeWithItsType_andHomeShowsFragmentAndTitle() {
        MenuActivity menu = startMenu();
        ListView list = menu.findViewById(R.id.listViewMenu);
        // Eleven rows; for the rows tapped in this class the type is the position plus one, so row
        // 9 opens type 10, row 3 opens 4 and row 4 opens 5.
        assertEquals(11, list.getAdapter().getCount());
        tap(list, 9);
        assertEquals(10, openedType(menu));

        HomeActivity home = startHome(10);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof APILevelFragment);
        assertEquals("Android Version", title(home));
    }

    @Test
    public void callHistory_asksCallLogThenContacts_andOpensOnGrantOrDenial() {
        MenuActivity menu = startMenu();
        ListView list = menu.findViewById(R.id.listViewMenu);
        tap(list, 3);
        assertAsked(menu, permission.READ_CALL_LOG, 1001);
        // Nothing opens while the call log request is pending.
        assertEquals(-1, openedType(menu));

        // The app's permission state is set to match the result fed next, as no system dialog
        // updates it here.
        shadowOf(menu.getApplication()).grantPermissions(permission.READ_CALL_LOG);
        menu.onRequestPermissionsResult(1001, new String[]{permission.READ_CALL_LOG}, new int[]{GRANTED});
        // A granted call log leads on to the contacts request with code 1002 before anything
        // opens.
        assertAsked(menu, permission.READ_CONTACTS, 1002);
        assertEquals(-1, openedType(menu));

        menu.onRequestPermissionsResult(1002, new String[]{permission.READ_CONTACTS}, new int[]{GRANTED});
        assertEquals(4, openedType(menu));

        // Contacts denied while a rationale is due: the dialog asks again or, on "not now", opens.
        tap(list, 3);
        // Set before the denial is delivered, so the denial path finds a rationale due.
        shadowOf(menu.getPackageManager()).setShouldShowRequestPermissionRationale(permission.READ_CONTACTS, true);
        menu.onRequestPermissionsResult(1002, new String[]{permission.READ_CONTACTS}, new int[]{DENIED});
        assertEquals(-1, openedType(menu));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, openedType(menu));

        // A call log denial still opens the feature.
        shadowOf(menu.getApplication()).denyPermissions(permission.READ_CALL_LOG);
        // With call log denied, the tap asks for it anew, and that denial alone opens type 4.
        tap(list, 3);
        assertAsked(menu, permission.READ_CALL_LOG, 1001);
        menu.onRequestPermissionsResult(1001, new String[]{permission.READ_CALL_LOG}, new int[]{DENIED});
        assertEquals(4, openedType(menu));
    }

    @Test
    public void camera_asksCameraThenStorage_andOpensOnGrantOrDenial() {
        MenuActivity menu = startMenu();
        ListView list = menu.findViewById(R.id.listViewMenu);
        tap(list, 4);
        assertAsked(menu, permission.CAMERA, 1003);
        // A camera denial opens type 5 at once; only a grant goes on to ask for storage with code
        // 1004.
        menu.onRequestPermissionsResult(1003, new String[]{permission.CAMERA}, new int[]{DENIED});
        assertEquals(5, openedType(menu));

        tap(list, 4);
        shadowOf(menu.getApplication()).grantPermissions(permission.CAMERA);
        menu.onRequestPermissionsResult(1003, new String[]{permission.CAMERA}, new int[]{GRANTED});
        assertAsked(menu, permission.READ_EXTERNAL_STORAGE, 1004);
        assertEquals(-1, openedType(menu));
        menu.onRequestPermissionsResult(1004, new String[]{permission.READ_EXTERNAL_STORAGE}, new int[]{DENIED});
        assertEquals(5, openedType(menu));
    }

    @Test
    public void home_drawerIconAndBackOpenMenu_leftListShowsItsFragment() {
        HomeActivity home = startHome(10);
        // Both the drawer icon and back start MenuActivity, and each assertion takes one entry
        // from the queue.
        home.findViewById(R.id.ivdrawermenu).performClick();
        assertEquals(MenuActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onBackPressed();
        assertEquals(MenuActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ListView left = home.findViewById(R.id.listViewLeftMenu);
        DrawerLayout drawer = (DrawerLayout) left.getParent();
        // Opened without animation so the tap lands on a drawer that is already open; row 10
        // selects the manufacturer fragment titled "Model Info".
        drawer.openDrawer(left, false);
        tap(left, 10);
        // No frames are drawn here, so the drawer's slide is stepped as drawing would step it.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        // Fifty 20 ms steps give the closing slide one second of clock time; the final idle runs
        // whatever is still posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(left));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof ManufacturerFragment);
        assertEquals("Model Info", title(home));
    }

    @Test
    public void share_startsChooserOverSend_rateWithoutStoreIsCaught() {
        HomeActivity home = startHome(10);
        // Gives ACTION_CHOOSER an activity to resolve to in the shadow package manager.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_CHOOSER), chooser);

        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to inflate into.
        Menu menu = new PopupMenu(home, home.findViewById(R.id.tvtitle)).getMenu();
        home.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.menu_item_rate));
        shadowOf(home).clickMenuItem(R.id.menu_item_share);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        // A made-up app with a text/plain SEND filter; the query finds it only if the shared
        // intent carries SEND and a type that fits text/plain.
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.Share");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(messenger,
                IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        assertEquals(messenger.getClassName(),
                home.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.name);

        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so rate without a store installed passes only if home handles
        // that and starts nothing.
        shadowOf(home.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.menu_item_rate);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
