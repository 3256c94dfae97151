/*
 * Checks the camera screen that HomeActivity opens at position 5, and the camera scan's cache,
 * under Robolectric. Each test registers fake cameras through ShadowCamera with a picture-size
 * list and grants some permissions. It may also seed a StatFs entry and photo rows that
 * PhotoProvider serves under the MediaStore authority. Then it builds the activity, drains the
 * main looper and reads the back and front sections. setUp must run first: it clears cameras and
 * photos left by earlier tests and makes AsyncTask work run on the calling thread; one test swaps
 * in a queue to control when that work runs.
 */
package xavier.llc.myandroidphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import xavier.llc.myandroidphone.activity.HomeActivity;
import xavier.llc.myandroidphone.manager.CameraTaskManager;
import xavier.llc.myandroidphone.manager.DeviceManager;
import xavier.llc.myandroidphone.model.DeviceCameras;

/**
 * Photo rows live in a static list so the provider instance that Robolectric creates sees what
 * each test added; setUp empties it before every test.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraInfoTest {

    /** MediaStore.Images rows: path, size, width, height. */
    private static final List<Object[]> photos = new ArrayList<>();

    /** Serves the photo rows whose path starts with the LIKE prefix the app asks for. */
    public static class PhotoProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor carries the four seeded values plus DATE_TAKEN, which is always 0 because
            // the seeded rows hold no date.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_TAKEN});
            // The first selection argument is read as a LIKE pattern and its last character, the
            // trailing wildcard, is cut off, so "abc%" becomes "abc". The selection text and sort
            // order are ignored, and at least one argument is expected.
            String prefix = args[0].substring(0, args[0].length() - 1);
            for (Object[] p : photos) {
                // Only photos whose path starts with that prefix are returned, so rows outside the
                // asked-for folder never reach the app.
                if (((String) p[0]).startsWith(prefix)) {
                    cursor.addRow(new Object[] {p[0], p[1], p[2], p[3], 0L});
                }
            }
            return cursor;
        }

        /**
         * Type lookups and writes store nothing and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // ShadowCamera keeps registered cameras in static state, so without this, cameras from an
        // earlier test would still be found.
        ShadowCamera.clearCameraInfo();
        photos.clear();
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore image queries to
        // PhotoProvider.
        Robolectric.setupContentProvider(PhotoProvider.class, MediaStore.AUTHORITY);
        // Background work runs at once; its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Sizes are given as the raw comma-separated "WxH" parameter string. The screen shows the
     * largest size's megapixels: 4000x3000 is 12,000,000 pixels, shown as 12. A string that does
     * not parse, such as "axb", is how a test makes a camera unreadable.
     */
    private static void addCamera(int id, int facing, String pictureSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        // The parameter is written through an opened camera, which is then released rather than
        // left held.
        Camera camera = Camera.open(id);
        camera.getParameters().set("picture-size-values", pictureSizes);
        camera.release();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * KEY_POSITION 5 selects the camera screen. Idling afterwards delivers the AsyncTask results
     * that setUp's executor already computed, and runs the animations started from them.
     */
    private static HomeActivity openCameraScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                        .putExtra("KEY_POSITION", 5)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * The front and back sections reuse the same child ids, so a view is looked up inside its
     * section container first.
     */
    private static View section(HomeActivity home, int sectionId, int viewId) {
        return home.findViewById(sectionId).findViewById(viewId);
    }

    private static String text(HomeActivity home, int sectionId, int viewId) {
        return ((TextView) section(home, sectionId, viewId)).getText().toString();
    }

    @Test
    public void bothCameras_showMegapixels_andRemainingBackPhotosAfterAnimation() {
        // The back's largest size, 4000x3000, gives "12" with "MP"; the front's 1600x1200 is
        // 1,920,000 pixels, giving "1.9".
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "1920x1080,4000x3000,640x480");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "1600x1200,640x480");
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Free space is measured at the camera photo folder, so the StatFs stats are registered
        // for that path and every photo path starts with it.
        String dcim = DeviceManager.getCameraPhotoLocation();
        // 1,000,000 available blocks of 4096 bytes
        ShadowStatFs.registerStats(dcim, 2000000, 1000000, 1000000);
        // Three photos share the 3000x4000 portrait dimensions and one matches the back's
        // 1920x1080; none matches a front size.
        photos.add(new Object[] {dcim + "/Camera/a.jpg", 3000000, 3000, 4000});
        photos.add(new Object[] {dcim + "/Camera/b.jpg", 5000000, 3000, 4000});
        photos.add(new Object[] {dcim + "/Camera/c.jpg", 4000000, 3000, 4000});
        photos.add(new Object[] {dcim + "/Camera/d.jpg", 900000, 1920, 1080});

        HomeActivity home = openCameraScreen();

        assertEquals("12", text(home, R.id.relLayoutCameraResBack, R.id.textViewCameraResolution));
        assertEquals("MP", text(home, R.id.relLayoutCameraResBack, R.id.textViewCameraResDenominator));
        assertEquals("1.9", text(home, R.id.relLayoutCameraResFront, R.id.textViewCameraResolution));
        assertEquals(View.VISIBLE,
                section(home, R.id.relLayoutCameraResFront, R.id.textViewCameraResolution).getVisibility());

        // Robolectric runs the photo stack animation while idling; only its end shows the count.
        // Portrait 3000x4000 photos (the most) match the 4000x3000 size: average 4,000,000 bytes.
        assertEquals(View.VISIBLE,
                section(home, R.id.relLayoutRemPhotosSectionBack, R.id.textViewRemPhotosLabel).getVisibility());
        // 1,000,000 available blocks x 4096 bytes = 4,096,000,000 bytes. Dividing by the
        // 4,000,000-byte average of a, b and c gives 1024 photos; d is left out because fewer
        // photos share its resolution.
        assertEquals(4096000000L / 4000000 + " more photos fit",
                text(home, R.id.relLayoutRemPhotosSectionBack, R.id.textViewRemPhotosLabel));
        // no photo has a front camera resolution
        assertEquals(View.VISIBLE,
                section(home, R.id.relLayoutRemPhotosSectionFront, R.id.textViewRemMsgNoPhotosCount).getVisibility());
        // With no photo to average, the front section shows the can't-compute message instead of a
        // count.
        assertEquals(home.getString(R.string.cant_get_remaining_photo),
                text(home, R.id.relLayoutRemPhotosSectionFront, R.id.textViewRemMsgNoPhotosCount));
    }

    @Test
    public void countStillCalculatingWhenTheStackAnimationEnds_showsTheSpinnerUntilItArrives() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000");
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        String dcim = DeviceManager.getCameraPhotoLocation();
        ShadowStatFs.registerStats(dcim, 2000000, 1000000, 1000000);
        photos.add(new Object[] {dcim + "/Camera/a.jpg", 4000000, 3000, 4000});
        // Queuing tasks instead of running them lets the test choose when each AsyncTask's
        // background work runs; replacing setUp's executor here affects only this test.
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        HomeActivity home = openCameraScreen();

        // The camera scan finishes; the count is held back until the animation has ended.
        tasks.get(0).run();
        // Ten seconds of looper time lets the stack animation finish while the count task is still
        // queued and has not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        View spinner = section(home, R.id.relLayoutRemPhotosSectionBack, R.id.progressBarRemPics);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // The second queued task computes the count: 4,096,000,000 bytes / 4,000,000 bytes for the
        // single photo = 1024. Idling delivers it and hides the spinner.
        tasks.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(4096000000L / 4000000 + " more photos fit",
                text(home, R.id.relLayoutRemPhotosSectionBack, R.id.textViewRemPhotosLabel));
    }

    @Test
    public void noFrontCamera_showsNotAvailable_andNoStoragePermission_showsPermissionMessage() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000");
        // Only CAMERA is granted, so the back section shows its storage-permission message; the
        // front section, having no camera, hides that message.
        grant(Manifest.permission.CAMERA);

        HomeActivity home = openCameraScreen();

        // With no front camera registered, the front shows "Not available" and its resolution text
        // goes INVISIBLE, still keeping its layout space.
        assertEquals("Not available", text(home, R.id.relLayoutCameraResFront, R.id.textViewCameraNotAvailable));
        assertEquals(View.INVISIBLE,
                section(home, R.id.relLayoutCameraResFront, R.id.textViewCameraResolution).getVisibility());
        assertEquals(View.VISIBLE, section(home, R.id.relLayoutRemPhotosSectionBack,
                R.id.relativeLayoutCameraPermissionSection).getVisibility());
        assertEquals(View.GONE, section(home, R.id.relLayoutRemPhotosSectionFront,
                R.id.relativeLayoutCameraPermissionSection).getVisibility());
    }

    @Test
    public void cameraThatCannotBeRead_showsNotAccessible() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000");
        // A size string that cannot be parsed as WxH makes reading the front camera fail. The
        // front then shows "Not accessible" rather than "Not available", while the back camera is
        // still read.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "axb");
        grant(Manifest.permission.CAMERA);

        HomeActivity home = openCameraScreen();

        assertEquals("Not accessible", text(home, R.id.relLayoutCameraResFront, R.id.textViewCameraNotAvailable));
        assertEquals("12", text(home, R.id.relLayoutCameraResBack, R.id.textViewCameraResolution));
    }

    @Test
    public void noCameraPermission_showsPermissionSection_whoseButtonOpensSettings() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000");

        // With no permission granted at all, the screen hides its main content and shows the
        // permission section in its place.
        HomeActivity home = openCameraScreen();

        assertEquals(View.GONE, home.findViewById(R.id.main_content).getVisibility());
        View permissionSection = home.findViewById(R.id.linearLayoutPermissionSection);
        assertEquals(View.VISIBLE, permissionSection.getVisibility());
        // The settings button starts the app-details settings screen, which the shadow records as
        // the next started activity.
        permissionSection.findViewById(R.id.buttonPermissionSettings).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void scanResult_isCached_andReadBack() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000,1920x1080");
        // Calls the scan directly, with no activity or permission grant. One back camera and no
        // front camera come back as status codes 1 and 2.
        DeviceCameras scanned = CameraTaskManager.getDeviceCamerasInfo();
        assertEquals(1, scanned.getBackCameraStatus());
        assertEquals(2, scanned.getFrontCameraStatus());

        // the device's cameras are gone now, so only the cache can answer
        ShadowCamera.clearCameraInfo();
        // The second call finds no cameras in ShadowCamera, yet returns the same statuses, both
        // sizes and 12 MP. So the first scan's result was stored and read back.
        DeviceCameras cached = CameraTaskManager.getDeviceCamerasInfo();
        assertEquals(1, cached.getBackCameraStatus());
        assertEquals(2, cached.getFrontCameraStatus());
        assertEquals(2, cached.getBackCameraDetail().getCameraResolutions().size());
        assertEquals(12f, cached.getBackCameraDetail().getMaxCameraResolutionInMegaPixels(), 0.001f);
    }
}
