/*
 * Holds the width and height of one picture size, in pixels.
 */
package xavier.llc.myandroidphone.model;

/**
 * A picture size a camera supports.
 */
public class CameraResolution {

    private int resolutionWidth;
    private int resolutionHeight;

    public int getResolutionWidth() {
        return resolutionWidth;
    }

    public void setResolutionWidth(int resolutionWidth) {
        this.resolutionWidth = resolutionWidth;
    }

    public int getResolutionHeight() {
        return resolutionHeight;
    }

    public void setResolutionHeight(int resolutionHeight) {
        this.resolutionHeight = resolutionHeight;
    }

    /**
     * The product is worked out in float. For example, 4000 x 3000 gives 12000000 with no int
     * overflow. CameraDetail compares these values to pick the largest size.
     */
    public float getResolutionInPixels() {
        return (float) resolutionWidth * resolutionHeight;
    }
}
