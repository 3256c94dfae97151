/*
 * Stores and reloads device facts in the app's default SharedPreferences: per-side camera status
 * and resolution lists, per-category average photo sizes, and a screenshot option keyed by the
 * platform API level, plus free and total storage read through StatFs.
 * persistDeviceCameraInfo(DeviceCameras) writes a flat key layout that
 * getDeviceCamerasInfoFromPersistentCache later rebuilds, so the two must keep the same key names
 * and numbering. The camera writer collects all puts in one editor and commits once; the other
 * writers commit their own edits. Failures are swallowed throughout, leaving defaults or earlier
 * stored values in place.
 */
package xavier.llc.myandroidphone.manager;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.StatFs;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;

import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.model.CameraDetail;
import xavier.llc.myandroidphone.model.CameraResolution;
import xavier.llc.myandroidphone.model.DeviceCameras;
import xavier.llc.myandroidphone.util.AppUtil;

public class PersistenceManager {
	/**
	 * Set by the private camera writer on each call to the current side's width key and kept
	 * between calls; the readers build their own local key names instead.
	 */
	private static String sharePrefKeyWidth = null;
	private static String sharePrefKeyNoOfResolutions = null;

	
	/**
	 * Gets the Available Memory size from specified directory.
	 */
	public static long getAvailableMemorySize(String targetPath) {
		long availableMemSize = 0;
		
		// A null path returns 0, while a path StatFs cannot read returns -1, so callers can tell
		// the two apart.
		if (targetPath == null) {

		} else {
			availableMemSize = -1;
			try {
				StatFs statFs = new StatFs(targetPath);
				long blockSize = statFs.getBlockSize();
				long availableBlocks = statFs.getAvailableBlocks();

				// Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes
				// give 4,096,000.
				availableMemSize = availableBlocks * blockSize;
			} catch (Exception localException) {

			}
		}
		
		return availableMemSize;
	}
	
	public static long getAverageSizeCameraPhoto(String keySuffix, boolean cameraFront) {
		long avgSizeOfPhoto = 0;
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
				MyAndroidApplication.getAppContext());
		
		// The suffix picks a photo category within the side, and a key never written yields 0.
		String key = cameraFront ? "KEY_PHOTO_CATEGORY_FRONT_CAM_AVG_FILE_SIZE" 
				: "KEY_PHOTO_CATEGORY_BACK_CAM_AVG_FILE_SIZE";
				
		key = key + keySuffix;
		
		avgSizeOfPhoto = preferences.getLong(key, 0);
		
		return avgSizeOfPhoto;
	}
	
	/**
	 * Builds one side's detail from the keys written by the private persistDeviceCameraInfo; the
	 * returned object is always non-null.
	 */
	private static CameraDetail getDeviceCameraDetailFromCache(boolean forFrontCamera
			, SharedPreferences preferences) {
		CameraDetail cameraDetail = new CameraDetail();
		CameraDetail preparedCamera = cameraDetail;
		
		try {
			String cameraStatusKey = null;
			
			if (forFrontCamera) {
				cameraStatusKey = "KEY_FRONT_CAMERA_STATUS";
			} else {
				cameraStatusKey = "KEY_BACK_CAMERA_STATUS";
			}
			
			// A missing status key yields -1, which is stored on the detail as is, and resolutions
			// are loaded only for status 1.
			int cameraStatus = preferences.getInt(cameraStatusKey, -1);
			cameraDetail.setCameraStatus(cameraStatus);
			
			if (cameraStatus == 1) {
				// Set the camera position based on the camera side.
				cameraDetail = initializeCameraDetail(forFrontCamera, cameraDetail);
				ArrayList<CameraResolution> resolutions = prepareCameraResolutions(forFrontCamera, preferences);
				
				if (resolutions != null && (resolutions.size() != 0)) {
					cameraDetail.setCameraResolutions(resolutions);
				} else {
					// Status 1 with no stored resolutions is downgraded to 3 so callers never get
					// an active camera with an empty list.
					cameraDetail.setCameraStatus(3);
				}
			}
			
			preparedCamera = cameraDetail;
		} catch (Exception e) {
			if (cameraDetail != null) {
				// Any failure while reading also marks the detail with status 3, keeping whatever
				// fields were already set.
				cameraDetail.setCameraStatus(3);
			}
		}
		
		return preparedCamera;
	}
	
	/**
	 * Returns an empty list, never null, when the count is missing, zero or negative.
	 */
	private static ArrayList<CameraResolution> prepareCameraResolutions(boolean forFrontCamera
			, SharedPreferences preferences) {
		ArrayList<CameraResolution> resolutions = new ArrayList<CameraResolution>();
		
		try {
			String keyNoOfResolutions = null;
			
			if (forFrontCamera) {
				keyNoOfResolutions = "KEY_FRONT_CAMERA_NO_OF_RESOLUTIONS";
			} else {
				keyNoOfResolutions = "KEY_BACK_CAMERA_NO_OF_RESOLUTIONS";
			}
			
			String sharedPrefKeyWidth = forFrontCamera ? "KEY_FRONT_CAMERA_WIDTH"
					: "KEY_BACK_CAMERA_WIDTH";
			
			String sharedPrefKeyHeight = forFrontCamera ? "KEY_FRONT_CAMERA_HEIGHT"
					: "KEY_BACK_CAMERA_HEIGHT";
				
			int numberOfResolutions = preferences.getInt(keyNoOfResolutions, 0);
			
			if (numberOfResolutions > 0) {
				int n = 1;
				// Keys are numbered from 1 up to the stored count, e.g. a count of 2 reads
				// KEY_BACK_CAMERA_WIDTH_1 and KEY_BACK_CAMERA_WIDTH_2; a missing width or height
				// key reads as 0.
				while (n <= numberOfResolutions) {
					try {
						CameraResolution resolution = new CameraResolution();
						
						int width = preferences.getInt(sharedPrefKeyWidth+"_"+n,0);
						int height = preferences.getInt(sharedPrefKeyHeight+"_"+n,0);
						
						resolution.setResolutionWidth(width);
						resolution.setResolutionHeight(height);
						
						resolutions.add(resolution);
						n++;
					} catch (Exception e) {
						
					}
				}
			}
		} catch (Exception ex) {
			
		}
		
		return resolutions;
	}
	
	/**
	 * Gets total memory size of a given path.
	 */
	public static long getTotalMemorySize(String targetPath) {
		long totalMemSize = 0;
		
		if (targetPath == null) {

		} else {
			// Same null-returns-0 and failure-returns-minus-1 rule as getAvailableMemorySize,
			// using the total block count instead of the free one.
			totalMemSize = -1L;
			try {
				StatFs statFs = new StatFs(targetPath);
				long blockSize = statFs.getBlockSize();
				long blockCount = statFs.getBlockCount();

				totalMemSize = blockCount * blockSize;
			} catch (Exception localException) {

			}
		}
		
		return totalMemSize;
	}

	private static CameraDetail initializeCameraDetail(boolean forFrontCamera
			, CameraDetail cameraDetail) {
		String cameraPosition = forFrontCamera ? "CAMERA_POSITION_FRONT" 
				: "CAMERA_POSITION_BACK";
		cameraDetail.setCameraPosition(cameraPosition);
		return cameraDetail;
	}
	
	/**
	 * True only when both sides hold status 1 or 2; a side never stored reads -1 and makes the
	 * result false.
	 */
	public static boolean isCameraInfoAvailableFromPersistentCache() {
		boolean isAvailable = false;
		
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
					MyAndroidApplication.getAppContext());
			
			int frontCamStatus = preferences.getInt("KEY_FRONT_CAMERA_STATUS", -1);
			int backCamStatus = preferences.getInt("KEY_BACK_CAMERA_STATUS", -1);
			
			if (((frontCamStatus == 1) || (frontCamStatus == 2))
					&& ((backCamStatus == 1) || (backCamStatus == 2))) {
				isAvailable = true;
			} else {
				isAvailable = false;
			}
		} catch (Exception e) {
			
		}
		
		return isAvailable;
	}
	
	public static boolean isScreenshotOptionVerified() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
				MyAndroidApplication.getAppContext());
		
		// The verified flag defaults to false, including after an API level change, because the
		// key carries the current SDK_INT.
		return preferences.getBoolean(getScreenshotOptionVerifiedKey(), false);
	}
		
	public static void persistAverageSizeCameraPhoto(String keySuffix, boolean cameraFront, long photoSize) {
		// Zero or negative sizes are ignored, and a positive one replaces the stored value under
		// that key without any averaging.
		if (photoSize > 0){
			try {
			String key = cameraFront ? "KEY_PHOTO_CATEGORY_FRONT_CAM_AVG_FILE_SIZE" 
					: "KEY_PHOTO_CATEGORY_BACK_CAM_AVG_FILE_SIZE";
			
			key = key + keySuffix;
			
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
					MyAndroidApplication.getAppContext());
			
			SharedPreferences.Editor editor = preferences.edit();
			
			editor.putLong(key, photoSize);
			
			editor.commit();
			} catch (Exception ex1) {
				
			}
		}
	}
	
	/**
	 * Both overall statuses are put first, then each side's details go into the same editor, so
	 * the one commit writes everything together; a null argument writes nothing.
	 */
	public static void persistDeviceCameraInfo(DeviceCameras deviceCameras) {
		try {
			if (deviceCameras != null) {
				
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
						MyAndroidApplication.getAppContext());
				
				// Persist overall Front/back camera status.
				int frontCamStatus = deviceCameras.getFrontCameraStatus();
				int backCamStatus = deviceCameras.getBackCameraStatus();
				
				SharedPreferences.Editor editor = preferences.edit();
				
				editor.putInt("KEY_FRONT_CAMERA_STATUS", frontCamStatus);
				editor.putInt("KEY_BACK_CAMERA_STATUS", backCamStatus);
				
				CameraDetail camDetail = deviceCameras.getFrontCameraDetail();
				
				if (camDetail != null) {
					// For a detail with status 1, this call puts the side's status key again as 1
					// or 3, and the later put replaces the overall status put above.
					persistDeviceCameraInfo(true, camDetail, editor);
				}
				
				camDetail = deviceCameras.getBackCameraDetail();
				
				if (camDetail != null) {
					persistDeviceCameraInfo(false, camDetail, editor);
				}
				
				editor.commit();
			}
		} catch (Exception ex) {
			
		}
	}
	
	/**
	 * Only details with status 1 write resolutions; for any other status the overall status from
	 * the caller stays as written.
	 */
	private static void persistDeviceCameraInfo(boolean forFrontCamera, CameraDetail cameraDetail, SharedPreferences.Editor editor) {
		try {
			sharePrefKeyNoOfResolutions = forFrontCamera ? "KEY_FRONT_CAMERA_NO_OF_RESOLUTIONS" 
					: "KEY_BACK_CAMERA_NO_OF_RESOLUTIONS";
			sharePrefKeyWidth = 
					forFrontCamera ? "KEY_FRONT_CAMERA_WIDTH" 
					: "KEY_BACK_CAMERA_WIDTH";
			
			String sharePrefKeyHeight = forFrontCamera ? 
					"KEY_FRONT_CAMERA_HEIGHT" 
					: "KEY_BACK_CAMERA_HEIGHT";
			
			String camStatus = forFrontCamera ? "KEY_FRONT_CAMERA_STATUS"
				: "KEY_BACK_CAMERA_STATUS";
						
			if (cameraDetail.getCameraStatus() == 1) {
				// Prepare resolutions for camera.
				ArrayList<CameraResolution> resolutions = cameraDetail.getCameraResolutions();
				
				int noOfValidResolutions = 0;
				boolean isValidResolution = false;
				
				if (resolutions != null) {
					int noOfResolutions = 0;
					// A null entry keeps the previous entry's width and height.
					int width = 0;
					int height = 0;
					
					for (Iterator<CameraResolution> iterator = resolutions.iterator(); iterator.hasNext();) {
						CameraResolution cameraResolution = iterator.next();
						
						if (cameraResolution != null) {
							width = cameraResolution.getResolutionWidth();
							height = cameraResolution.getResolutionHeight();
						}
						
						// Valid pairs are numbered without gaps, e.g. entries (640,480), (0,480),
						// (1280,720) store _1 as 640x480 and _2 as 1280x720 with a count of 2, the
						// middle one being skipped because its width is 0.
						if ((width != 0) && (height != 0)) {
							isValidResolution = true;
							
							noOfResolutions++;
							
							editor.putInt(sharePrefKeyWidth + "_" + noOfResolutions, width);
							
							editor.putInt(sharePrefKeyHeight + "_" + noOfResolutions, height);
							
							noOfValidResolutions = noOfResolutions;
						}
					}
				}
				
				if (isValidResolution) {
					editor.putInt(sharePrefKeyNoOfResolutions, noOfValidResolutions);
					editor.putInt(camStatus, 1);
				} else {
					// With no pair having both sides non-zero, no count is written, so any count
					// and pair keys from an earlier save remain stored.
					editor.putInt(camStatus, 3);
				}
			}
		} catch (Exception ex) {
			
		}
	}
	
	public static void persistDeviceScreenshotOption(String screenshotOption) {
		try {
			// The option is stored only when AppUtil.containsData accepts it; otherwise nothing is
			// written.
			if (AppUtil.containsData(screenshotOption)) {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
						MyAndroidApplication.getAppContext());
				
				String key = getScreenshotOptionKey();
				
				SharedPreferences.Editor editor = preferences.edit();
				
				editor.putString(key, screenshotOption);
				
				editor.commit();
			}
		} catch (Exception ex) {
			
		}
	}
	
	public static void persistDeviceScreenshotOption(String screenshotOption
			, boolean isScreenshotOptionVerified) {
		try {
			// The option and its verified flag are committed together, so both sit under the same
			// API-level suffix.
			if (AppUtil.containsData(screenshotOption)) {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
						MyAndroidApplication.getAppContext());
				
				String key = getScreenshotOptionKey();
				
				SharedPreferences.Editor editor = preferences.edit();
				
				editor.putString(key, screenshotOption);
				key = getScreenshotOptionVerifiedKey();
				editor.putBoolean(key, isScreenshotOptionVerified);
				
				editor.commit();
			}
		} catch (Exception ex) {
			
		}
	}
	
	private static String getScreenshotOptionKey() {		
		// Appending SDK_INT ties the stored option to the running API level, e.g.
		// KEY_DEVICE_SCREEN_SHOT_OPTION_30 on level 30, so a different level reads a different
		// key.
		return "KEY_DEVICE_SCREEN_SHOT_OPTION_" + Build.VERSION.SDK_INT;
	}
	
	
	private static String getScreenshotOptionVerifiedKey() {		
		return "KEY_IS_DEVICE_SCREEN_SHOT_VERIFIED_" + Build.VERSION.SDK_INT;
	}
	
	/**
	 * Each side's status is copied from the rebuilt detail, so a downgrade to 3 during reading
	 * shows in the returned DeviceCameras.
	 */
	public static DeviceCameras getDeviceCamerasInfoFromPersistentCache() {
		DeviceCameras deviceCameras = new DeviceCameras();
			
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
					MyAndroidApplication.getAppContext());
			
			CameraDetail camDetail = getDeviceCameraDetailFromCache(true, preferences);
			
			if (camDetail != null) {
				deviceCameras.setFrontCameraDetail(camDetail);
				deviceCameras.setFrontCameraStatus(camDetail.getCameraStatus());
			}
			
			camDetail = getDeviceCameraDetailFromCache(false, preferences);
			
			if (camDetail != null) {
				deviceCameras.setBackCameraDetail(camDetail);
				deviceCameras.setBackCameraStatus(camDetail.getCameraStatus());
			}
		} catch (Exception ex) {
			
		}
		
		return deviceCameras;
	}
	
	public static String getDeviceScreenShotInfo() {
		SharedPreferences preferences;
		String value = null;
		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(MyAndroidApplication.getAppContext());
			String key = getScreenshotOptionKey();
			// Returns null when no option was stored for the current API level or the read fails.
			value = preferences.getString(key, null);
		} catch (Exception ex) {

		}
		return value;
	}
}
