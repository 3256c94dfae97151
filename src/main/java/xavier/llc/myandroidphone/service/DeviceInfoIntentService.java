package xavier.llc.myandroidphone.service;

import android.app.IntentService;
import android.content.Intent;

import xavier.llc.myandroidphone.manager.DeviceInfoManager;
import xavier.llc.myandroidphone.manager.DeviceManager;
import xavier.llc.myandroidphone.model.DeviceScreenshot;

/**
 * Talks to the device-info web service off the main thread. Task "SAVE" sends the screenshot
 * option in INTENT_KEY_DEVICE_SCREENSHOT; task "GET" asks for this device's option and stores it.
 */
public class DeviceInfoIntentService extends IntentService {

    public DeviceInfoIntentService() {
        // IntentService uses this name for its worker thread.
        super("DeviceInfoIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing or unknown task does nothing, and the intent is dropped.
        String task = intent.getStringExtra("INTENT_SERVICE_TASK");
        if ("SAVE".equals(task)) {
            // The cast throws if the extra holds another type; a missing extra passes null.
            DeviceInfoManager.saveDeviceInfo((DeviceScreenshot) intent.getSerializableExtra("INTENT_KEY_DEVICE_SCREENSHOT"));
        } else if ("GET".equals(task)) {
            DeviceInfoManager.getDeviceInfo(DeviceManager.getDeviceInfo());
        }
    }
}
