package xavier.llc.myandroidphone.manager;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

import xavier.llc.myandroidphone.application.MyAndroidApplication;

/**
 * Reads the installed apps from the package manager.
 */
public class InstalledApplicationManager {

    /**
     * @return the launcher activities (MAIN / LAUNCHER) of the installed apps.
     */
    public static ArrayList<ResolveInfo> getInstalledApplications() {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // One entry per launcher activity: an app with two launcher icons appears twice, one
        // without any not at all.
        return new ArrayList<>(MyAndroidApplication.getAppContext().getPackageManager()
                .queryIntentActivities(launcherIntent, 0));
    }
}
