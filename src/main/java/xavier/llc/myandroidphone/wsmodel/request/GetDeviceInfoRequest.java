/*
 * Request bean that names a device by model, manufacturer and Android API level;
 * SaveDeviceInfoRequest extends it with the screenshot option code, so both requests carry these
 * same three fields.
 */
package xavier.llc.myandroidphone.wsmodel.request;

/**
 * Body of GetDeviceScreenshot: the device whose screenshot option is asked for.
 */
public class GetDeviceInfoRequest extends MasterRequest {

    /**
     * Each field is null or 0 until set, and nothing here checks the values.
     */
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
