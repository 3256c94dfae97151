/*
 * Runs HomeActivity's call history screen under Robolectric, with the call log replaced by an
 * in-memory SQLite provider and contacts replaced by a provider that knows one photo. Each test
 * inserts rows with call, starts the activity through startCalls or callsScreen, which grant
 * READ_CALL_LOG first when asked and drain the main looper, and then reads views by id. AsyncTasks
 * run inline, so the screen's loading finishes inside setup and idle. The tests cover grouping and
 * counting of named calls, the date tabs, the permission section, devices without telephony and
 * card flipping.
 */
package xavier.llc.myandroidphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import xavier.llc.myandroidphone.activity.HomeActivity;
import xavier.llc.myandroidphone.model.CallContactDetailsData;
import xavier.llc.myandroidphone.util.AppUtil;

/** Menu entry 4: the call history screen on call-log rows served through the content resolver. */
@RunWith(RobolectricTestRunner.class)
public class CallDetailsTest {

    /**
     * One hour and one day in milliseconds, added to today's midnight to place each call in the
     * tab it should appear in.
     */
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    /** The device call log: an SQLite table, so the app's own selection and order are applied. */
    public static class CallLogProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, fresh for each provider instance.
            db = SQLiteDatabase.create(null);
            // The column names equal CallLog.Calls' NUMBER, DATE, TYPE, DURATION and CACHED_NAME
            // ("name"), so the app's projection, selection and sort order run unchanged against
            // this table.
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT,"
                    + " date INTEGER, type INTEGER, duration INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // An app query that names a column the table lacks fails here rather than returning an
            // empty result.
            return db.query("calls", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("calls", null, values);
            // Returns the given uri, not a row uri; call ignores the result.
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            // Type, delete and update do nothing and report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A real PNG from the app's drawables, resolved against the working directory, so the tests
     * must run from the module folder.
     */
    private static final Uri PHOTO = Uri.fromFile(new File("src/main/res/drawable/profile_pic.png").getAbsoluteFile());

    /** Contacts: only number 12345 has a photo. */
    public static class ContactsProvider extends CallLogProvider {
        /**
         * Overridden so that no database is made; this provider answers query from the uri alone.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.PHOTO_URI});
            // The lookup uri ends with the encoded number; "12345" needs no encoding, so it
            // matches as typed.
            if ("12345".equals(uri.getLastPathSegment())) {
                // MatrixCursor.getString returns the value's toString, which here is the file uri
                // of PHOTO.
                cursor.addRow(new Object[]{PHOTO});
            }
            return cursor;
        }
    }

    private CallLogProvider callLog;
    private long today;

    @Before
    public void setUp() {
        // AsyncTasks run inline on the calling thread, so loading finishes before the assertions
        // run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Kept so that call can insert rows directly.
        callLog = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // The same midnight the app computes, so the tab boundaries line up with these offsets.
        today = AppUtil.getCurrentDayBeginTime().getTimeInMillis();
    }

    private void call(String name, String number, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        // Every call lasts 65 seconds, which the unknown-call rows show as "01:05".
        values.put(CallLog.Calls.DURATION, 65);
        callLog.insert(CallLog.Calls.CONTENT_URI, values);
    }

    private static HomeActivity startCalls(boolean granted) {
        return callsScreen(granted).get();
    }

    private static ActivityController<HomeActivity> callsScreen(boolean granted) {
        // Granted before the activity is built, so the permission already holds when the activity
        // is set up.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        }
        // KEY_POSITION 4 opens the call history entry; setup runs create, start, resume and
        // visible.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                        .putExtra("KEY_POSITION", 4)).setup();
        // Runs the tasks posted to the main looper so the views are filled before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // Idling after the click lets work posted by the click handler finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int visibility(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    /** Numbers of the unknown-calls list, in list order. */
    private static List<String> unknownNumbers(HomeActivity home) {
        List<String> numbers = new ArrayList<String>();
        ListView list = home.findViewById(R.id.listViewCallDetails);
        // A list with no adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            numbers.add(((CallContactDetailsData) list.getAdapter().getItem(i)).getNumber());
        }
        return numbers;
    }

    @Test
    public void today_splitsNamedAndUnnamed_groupsNamedNumberWithCountsPerType() throws IOException {
        call("Bob", "12345", today + HOUR / 2, CallLog.Calls.OUTGOING_TYPE);
        call("Ann Lee", "5551234567", today + HOUR, CallLog.Calls.INCOMING_TYPE);
        // The "+1" form of Ann's number still joins her card, which counts all three of her named
        // calls.
        call("Ann Lee", "+15551234567", today + 2 * HOUR, CallLog.Calls.MISSED_TYPE);
        call("Ann Lee", "5551234567", today + 3 * HOUR, CallLog.Calls.REJECTED_TYPE);
        call(null, "5550001111", today + 4 * HOUR, CallLog.Calls.INCOMING_TYPE);
        call(null, "5550001111", today + 5 * HOUR, CallLog.Calls.MISSED_TYPE);
        // One hour before midnight falls on yesterday, so Carl is absent and the grid holds two
        // cards.
        call("Carl", "777", today - HOUR, CallLog.Calls.INCOMING_TYPE);
        // An array, so that the anonymous stream can set the flag.
        final boolean[] photoClosed = {false};
        // openInputStream on PHOTO returns this stream, and its close is recorded.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(PHOTO,
                new FileInputStream(PHOTO.getPath()) {
                    @Override
                    public void close() throws IOException {
                        photoClosed[0] = true;
                        super.close();
                    }
                });
        HomeActivity home = startCalls(true);

        assertEquals(View.VISIBLE, visibility(home, R.id.viewTodayTabSelect));
        GridView grid = home.findViewById(R.id.gridViewCallDetails);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        View ann = grid.getAdapter().getView(0, null, grid);
        assertEquals("Ann Lee", text(ann, R.id.contact_name_known));
        assertEquals("5551234567", text(ann, R.id.contact_number_known));
        assertEquals("3", text(ann, R.id.total_call_count));
        // The rejected call counts as missed.
        assertEquals("2 ", text(ann, R.id.textViewMissedCallCount));
        assertEquals("1 ", text(ann, R.id.textViewIncomingCallCount));
        // A type with zero calls shows empty; non-zero counts carry a trailing space.
        assertEquals("", text(ann, R.id.textViewOutgoingCallCount));
        // No photo: the initial of the first name.
        assertEquals("A", text(ann, R.id.textViewContactShortName));
        View bob = grid.getAdapter().getView(1, null, grid);
        assertEquals("1 ", text(bob, R.id.textViewOutgoingCallCount));
        // Bob's number 12345 has a photo, so the initial is hidden.
        assertEquals(View.GONE, bob.findViewById(R.id.textViewContactShortName).getVisibility());
        // The photo stream is closed after decoding.
        assertTrue(photoClosed[0]);

        // Unnamed calls are not merged, even with the same number.
        assertEquals(Arrays.asList("5550001111", "5550001111"), unknownNumbers(home));
        ListView list = home.findViewById(R.id.listViewCallDetails);
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is the second 5550001111 call; its 65 seconds show as minutes and seconds.
        assertEquals("01:05", text(row, R.id.textViewUnknownCallDuration));
    }

    @Test
    public void yesterdayAndLastWeekTabs_includeAndExcludeByDate() {
        call(null, "1004", today + HOUR, CallLog.Calls.INCOMING_TYPE);
        call(null, "1001", today - 12 * HOUR, CallLog.Calls.INCOMING_TYPE);
        // Today minus 6 days plus 1 hour falls inside last week; today minus 7 days plus 1 hour
        // falls outside it.
        call(null, "1002", today - 6 * DAY + HOUR, CallLog.Calls.INCOMING_TYPE);
        call(null, "1003", today - 7 * DAY + HOUR, CallLog.Calls.INCOMING_TYPE);
        HomeActivity home = startCalls(true);
        assertEquals(Arrays.asList("1004"), unknownNumbers(home));
        // There is no named call today, so the known-calls empty section shows.
        assertEquals(View.VISIBLE, visibility(home, R.id.knownCallNoCallSection));

        click(home, R.id.linearLayoutYesterdayCallTab);
        assertEquals(View.VISIBLE, visibility(home, R.id.viewYesterdayTabSelect));
        assertEquals(View.GONE, visibility(home, R.id.viewTodayTabSelect));
        assertEquals(Arrays.asList("1001"), unknownNumbers(home));

        click(home, R.id.linearLayoutLastWeekCallTab);
        // Last week also covers today and yesterday, newest first.
        assertEquals(Arrays.asList("1004", "1001", "1002"), unknownNumbers(home));
    }

    @Test
    public void withoutCallLogPermission_showsPermissionSection_whoseButtonOpensAppSettings() {
        HomeActivity home = startCalls(false);
        assertEquals(View.VISIBLE, visibility(home, R.id.linearLayoutPermissionSection));
        assertEquals(View.GONE, visibility(home, R.id.linearLayoutCallDataRootContainer));

        click(home, R.id.buttonPermissionSettings);
        // The today tab stays selected after the button is pressed.
        assertEquals(View.VISIBLE, visibility(home, R.id.viewTodayTabSelect));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + home.getPackageName(), started.intent.getDataString());
        // Settings are opened for a result with request code 10.
        assertEquals(10, started.requestCode);
    }

    @Test
    public void deviceThatCannotCall_showsFeatureNotAvailableSection_alsoOnceThePermissionIsGranted() {
        // PHONE_TYPE_NONE marks a device without telephony.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        // The controller is kept so the lifecycle can be driven after the permission changes.
        ActivityController<HomeActivity> controller = callsScreen(false);
        HomeActivity home = controller.get();
        click(home, R.id.buttonPermissionSettings);
        assertEquals(10, shadowOf(home).getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // The activity is cycled through stop and restart after the grant; with no telephony, the
        // not-available section still replaces the tabs and the call data.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, visibility(home, R.id.relLayCallFeatureNotAvailableSection));
        assertEquals(View.GONE, visibility(home, R.id.linearLayoutPermissionSection));
        assertEquals(View.GONE, visibility(home, R.id.tabStructureTimePeriodSection));
        assertEquals(View.GONE, visibility(home, R.id.linearLayoutCallDataRootContainer));
    }

    @Test
    public void cardTap_flipsItToItsBack_secondTapOrAnotherCardTurnsItBack() {
        call("Ann", "111", today + HOUR, CallLog.Calls.INCOMING_TYPE);
        // Bob's call at exactly midnight still counts as today.
        call("Bob", "222", today, CallLog.Calls.INCOMING_TYPE);
        HomeActivity home = startCalls(true);
        GridView grid = home.findViewById(R.id.gridViewCallDetails);
        // There is no unnamed call today, so the unknown-calls empty section shows.
        assertEquals(View.VISIBLE, visibility(home, R.id.unKnownCallNoCallSection));

        tap(grid, 0);
        // Displayed child 1 is the card's back and 0 is its front.
        assertEquals(1, face(grid, 0));
        tap(grid, 1);
        // Tapping card 1 turns card 0 back to its front.
        assertEquals(0, face(grid, 0));
        assertEquals(1, face(grid, 1));
        tap(grid, 1);
        assertEquals(0, face(grid, 1));
    }

    private static void tap(GridView grid, int position) {
        // The position doubles as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int face(GridView grid, int position) {
        return ((ViewFlipper) grid.getChildAt(position)).getDisplayedChild();
    }
}
