/*
 * Holds a screen's height and width in pixels as two plain ints, each set and read on its own;
 * both are 0 until set.
 */
package xavier.llc.myandroidphone.model;

public class DeviceScreenSize {

    private int screenHeightInPixels;
    private int screenWidthInPixels;

    public int getScreenHeightInPixels() {
        return screenHeightInPixels;
    }

    public void setScreenHeightInPixels(int screenHeightInPixels) {
        this.screenHeightInPixels = screenHeightInPixels;
    }

    public int getScreenWidthInPixels() {
        return screenWidthInPixels;
    }

    public void setScreenWidthInPixels(int screenWidthInPixels) {
        this.screenWidthInPixels = screenWidthInPixels;
    }
}
