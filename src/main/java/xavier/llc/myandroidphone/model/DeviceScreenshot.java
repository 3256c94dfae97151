package xavier.llc.myandroidphone.model;

import java.io.Serializable;

/**
 * The screenshot option found for a device; travels to DeviceInfoIntentService as an extra.
 */
public class DeviceScreenshot implements Serializable {

    /**
     * Kept fixed so the form serialized into an Intent extra does not depend on a computed class
     * version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Java serialization writes this field too, so its type must be serializable for the extra to
     * be written.
     */
    private DeviceInfo deviceInfo;
    private Screenshot screenshot;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Screenshot getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(Screenshot screenshot) {
        this.screenshot = screenshot;
    }
}
