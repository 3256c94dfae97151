package xavier.llc.myandroidphone.model;

import java.util.ArrayList;

/**
 * One camera: its status, position and supported picture sizes.
 */
public class CameraDetail {

    private int cameraStatus;
    private String cameraPosition;
    private ArrayList<CameraResolution> cameraResoutions;

    public int getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public void setCameraPosition(String cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public ArrayList<CameraResolution> getCameraResoutions() {
        return cameraResoutions;
    }

    public void setCameraResoutions(ArrayList<CameraResolution> cameraResoutions) {
        this.cameraResoutions = cameraResoutions;
    }

    /**
     * The supported picture size with the most pixels, or null when there is none.
     */
    public CameraResolution getMaxCameraResolution() {
        CameraResolution maxResolution = null;
        if (cameraResoutions != null) {
            for (CameraResolution resolution : cameraResoutions) {
                if (resolution != null && (maxResolution == null
                        || resolution.getResolutionInPixels() > maxResolution.getResolutionInPixels())) {
                    maxResolution = resolution;
                }
            }
        }
        return maxResolution;
    }

    /**
     * The largest picture size in megapixels, 0 when there is none.
     */
    public float getMaxCameraResolutionInMegaPixels() {
        CameraResolution maxResolution = getMaxCameraResolution();
        return (maxResolution == null) ? 0 : maxResolution.getResolutionInPixels() / 1000000f;
    }
}
