package xavier.llc.myandroidphone.constant;

import android.Manifest;

public class AppConstants {

    public static final String[] PERMISSION_READ_CALL_LOG = {Manifest.permission.READ_CALL_LOG};
    public static final String[] PERMISSION_READ_CONTACTS = {Manifest.permission.READ_CONTACTS};
    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSION_READ_EXTERNAL_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The key combinations that take a screenshot, in the order they are offered. */
    public static final String[] SCREENSHOT_OPTIONS_STACK = {
            "power_vol_down", "home_vol_down", "power_home", "back_home"};

    /*
     * The weekly "apps installed" notifications: the n-th alarm fires on day NOTIFICATIONDAYS[n]
     * (Calendar.DAY_OF_WEEK) at NOTIFICATIONHOUR[n]:NOTIFICATIONMINUTES[n] with type
     * NOTIFICATIONTYPE[n].
     */
    public static final int[] NOTIFICATIONDAYS = {java.util.Calendar.SUNDAY};
    /**
     * The four notification arrays are read by the same index and must keep the same length.
     */
    public static final int[] NOTIFICATIONHOUR = {11};
    public static final int[] NOTIFICATIONMINUTES = {0};
    public static final int[] NOTIFICATIONTYPE = {1};

    /**
     * Long arithmetic: 90 days is 7,776,000,000 ms, which does not fit in an int.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /** Install-date thresholds, in milliseconds since the epoch, back from now. */
    public static final Long DATE_BEFORE_7DAYS = System.currentTimeMillis() - 7 * ONE_DAY;
    /**
     * Computed once when the class loads, not on each use.
     */
    public static final Long DATE_BEFORE_1MONTH = System.currentTimeMillis() - 30 * ONE_DAY;
    public static final Long DATE_BEFORE_3MONTHS = System.currentTimeMillis() - 90 * ONE_DAY;
}
