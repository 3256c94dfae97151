package xavier.llc.myandroidphone.model;

import java.util.ArrayList;

/**
 * One camera: its status, position and supported picture sizes.
 */
public class CameraDetail {

    private int cameraStatus;
    private String cameraPosition;
    /**
     * Null until set, as for a camera with status 2 or 3.
     */
    private ArrayList<CameraResolution> cameraResolutions;

    public int getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public void setCameraPosition(String cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public ArrayList<CameraResolution> getCameraResolutions() {
        return cameraResolutions;
    }

    public void setCameraResolutions(ArrayList<CameraResolution> cameraResolutions) {
        this.cameraResolutions = cameraResolutions;
    }

    /**
     * The supported picture size with the most pixels, or null when there is none.
     */
    public CameraResolution getMaxCameraResolution() {
        CameraResolution maxResolution = null;
        if (cameraResolutions != null) {
            for (CameraResolution resolution : cameraResolutions) {
                // Null entries are skipped, and on a tie the earlier size wins.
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
        // E.g. 4000 x 3000 is 12,000,000 pixels, returned as 12.0.
        return (maxResolution == null) ? 0 : maxResolution.getResolutionInPixels() / 1000000f;
    }
}
