package xavier.llc.myandroidphone.model;

/**
 * How many more photos of one camera fit in storage, and the megapixels to show instead of the
 * camera's own when photos larger than its maximum resolution exist.
 */
public class PhotoRemaining {

    private int countPhotoRemaining;
    private float cameraPixels;
    /**
     * When true, overriddenCameraPixels is shown in place of cameraPixels, because photos larger
     * than the camera's maximum resolution exist.
     */
    private boolean overrideDeviceCameraResolution;
    private float overriddenCameraPixels;

    public int getCountPhotoRemaining() {
        return countPhotoRemaining;
    }

    public void setCountPhotoRemaining(int countPhotoRemaining) {
        this.countPhotoRemaining = countPhotoRemaining;
    }

    public void setCameraPixels(float cameraPixels) {
        this.cameraPixels = cameraPixels;
    }

    public boolean isOverrideDeviceCameraResolution() {
        return overrideDeviceCameraResolution;
    }

    public void setOverrideDeviceCameraResolution(boolean overrideDeviceCameraResolution) {
        this.overrideDeviceCameraResolution = overrideDeviceCameraResolution;
    }

    public float getOverriddenCameraPixels() {
        return overriddenCameraPixels;
    }

    public void setOverriddenCameraPixels(float overriddenCameraPixels) {
        this.overriddenCameraPixels = overriddenCameraPixels;
    }
}
