/*
 * Static helpers that read device facts from the Android framework through the application context
 * held by MyAndroidApplication: telephony support, the DCIM photo folder, the UI language, screen
 * sizes, model details and external storage state. Each call queries the system afresh and keeps
 * no state between calls.
 */
package xavier.llc.myandroidphone.manager;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.exception.CameraDirectoryNotAvailableException;
import xavier.llc.myandroidphone.model.DeviceInfo;
import xavier.llc.myandroidphone.model.DeviceScreenSize;

public class DeviceManager {

	/**
	 * True only when a TelephonyManager exists and reports a phone type other than
	 * PHONE_TYPE_NONE.
	 */
	public static boolean canDeviceMakePhoneCalls() {
		boolean canDeviceMakePhoneCalls = false;

		TelephonyManager telephonyManager = (TelephonyManager) MyAndroidApplication
				.getAppContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		if ((telephonyManager != null)
				&& (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)) {
			canDeviceMakePhoneCalls = true;
		} else {
			canDeviceMakePhoneCalls = false;
		}

		return canDeviceMakePhoneCalls;
	}

	/**
	 * Returns the absolute path of the public DCIM directory. When that path is null or blank, a
	 * CameraDirectoryNotAvailableException is created and caught right here only to print its
	 * stack trace, so callers still receive the null or blank value and must check it themselves.
	 */
	public static String getCameraPhotoLocation() {
		String absolutePath = null;
		File cameraDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (cameraDirectory != null) {
			absolutePath = cameraDirectory.getAbsolutePath();
		}

		if ((absolutePath == null) || (absolutePath.trim().equals(""))) {
			try {
				throw new CameraDirectoryNotAvailableException();
			} catch (CameraDirectoryNotAvailableException e) {
				e.printStackTrace();
			}
		}

		return absolutePath;
	}

	/**
	 * Returns null when the configuration has no locale, and an empty string when the locale
	 * reports no language.
	 */
	public static String getCurrentLanguageCodeOnDevice() {
		String currentLanguageCode = null;
		Locale locale = MyAndroidApplication.getAppContext().getResources()
				.getConfiguration().locale;
		if (locale != null) {
			currentLanguageCode = locale.getLanguage();
			if (currentLanguageCode == null) {
				currentLanguageCode = "";
			}
		}
		return currentLanguageCode;
	}

	/**
	 * getMetrics reports the area available to the app, which can be smaller than the full panel
	 * once system bars are left out; getDevicePhysicalScreenSize reports the full size.
	 */
	public static DeviceScreenSize getDeviceAvailableScreenSize() {
		DeviceScreenSize deviceScreenSize = new DeviceScreenSize();
		WindowManager wm = (WindowManager) MyAndroidApplication.getAppContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		int screenHeight = displayMetrics.heightPixels;
		int screenWidth = displayMetrics.widthPixels;
		deviceScreenSize.setScreenHeightInPixels(screenHeight);
		deviceScreenSize.setScreenWidthInPixels(screenWidth);

		return deviceScreenSize;
	}

	/**
	 * Copies the model, manufacturer and SDK level from android.os.Build, the same three fields
	 * the device-info web requests carry.
	 */
	public static DeviceInfo getDeviceInfo() {
		DeviceInfo deviceInfo = new DeviceInfo();
		String deviceModel = android.os.Build.MODEL;
		String manufacturer = android.os.Build.MANUFACTURER;
		int osVersion = android.os.Build.VERSION.SDK_INT;

		deviceInfo.setDeviceManufacturerName(manufacturer);
		deviceInfo.setDeviceModel(deviceModel);
		deviceInfo.setAndroidApiVersion(osVersion);

		return deviceInfo;
	}

	/**
	 * @return Physical screen size of the user's device.
	 */
	public static DeviceScreenSize getDevicePhysicalScreenSize() {
		DeviceScreenSize deviceScreenSize = new DeviceScreenSize();

		int screenHeight;
		int screenWidth;
		DisplayMetrics displayMetrics = new DisplayMetrics();

		WindowManager windowManager = (WindowManager) MyAndroidApplication
				.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		int sdkVersion = android.os.Build.VERSION.SDK_INT;

		// From API 17 getRealMetrics reports the whole display; earlier versions read the hidden
		// getRawWidth and getRawHeight methods by reflection.
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
		} else {
			display.getMetrics(displayMetrics);
			try {
				Method getRawW = Display.class.getMethod("getRawWidth");
				Method getRawH = Display.class.getMethod("getRawHeight");
				screenWidth = (Integer) getRawW.invoke(display);
				screenHeight = (Integer) getRawH.invoke(display);
			} catch (Exception e) {
				screenWidth = displayMetrics.widthPixels;
				screenHeight = displayMetrics.heightPixels;
			}
		}

		deviceScreenSize.setScreenWidthInPixels(screenWidth);
		deviceScreenSize.setScreenHeightInPixels(screenHeight);
		return deviceScreenSize;
	}

	public static boolean isExternalMemoryAvailable() {
		boolean isExternalMemoryAvailable = false;
		try {
			int sdkVersion = android.os.Build.VERSION.SDK_INT;
			String state = Environment.getExternalStorageState();
			// From Honeycomb on, emulated storage is not counted as external even when mounted;
			// read-only mounts count in both branches, and any exception leaves the result false.
			if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
				// Is it ready for use with REAL file storage?
				isExternalMemoryAvailable = ((state
						.equals(Environment.MEDIA_MOUNTED) || state
						.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) && (!Environment
						.isExternalStorageEmulated()));
			} else {
				if (((state.equals(Environment.MEDIA_MOUNTED) || state
						.equals(Environment.MEDIA_MOUNTED_READ_ONLY)))) {
					isExternalMemoryAvailable = true;
				}
			}
		} catch (Exception e) {
		}

		return isExternalMemoryAvailable;

	}

	/**
	 * Any exception from the framework call is reported as not removable.
	 */
	public static boolean isPrimaryExternalStorageRemovable() {
		boolean isRemovable = false;
		try {
			isRemovable = Environment.isExternalStorageRemovable();
		} catch (Exception e) {
			isRemovable = false;
		}
		return isRemovable;
	}

}
