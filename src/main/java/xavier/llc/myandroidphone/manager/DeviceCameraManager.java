package xavier.llc.myandroidphone.manager;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

import xavier.llc.myandroidphone.exception.CameraNotAccessibleException;
import xavier.llc.myandroidphone.model.CameraDetail;
import xavier.llc.myandroidphone.model.CameraResolution;
import xavier.llc.myandroidphone.model.DeviceCameras;

/**
 * Scans the back and front cameras of the device. A camera's status is 1 when it is available
 * (with its picture sizes), 2 when the device has no such camera and 3 when it cannot be opened.
 */
public class DeviceCameraManager {

	/**
	 * The back camera is scanned first, then the front; a camera already held open, by this app or
	 * another, comes back as status 3.
	 */
	public static DeviceCameras getDeviceCamerasInfo() {
		DeviceCameras deviceCameras = new DeviceCameras();

		CameraDetail cameraDetail = getCameraDetail(Camera.CameraInfo.CAMERA_FACING_BACK);
		deviceCameras.setBackCameraDetail(cameraDetail);
		deviceCameras.setBackCameraStatus(cameraDetail.getCameraStatus());

		cameraDetail = getCameraDetail(Camera.CameraInfo.CAMERA_FACING_FRONT);
		deviceCameras.setFrontCameraDetail(cameraDetail);
		deviceCameras.setFrontCameraStatus(cameraDetail.getCameraStatus());

		return deviceCameras;
	}

	private static CameraDetail getCameraDetail(int cameraFacing) {
		CameraDetail cameraDetail = new CameraDetail();
		cameraDetail.setCameraPosition(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
				? "CAMERA_POSITION_FRONT" : "CAMERA_POSITION_BACK");

		// -1 means no camera faces this way: status 2 with no resolutions.
		int cameraId = getCameraId(cameraFacing);
		if (cameraId < 0) {
			cameraDetail.setCameraStatus(2);
		} else {
			try {
				cameraDetail.setCameraResolutions(getCameraResolutions(cameraId));
				cameraDetail.setCameraStatus(1);
			} catch (CameraNotAccessibleException e) {
				e.printStackTrace();
				cameraDetail.setCameraStatus(3);
			}
		}

		return cameraDetail;
	}

	/**
	 * The id of the first camera facing the given way, -1 when there is none.
	 */
	private static int getCameraId(int cameraFacing) {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
			// The one CameraInfo is refilled on each pass; only its facing is read.
			Camera.getCameraInfo(cameraId, cameraInfo);
			if (cameraInfo.facing == cameraFacing) {
				return cameraId;
			}
		}
		return -1;
	}

	/**
	 * Opens the camera to read its supported picture sizes and releases it again.
	 */
	private static ArrayList<CameraResolution> getCameraResolutions(int cameraId)
			throws CameraNotAccessibleException {
		ArrayList<CameraResolution> resolutions = new ArrayList<CameraResolution>();
		Camera camera = null;
		try {
			camera = Camera.open(cameraId);
			// Any failure here, including a null size list, becomes CameraNotAccessibleException.
			List<Camera.Size> pictureSizes = camera.getParameters().getSupportedPictureSizes();
			for (Camera.Size size : pictureSizes) {
				CameraResolution resolution = new CameraResolution();
				resolution.setResolutionWidth(size.width);
				resolution.setResolutionHeight(size.height);
				resolutions.add(resolution);
			}
		} catch (Exception e) {
			throw new CameraNotAccessibleException(e);
		} finally {
			// Released in finally so the camera is freed even when reading the sizes fails.
			if (camera != null) {
				camera.release();
			}
		}
		return resolutions;
	}
}
