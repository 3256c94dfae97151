package xavier.llc.myandroidphone.wsmodel.response;

/**
 * Reply of GetDeviceScreenshot: the option stored for the device and whether it is verified.
 */
public class GetDeviceInfoResponse extends MasterResponse {

    private String screenshotOptionCode;
    /**
     * A missing value stays false, so an absent flag looks the same as an unverified option.
     */
    private boolean screenshotVerified;

    public String getScreenshotOptionCode() {
        return screenshotOptionCode;
    }

    public void setScreenshotOptionCode(String screenshotOptionCode) {
        this.screenshotOptionCode = screenshotOptionCode;
    }

    public boolean isScreenshotVerified() {
        return screenshotVerified;
    }

    public void setScreenshotVerified(boolean screenshotVerified) {
        this.screenshotVerified = screenshotVerified;
    }
}
