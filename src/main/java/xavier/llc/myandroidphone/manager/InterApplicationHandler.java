package xavier.llc.myandroidphone.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens screens of other applications.
 */
public class InterApplicationHandler {

	/**
	 * Opens this application's details page in the system settings, where the user can grant the
	 * permissions; the result comes back to the activity with the given request code.
	 */
	public static void openSettings(Activity activity, int requestCode) {
		// The "package" URI selects this application's own details page; the request code lets the
		// caller recheck permissions on return.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivityForResult(intent, requestCode);
	}
}
