/*
 * A plain bean holding a device's model, manufacturer name and Android API level. The strings
 * start as null and the API level as 0 until the setters run.
 */
package xavier.llc.myandroidphone.model;

import java.io.Serializable;

/**
 * The device as the web service knows it: model, manufacturer and API level.
 */
public class DeviceInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String deviceModel;
    private String deviceManufacturerName;
    private int androidApiVersion;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceManufacturerName() {
        return deviceManufacturerName;
    }

    public void setDeviceManufacturerName(String deviceManufacturerName) {
        this.deviceManufacturerName = deviceManufacturerName;
    }

    public int getAndroidApiVersion() {
        return androidApiVersion;
    }

    public void setAndroidApiVersion(int androidApiVersion) {
        this.androidApiVersion = androidApiVersion;
    }
}
