package xavier.llc.myandroidphone.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * This class is responsible for programmatically taking permission from the
 * user. It provides set of methods to accomplish it.
 */
public class PermissionManager {

	/**
	 * This method is used to check whether the required permission is available for the
	 * application or not.
	 * 
	 * @param permissionToBeChecked
	 *            - This is the permission which we need for our application. If we need
	 *            to check for multiple permission like FINE_LOCATION and COARSE_LOCATION,
	 *            we should create two separate objects and call this method for each one
	 *            of this.
	 * @param currentActivity
	 *            - Current Activity Context
	 * @return - Returns true if that particular permission is already available,
	 *         else returns false.
	 */
	public static boolean checkPermissionStatus(String permissionToBeChecked, Context currentActivity) {

		/*
		 * Initializing local variable.
		 */
		boolean returnResult = false;

		/*
		 * Below code checks whether the required permission
		 * is available or not. 
		 */
		int permissionCheckResult = ContextCompat.checkSelfPermission(currentActivity,
				permissionToBeChecked);
		
		/*
		 * If the permissionCheckResult is not equals to -1, then the result returns true. Else
		 * it will return false indicating that the permission is not available for our app.
		 */
		returnResult = (permissionCheckResult != PackageManager.PERMISSION_DENIED);

		/*
		 * Returning the method local result.
		 */
		return returnResult;
	}
	
	/**
	 * This method is used to allow user to take action on asking permission.
	 *
	 * @param context - Represents the current Activity.
	 * @param reqCode - The int which represents the req code.
	 * @param permissions - Represents the String Array of the permission to be requested.
	 */
	public static void handleRequestForPermission(Activity context,String [] permissions,int reqCode ){

		// Arguments are reordered here, because requestForPermission takes the request code before
		// the permissions.
		PermissionManager.requestForPermission(context,reqCode,permissions);

	}

	/**
	 * This method will request the specified permissions from the user.
	 *
	 * @param activity - Represents the Application Generic Activity
	 * @param permissions - Represents the Permissions which are requested.
	 * @param requestCode - Represents the Request Code for launching the permission box in the front end.
	 */
	private static void requestForPermission(Activity activity, int requestCode,
											String [] permissions) {

		// Returns at once. The user's answer arrives later in the activity's
		// onRequestPermissionsResult with the same request code.
		ActivityCompat.requestPermissions(activity,permissions, requestCode);



	}
}
