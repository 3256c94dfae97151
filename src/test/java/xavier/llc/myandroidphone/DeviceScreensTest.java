/*
 * Opens HomeActivity at menu positions 2 and 6 to 11 under Robolectric. It checks the storage,
 * connection, screen size, density, Android version, RAM and model screens against values the test
 * sets or computes itself. Most tests use open, which runs the whole lifecycle and then advances
 * the main looper three seconds so delayed posts and animations finish. Shadows for StatFs,
 * Environment, ConnectivityManager, WifiManager and Build supply the device facts. The connection
 * test steps the lifecycle by hand so it can set the network before the first resume, and again
 * between pause and resume.
 */
package xavier.llc.myandroidphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import xavier.llc.myandroidphone.activity.HomeActivity;

/** Device fact screens (menu entries 2 and 6 to 11) opened through HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    /**
     * KEY_POSITION picks which screen HomeActivity shows. The controller is returned unstarted so
     * each caller decides how far to drive the lifecycle.
     */
    private static ActivityController<HomeActivity> build(int position) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("KEY_POSITION", position);
        return Robolectric.buildActivity(HomeActivity.class, intent);
    }

    /** Opens the screen, then lets its posted runnables and animations finish. */
    private static HomeActivity open(int position) {
        HomeActivity activity = build(position).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * Idling for three seconds of looper time also runs runnables posted with delays up to that
     * span, not only those already due.
     */
    private static void settle(HomeActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static TextView text(HomeActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * Builds the expected size text: below 1024 MB the MB count is truncated to a whole number,
     * otherwise it shows GB with at most one decimal. For example, 409,600,000 bytes is 390.625
     * MB, shown as "390 MB", and 8,192,000,000 bytes is 7812.5 MB, shown as "7.6 GB".
     */
    private static String size(long bytes) {
        float mb = bytes / (1024f * 1024f);
        return mb < 1024 ? (int) mb + " MB" : new DecimalFormat("#.#").format(mb / 1024) + " GB";
    }

    @Test
    public void memoryShowsInternalSizesAndExternalOnlyWhenMounted() {
        String internal = Environment.getDataDirectory().getPath();
        // ShadowStatFs uses 4096-byte blocks, so 2,000,000 blocks are 8,192,000,000 bytes ("7.6
        // GB") and 500,000 available blocks are 2,048,000,000 bytes ("1.9 GB"). The expected
        // strings come from the same StatFs rather than being typed in.
        ShadowStatFs.registerStats(internal, 2000000, 600000, 500000);
        StatFs statFs = new StatFs(internal);

        HomeActivity activity = open(2);
        assertEquals("Internal storage total: " + size(statFs.getBlockCountLong() * statFs.getBlockSizeLong()),
                text(activity, R.id.textViewInternalTotal).getText().toString());
        assertEquals("Internal storage available: " + size(statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong()),
                text(activity, R.id.textViewInternalAvailable).getText().toString());
        // External storage is not mounted yet, so its whole block is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llExternalMemory).getVisibility());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        // 100,000 blocks x 4096 = 409,600,000 bytes = 390.625 MB, shown as 390 MB. 40,000
        // available blocks = 163,840,000 bytes = 156.25 MB, shown as 156 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 40000);
        // A fresh activity is opened because the external state was set after the first one was
        // built.
        activity = open(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llExternalMemory).getVisibility());
        assertEquals("External storage total: 390 MB", text(activity, R.id.textViewExternalTotal).getText().toString());
        assertEquals("External storage available: 156 MB", text(activity, R.id.textViewExternalAvailable).getText().toString());
        assertEquals("External storage removable: Yes", text(activity, R.id.textViewExternalRemovable).getText().toString());
    }

    private static void setNetwork(HomeActivity activity, NetworkInfo activeNetwork) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(activeNetwork);
    }

    /**
     * Builds a connected mobile network of the given subtype; NETWORK_TYPE_LTE is shown as "4G".
     */
    private static NetworkInfo mobile(int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * Only create runs before the network and Wi-Fi connection info are set, so both are in place
     * by the first resume. The test then drives start, postCreate, resume and visible by hand, and
     * idle runs what those steps posted.
     */
    private static ActivityController<HomeActivity> openInternet(NetworkInfo activeNetwork, String ssid) {
        ActivityController<HomeActivity> controller = build(6).create();
        HomeActivity activity = controller.get();
        setNetwork(activity, activeNetwork);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void internetShowsWifiNameMobileGenerationOrNoConnection() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Wi-Fi shows the SSID, the Wi-Fi label and the Wi-Fi icon, and hides the mobile
        // generation text.
        HomeActivity activity = openInternet(wifi, "HomeNet").get();
        assertEquals("HomeNet", text(activity, R.id.textViewWiFiName).getText().toString());
        assertEquals(View.VISIBLE, text(activity, R.id.textViewWiFiText).getVisibility());
        assertEquals(View.GONE, text(activity, R.id.textViewMobileNetworkText).getVisibility());
        assertEquals(R.drawable.internet_wifi, shadowOf(((ImageView) activity.findViewById(R.id.imageViewInternetStatus))
                .getDrawable()).getCreatedFromResId());

        // LTE is shown as "4G" while the Wi-Fi name and the status icon are hidden; the SSID
        // passed here has no effect on what is checked.
        activity = openInternet(mobile(TelephonyManager.NETWORK_TYPE_LTE), "x").get();
        assertEquals("4G", text(activity, R.id.textViewMobileNetworkText).getText().toString());
        assertEquals(View.VISIBLE, text(activity, R.id.textViewMobileNetworkText).getVisibility());
        assertEquals(View.GONE, text(activity, R.id.textViewWiFiName).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageViewInternetStatus).getVisibility());

        // A null active network puts the no-connection message in the Wi-Fi name view and hides
        // both the "connected to" label and the mobile text.
        ActivityController<HomeActivity> controller = openInternet(null, "x");
        activity = controller.get();
        assertEquals("No internet connection", text(activity, R.id.textViewWiFiName).getText().toString());
        assertEquals(View.GONE, text(activity, R.id.textViewConnectedTo).getVisibility());
        assertEquals(View.GONE, text(activity, R.id.textViewMobileNetworkText).getVisibility());

        // Each resume checks again and brings back what the last state hid.
        setNetwork(activity, mobile(TelephonyManager.NETWORK_TYPE_LTE));
        // Pause followed by resume is enough for the new network to show; the activity is not
        // rebuilt.
        controller.pause().resume();
        assertEquals("4G", text(activity, R.id.textViewMobileNetworkText).getText().toString());
        assertEquals(View.VISIBLE, text(activity, R.id.textViewMobileNetworkText).getVisibility());
        setNetwork(activity, wifi);
        // Going back to Wi-Fi makes the status icon, hidden in the mobile state, visible again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewInternetStatus).getVisibility());

        // An unknown mobile subtype is drawn at its own text size, taken from
        // text_size_mobile_network_unknown.
        setNetwork(activity, mobile(TelephonyManager.NETWORK_TYPE_UNKNOWN));
        controller.pause().resume();
        assertEquals(activity.getResources().getDimension(R.dimen.text_size_mobile_network_unknown),
                text(activity, R.id.textViewMobileNetworkText).getTextSize(), 0.01f);
    }

    /**
     * The landscape qualifier gives a wide, short screen, which the scrolling check at the end of
     * the test relies on.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void screenSizeShowsPixelsThenInches() {
        HomeActivity activity = open(7);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(String.valueOf(metrics.heightPixels), text(activity, R.id.imageViewScreenTextHeight).getText().toString());
        assertEquals(String.valueOf(metrics.widthPixels), text(activity, R.id.imageViewScreenTextWidth).getText().toString());
        assertEquals(metrics.heightPixels + " x " + metrics.widthPixels + " pixels",
                text(activity, R.id.textViewScreenDimension).getText().toString());
        // The diagonal in inches is hypot(height / ydpi, width / xdpi), with each dpi truncated to
        // a whole number first. For example, 720 x 1280 pixels at 320 dpi gives hypot(2.25, 4) ≈
        // 4.59, shown as "4.6 inches".
        double inches = Math.hypot(metrics.heightPixels / (double) (int) metrics.ydpi, metrics.widthPixels / (double) (int) metrics.xdpi);
        assertEquals(new DecimalFormat("#.#").format(inches) + " inches", text(activity, R.id.textViewScreenSizeInInches).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textSizeApprox).getVisibility());
        // In landscape the picture fills much of the height; the inches line keeps its height and
        // can be scrolled to.
        TextView inchesLine = text(activity, R.id.textViewScreenSizeInInches);
        // The picture above must not squeeze the inches line below one line of text.
        assertTrue(inchesLine.getHeight() >= inchesLine.getLineHeight());
        // With immediate set, the enclosing scroll container brings the whole line into view at
        // once, so its full height must then be visible.
        inchesLine.requestRectangleOnScreen(new Rect(0, 0, inchesLine.getWidth(), inchesLine.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(inchesLine.getLocalVisibleRect(shown));
        assertEquals(inchesLine.getHeight(), shown.height());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void densityHighlightsConfiguredBucket() {
        // At xhdpi only the extra-high bucket shows its value, 320 pixels per inch, on the yellow
        // rounded background. The other buckets hide their values and grey their labels with
        // scrren_des.
        HomeActivity activity = open(8);
        assertEquals(View.VISIBLE, text(activity, R.id.textViewXHighDensityValue).getVisibility());
        assertEquals("(320 pixels per inch)", text(activity, R.id.textViewXHighDensityValue).getText().toString());
        assertEquals(R.drawable.rounded_corners_yellow_color_background,
                shadowOf(activity.findViewById(R.id.llXHighDensity).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, text(activity, R.id.textViewHighDensityValue).getVisibility());
        int grey = activity.getResources().getColor(R.color.scrren_des);
        assertEquals(grey, text(activity, R.id.textViewHighDensity).getCurrentTextColor());
        assertEquals(grey, text(activity, R.id.textViewXXHighDensity).getCurrentTextColor());
    }

    @Test
    public void androidVersionShowsReleaseAndTheIconOfItsLevel() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is forced to M through reflection and restored in
        // finally; otherwise the change could leak into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            HomeActivity activity = open(10);
            assertEquals(Build.VERSION.RELEASE, text(activity, R.id.textViewAPILevelValue).getText().toString());
            // Level M maps to the marshmallow drawable, while the release text is whatever
            // Build.VERSION.RELEASE holds.
            assertEquals(R.drawable.marshmallow, shadowOf(((ImageView) activity.findViewById(R.id.imageViewIcon))
                    .getDrawable()).getCreatedFromResId());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void ramEqualsMemTotal() throws Exception {
        String first;
        // The expected value comes from the host's /proc/meminfo, whose first line on Linux is
        // MemTotal in kB, so this test needs a host that has that file.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            first = reader.readLine();
        }
        // Stripping non-digits leaves the kB figure, and integer division by 1024 gives whole MB.
        // For example, 16,318,000 kB is 15935 MB, which is at least 1024, so it shows as 15935 /
        // 1024 ≈ 15.56, "15.6 GB".
        int mb = Integer.parseInt(first.replaceAll("\\D", "")) / 1024;
        String expected = mb < 1024 ? mb + " MB" : new DecimalFormat("#.#").format(mb / 1024f) + " GB";
        assertEquals(expected, text(open(9), R.id.textViewRAMSizeValue).getText().toString());
    }

    @Test
    public void modelShowsCapitalisedManufacturerAndModel() {
        // Each word of the manufacturer gets a capital first letter, while the model is shown
        // exactly as set.
        ShadowBuild.setManufacturer("samsung electronics");
        ShadowBuild.setModel("SM-G900F");
        HomeActivity activity = open(11);
        assertEquals("Samsung Electronics", text(activity, R.id.textViewManufacturerName).getText().toString());
        assertEquals("SM-G900F", text(activity, R.id.textViewModelNo).getText().toString());
    }
}
