/*
 * Wraps one screenshot option code and is Serializable so it can travel inside DeviceScreenshot as
 * an intent extra.
 */
package xavier.llc.myandroidphone.model;

import java.io.Serializable;

/**
 * A screenshot key combination, by its code in AppConstants.SCREENSHOT_OPTIONS_STACK.
 */
public class Screenshot implements Serializable {

    /**
     * Kept fixed so a serialized instance reads back.
     */
    private static final long serialVersionUID = 1L;

    private String screenshotOptionCode;

    public String getScreenshotOptionCode() {
        return screenshotOptionCode;
    }

    public void setScreenshotOptionCode(String screenshotOptionCode) {
        this.screenshotOptionCode = screenshotOptionCode;
    }
}
