/*
 * Covers the installed-apps list that HomeActivity shows at position 1: its search and sort, row
 * taps, delete buttons, and the weekly alarm whose receiver posts a count of recent installs.
 * Packages are faked through the shadow PackageManager. Each gets a MAIN/LAUNCHER resolve entry so
 * the list finds it, and usually a PackageInfo with its first-install time so dates and counts can
 * be computed. Filtering runs on the adapter's own thread, so tests call awaitFilter, which idles
 * the main looper until a new row list object appears. Install times are placed relative to the
 * AppConstants date boundaries.
 */
package xavier.llc.myandroidphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import xavier.llc.myandroidphone.activity.HomeActivity;
import xavier.llc.myandroidphone.adapter.InstalledApplicationsAdapter;
import xavier.llc.myandroidphone.constant.AppConstants;
import xavier.llc.myandroidphone.receivers.AppNotificationAlarmReceiver;
import xavier.llc.myandroidphone.util.AppUtil;
import xavier.llc.myandroidphone.util.MyAppsSortFieldEnum;
import xavier.llc.myandroidphone.util.SortDirectionEnum;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsTest {

    /**
     * One day in milliseconds; install times are whole-day offsets from the AppConstants
     * boundaries.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs a package with one MAIN/LAUNCHER activity "<pkg>.Main" labelled name. */
    private static void install(String pkg, String name, long installTime, boolean system) {
        // The PackageInfo reuses the launcher entry's ApplicationInfo, so its package name and
        // system flag agree with the listed activity.
        ActivityInfo activity = addLauncherEntry(pkg, name, system);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.firstInstallTime = installTime;
        packageInfo.applicationInfo = activity.applicationInfo;
        packageInfo.activities = new ActivityInfo[] {activity};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }

    /** Lists a MAIN/LAUNCHER activity "<pkg>.Main" labelled name, without installing its package. */
    private static ActivityInfo addLauncherEntry(String pkg, String name, boolean system) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        // System apps get FLAG_SYSTEM; user apps get no flags at all.
        appInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = name;
        activity.applicationInfo = appInfo;
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = activity;
        // The resolve info is keyed to a MAIN intent with the LAUNCHER category, so a launcher
        // query for that intent returns this activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolveInfo);
        return activity;
    }

    /** Three user apps and one system app, installed 1, 3, 2 and 4 days after DATE_BEFORE_3MONTHS. */
    private static void installFour() {
        // Lower-case "beta" checks that name sorting ignores case. Install days 1, 3, 2 and 4 make
        // date order differ from name order: by date the list is beta, Gamma, Alpha, Settings.
        long base = AppConstants.DATE_BEFORE_3MONTHS;
        install("com.example.beta", "beta", base + DAY, false);
        install("com.example.alpha", "Alpha", base + 3 * DAY, false);
        install("com.example.gamma", "Gamma", base + 2 * DAY, false);
        install("android.settings", "Settings", base + 4 * DAY, true);
    }

    /**
     * KEY_IS_NOTIFICATION_SCHEDULED marks an opening from the notification, which sorts the list
     * newest install first.
     */
    private static ListView openList(boolean fromNotification) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("KEY_POSITION", 1)
                .putExtra("KEY_IS_NOTIFICATION_SCHEDULED", fromNotification);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(R.id.listViewInstalledApps);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on each call, so the rows checked
        // here are never recycled views.
        return list.getAdapter().getView(position, null, list);
    }

    /** The names shown on the rows, in list order, without this app's own launcher entry. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.appname)).getText().toString());
        }
        // The test app's own launcher entry is listed alongside the fake packages;
        // List.remove(Object) drops only its first matching name.
        names.remove(RuntimeEnvironment.getApplication().getString(R.string.app_name));
        return names;
    }

    /** Waits until the adapter's filter thread has published new rows on the main thread. */
    private static void awaitFilter(InstalledApplicationsAdapter adapter, Object rowsBefore)
            throws InterruptedException {
        // The filter publishes a new row list, so the wait compares by identity against the list
        // seen before filtering. Each pass sleeps 10 ms for the filter thread, then idles the main
        // looper to deliver its results. After 200 passes, about two seconds, it stops waiting and
        // the next assertion reports the failure.
        for (int i = 0; i < 200 && adapter.getRowItemList() == rowsBefore; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The row showing the app named name. */
    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.appname)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listShowsLaunchableAppsSortedByNameWithInstallDate() {
        installFour();
        // A launcher entry whose package is gone when its install date is looked up.
        addLauncherEntry("com.example.removed", "Removed", false);
        ListView list = openList(false);
        // Names sort ignoring case, the system app is included, and the package-less entry still
        // appears.
        assertEquals(List.of("Alpha", "beta", "Gamma", "Removed", "Settings"), names(list));
        View alphaRow = rowNamed(list, "Alpha");
        // The date shown is the package's first-install time formatted as "d MMM yy", here three
        // days after DATE_BEFORE_3MONTHS.
        assertEquals(AppUtil.getFormattedDate(AppConstants.DATE_BEFORE_3MONTHS + 3 * DAY, "d MMM yy"),
                ((TextView) alphaRow.findViewById(R.id.textViewInstallationDate)).getText().toString());
    }

    @Test
    public void searchNarrowsByNameIgnoringCase() throws Exception {
        installFour();
        ListView list = openList(false);
        InstalledApplicationsAdapter adapter = (InstalledApplicationsAdapter) list.getAdapter();
        Object rows = adapter.getRowItemList();
        ((EditText) ((View) list.getParent()).findViewById(R.id.editTextSearchApps)).setText("AL");
        // Typing "AL" starts the filter; no name but "Alpha" contains "al" in any case.
        awaitFilter(adapter, rows);
        assertEquals(List.of("Alpha"), names(list));
    }

    @Test
    public void openedFromNotificationShowsNewestFirstAndSortCanBeChanged() throws Exception {
        installFour();
        ListView list = openList(true);
        // Opened from the notification, rows run from newest install to oldest: Settings on day 4,
        // Alpha on 3, Gamma on 2, beta on 1.
        assertEquals(List.of("Settings", "Alpha", "Gamma", "beta"), names(list));

        InstalledApplicationsAdapter adapter = (InstalledApplicationsAdapter) list.getAdapter();
        // The new criteria show up in the rows that the following filter call publishes.
        adapter.setCurrentSortCriteria(MyAppsSortFieldEnum.INSTALLATION_DATE, SortDirectionEnum.ASCENDING);
        Object rows = adapter.getRowItemList();
        // Filtering on "a" drops Settings, the only name without that letter, so ascending date
        // order is beta, Gamma, Alpha.
        adapter.getFilter().filter("a");
        awaitFilter(adapter, rows);
        assertEquals(List.of("beta", "Gamma", "Alpha"), names(list));

        adapter.setCurrentSortCriteria(MyAppsSortFieldEnum.APPLICATION_NAME, SortDirectionEnum.DESCENDING);
        rows = adapter.getRowItemList();
        // Descending by name, ignoring case, gives Gamma, beta, Alpha.
        adapter.getFilter().filter("a");
        awaitFilter(adapter, rows);
        assertEquals(List.of("Gamma", "beta", "Alpha"), names(list));
    }

    @Test
    public void rowTapLaunchesThatApp() {
        installFour();
        // Tapping the row container starts that package's registered launcher activity, the
        // "<pkg>.Main" component.
        rowNamed(openList(false), "Gamma").findViewById(R.id.relativeLayoutAppListItemContainer).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.gamma", started.getComponent().getPackageName());
        assertEquals("com.example.gamma.Main", started.getComponent().getClassName());
    }

    @Test
    public void deleteStartsUninstallForUserAppAndRefusesSystemAppAndThisApp() {
        installFour();
        ListView list = openList(false);
        // A user app's delete button starts ACTION_DELETE with a package: URI naming that app.
        rowNamed(list, "beta").findViewById(R.id.imageViewDelete).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.beta", started.getDataString());

        // A FLAG_SYSTEM app starts nothing and shows the cannot-uninstall toast instead.
        rowNamed(list, "Settings").findViewById(R.id.imageViewDelete).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.popup_message_cannot_uninstall),
                ShadowToast.getTextOfLatestToast());

        // This app's own row hides its delete button, and tapping the row starts nothing.
        View ownRow = rowNamed(list, app.getString(R.string.app_name));
        assertEquals(View.INVISIBLE, ownRow.findViewById(R.id.imageViewDelete).getVisibility());
        ownRow.findViewById(R.id.relativeLayoutAppListItemContainer).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appStartSchedulesWeeklyAlarmThatPostsSevenDayCount() throws Exception {
        // The test schedules nothing itself: one alarm is already set once the application has
        // started.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats every 7 days and first fires at a Sunday 11:00 still in the future,
        // through a broadcast to AppNotificationAlarmReceiver.
        assertEquals(7 * DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(AppNotificationAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Two installs fall after DATE_BEFORE_7DAYS and one only after DATE_BEFORE_1MONTH, so the
        // seven-day count of 2 is what gets reported.
        install("com.example.new1", "New1", AppConstants.DATE_BEFORE_7DAYS + DAY, false);
        install("com.example.new2", "New2", AppConstants.DATE_BEFORE_7DAYS + 2 * DAY, false);
        install("com.example.old", "Old", AppConstants.DATE_BEFORE_1MONTH + DAY, false);
        // Sending the alarm's PendingIntent delivers the broadcast, and idling runs the receiver,
        // which posts one notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2 apps installed in the last 7 days"), postedTexts());
    }

    @Test
    public void receiverFallsBackToMonthThenThreeMonths() {
        // Nothing is newer than seven days, so the receiver falls back to the month. Only Month
        // counts, giving 1; Older would count only toward three months.
        install("com.example.month", "Month", AppConstants.DATE_BEFORE_1MONTH + DAY, false);
        install("com.example.older", "Older", AppConstants.DATE_BEFORE_3MONTHS + DAY, false);
        new AppNotificationAlarmReceiver().onReceive(app, new Intent());
        assertEquals(List.of("1 apps installed in the last month"), postedTexts());
    }

    @Test
    public void receiverReportsThreeMonthsWhenNothingNewer() {
        // With nothing in the last month, the three-month count is used. Q1 and Q2 count; Ancient,
        // one day before the boundary, does not.
        install("com.example.q1", "Q1", AppConstants.DATE_BEFORE_3MONTHS + DAY, false);
        install("com.example.q2", "Q2", AppConstants.DATE_BEFORE_3MONTHS + 2 * DAY, false);
        install("com.example.ancient", "Ancient", AppConstants.DATE_BEFORE_3MONTHS - DAY, false);
        new AppNotificationAlarmReceiver().onReceive(app, new Intent());
        assertEquals(List.of("2 apps installed in the last 3 months"), postedTexts());
    }

    /**
     * Collects the EXTRA_TEXT of every notification posted so far, in the order the shadow returns
     * them.
     */
    private List<String> postedTexts() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }
}
