package xavier.llc.myandroidphone.model;

/**
 * Back and front camera of the device. Status 1 means available, 2 not present and any other
 * value not accessible.
 */
public class DeviceCameras {

    private int backCameraStatus;
    private int frontCameraStatus;
    private CameraDetail backCameraDetail;
    private CameraDetail frontCameraDetail;

    public int getBackCameraStatus() {
        return backCameraStatus;
    }

    public void setBackCameraStatus(int backCameraStatus) {
        this.backCameraStatus = backCameraStatus;
    }

    public int getFrontCameraStatus() {
        return frontCameraStatus;
    }

    public void setFrontCameraStatus(int frontCameraStatus) {
        this.frontCameraStatus = frontCameraStatus;
    }

    public CameraDetail getBackCameraDetail() {
        return backCameraDetail;
    }

    public void setBackCameraDetail(CameraDetail backCameraDetail) {
        this.backCameraDetail = backCameraDetail;
    }

    public CameraDetail getFrontCameraDetail() {
        return frontCameraDetail;
    }

    public void setFrontCameraDetail(CameraDetail frontCameraDetail) {
        this.frontCameraDetail = frontCameraDetail;
    }

    /**
     * The info is complete when each camera is known to be available (1) or not present (2).
     */
    public boolean isCameraInfoAvailable() {
        // Status 3, or the unset default 0, makes this false, so one unopenable camera marks the
        // whole info incomplete.
        return (frontCameraStatus == 1 || frontCameraStatus == 2)
                && (backCameraStatus == 1 || backCameraStatus == 2);
    }
}
