package xavier.llc.myandroidphone.wsmodel.request;

/**
 * Body of SaveDeviceScreenshot: the device and the screenshot option found for it.
 */
public class SaveDeviceInfoRequest extends GetDeviceInfoRequest {

    /**
     * A code from AppConstants.SCREENSHOT_OPTIONS_STACK, the same one Screenshot holds.
     */
    private String screenshotOptionCode;

    public String getScreenshotOptionCode() {
        return screenshotOptionCode;
    }

    public void setScreenshotOptionCode(String screenshotOptionCode) {
        this.screenshotOptionCode = screenshotOptionCode;
    }
}
