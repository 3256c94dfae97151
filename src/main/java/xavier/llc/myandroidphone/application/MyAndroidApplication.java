package xavier.llc.myandroidphone.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import xavier.llc.myandroidphone.manager.MyNotificationManager;
import xavier.llc.myandroidphone.manager.NetworkManager;
import xavier.llc.myandroidphone.manager.PersistenceManager;
import xavier.llc.myandroidphone.service.DeviceInfoIntentService;
import xavier.llc.myandroidphone.util.AppUtil;

/**
 * Application class; keeps the application context for the managers that have no context of
 * their own, schedules the weekly install notifications and, when this device has no stored
 * screenshot option yet, asks the web service for one.
 */
public class MyAndroidApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, since the managers and adapters read it through getAppContext.
        appContext = getApplicationContext();
        MyNotificationManager.scheduleAppNotification();
        // Fetches the screenshot option only when none is stored and a network is available;
        // otherwise a later start tries again.
        if (!AppUtil.containsData(PersistenceManager.getDeviceScreenShotInfo())
                && NetworkManager.isNetworkAvailable()) {
            Intent intent = new Intent(this, DeviceInfoIntentService.class);
            intent.putExtra("INTENT_SERVICE_TASK", "GET");
            startService(intent);
        }
    }
}
