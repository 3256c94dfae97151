package xavier.llc.myandroidphone.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import xavier.llc.myandroidphone.manager.MyAppsTaskManager;

/**
 * Fired by the weekly alarms of MyNotificationManager; posts the "apps installed" notification.
 */
public class AppNotificationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so this call has to return quickly; context and
        // intent are not used.
        MyAppsTaskManager.getInstalledApp();
    }
}
