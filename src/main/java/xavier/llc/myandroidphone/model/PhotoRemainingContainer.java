package xavier.llc.myandroidphone.model;

/**
 * The remaining photos of the back and front camera; either is null when it could not be
 * estimated.
 */
public class PhotoRemainingContainer {

    /**
     * Both fields start null and stay null unless a setter is called, so a fresh container reports
     * no estimate for either camera.
     */
    private PhotoRemaining backCameraPhotoRemaining;
    private PhotoRemaining frontCameraPhotoRemaining;

    public PhotoRemaining getBackCameraPhotoRemaining() {
        return backCameraPhotoRemaining;
    }

    public void setBackCameraPhotoRemaining(PhotoRemaining backCameraPhotoRemaining) {
        this.backCameraPhotoRemaining = backCameraPhotoRemaining;
    }

    public PhotoRemaining getFrontCameraPhotoRemaining() {
        return frontCameraPhotoRemaining;
    }

    public void setFrontCameraPhotoRemaining(PhotoRemaining frontCameraPhotoRemaining) {
        this.frontCameraPhotoRemaining = frontCameraPhotoRemaining;
    }
}
