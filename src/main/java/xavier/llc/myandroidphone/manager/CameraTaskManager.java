/*
 * Estimates how many more photos the back and front cameras can store by matching the photo
 * categories found in the camera photo folder against each camera's supported resolutions, then
 * dividing free storage by an average photo size. getDeviceCamerasInfo supplies camera
 * capabilities, preferring the persistent cache and rescanning the hardware only when the cache is
 * missing or reports no camera info. The public getRemainingPhotos gathers the folder path, the
 * category list and the free space, and the private overload picks one category per camera and
 * turns it into PhotoRemaining entries. Average sizes come from a persistent cache keyed by
 * resolution and camera side, which is filled once a category holds enough photos.
 */
package xavier.llc.myandroidphone.manager;

import java.util.ArrayList;
import java.util.Collections;

import xavier.llc.myandroidphone.model.CameraDetail;
import xavier.llc.myandroidphone.model.CameraResolution;
import xavier.llc.myandroidphone.model.DeviceCameras;
import xavier.llc.myandroidphone.model.PhotoCategoryInfo;
import xavier.llc.myandroidphone.model.PhotoRemaining;
import xavier.llc.myandroidphone.model.PhotoRemainingContainer;

public class CameraTaskManager {
	/**
	 * Front-camera count shared across calls; each front-camera branch of getRemainingPhotos
	 * overwrites it before copying it into the PhotoRemaining it builds.
	 */
	private static int remainingPhotos;

	public static DeviceCameras getDeviceCamerasInfo() {
		DeviceCameras deviceCameras = null;
		boolean isCameraInfoAvailableFromPersistentCache = PersistenceManager
				.isCameraInfoAvailableFromPersistentCache();

		if (isCameraInfoAvailableFromPersistentCache) {
			deviceCameras = PersistenceManager
					.getDeviceCamerasInfoFromPersistentCache();
		}

		// A scan runs when the cache has nothing, when it returns null, or when the cached cameras
		// report no camera info.
		boolean performDeviceCameraScan = !(isCameraInfoAvailableFromPersistentCache
				&& (deviceCameras != null) && deviceCameras
					.isCameraInfoAvailable());

		if (performDeviceCameraScan) {
			deviceCameras = DeviceCameraManager.getDeviceCamerasInfo();
			// Only a non-null scan result is persisted, so a failed scan leaves the cache
			// untouched and is retried on the next call.
			if (deviceCameras != null) {
				PersistenceManager.persistDeviceCameraInfo(deviceCameras);
			}
		}

		return deviceCameras;
	}

	/**
	 * Keeps, in their original order, the categories whose dimensions match one of the camera's
	 * resolutions; a null resolution list yields an empty list, and photoCategoryInfo itself must
	 * not be null.
	 */
	private static ArrayList<PhotoCategoryInfo> getMatchingPhotoCategoryInfo(
			ArrayList<CameraResolution> cameraResolutions,
			ArrayList<PhotoCategoryInfo> photoCategoryInfo) {
		ArrayList<PhotoCategoryInfo> matchingPhotoCategoryInfo = new ArrayList<PhotoCategoryInfo>();
		for (PhotoCategoryInfo p : photoCategoryInfo) {
			if (cameraResolutions != null
					&& isPhotoResolutionOnCamera(p, cameraResolutions)) {
				matchingPhotoCategoryInfo.add(p);
			}
		}

		return matchingPhotoCategoryInfo;
	}

	/**
	 * Returns the greatest element by PhotoCategoryInfo's natural ordering, or null for a null or
	 * empty list.
	 */
	private static PhotoCategoryInfo getMaxPhotoCategoryInfo(
			ArrayList<PhotoCategoryInfo> photoCategoryInfo) {

		return (photoCategoryInfo != null && photoCategoryInfo.size() > 0) ? Collections
				.max(photoCategoryInfo) : null;
	}

	/**
	 * Returns the overall greatest category only when its pixel count exceeds the camera's largest
	 * resolution, meaning photos exist at a size this camera cannot produce; otherwise null. For
	 * example a 12,000,000-pixel category against an 8,000,000-pixel maximum is returned, while
	 * one of 8,000,000 or fewer gives null. A camera without a maximum resolution counts as 0
	 * pixels, so any category with positive pixels is returned.
	 */
	private static PhotoCategoryInfo getMissingPhotoCategoryInfo(
			CameraDetail cameraDetail,
			ArrayList<PhotoCategoryInfo> photoCategoryInfo) {
		PhotoCategoryInfo p = null;
		if (photoCategoryInfo != null && photoCategoryInfo.size() > 0) {
			p = Collections.max(photoCategoryInfo);
			float photoResolutionPixels = p.getResolutionInPixels();
			CameraResolution maxCameraResolution = cameraDetail
					.getMaxCameraResolution();
			float maxResolutionInPixels = 0;
			if (maxCameraResolution != null) {
				maxResolutionInPixels = maxCameraResolution
						.getResolutionInPixels();
			}
			if (photoResolutionPixels <= maxResolutionInPixels) {
				return null;
			}
		}

		return p;
	}

	/**
	 * Picks the larger of two possibly null categories by compareTo; on a tie, or when first is
	 * null, second wins, and two nulls give null.
	 */
	private static PhotoCategoryInfo getPhotoCategoryInfoWithHighestPhotoCount(
			PhotoCategoryInfo first, PhotoCategoryInfo second) {
		PhotoCategoryInfo result = null;
		if (first != null && second != null) {
			result = (first.compareTo(second) > 0) ? first : second;
		} else if (first != null) {
			result = first;
		} else {
			result = second;
		}

		return result;
	}

	/**
	 * Sorts the given list in place, so the caller's list order changes, then returns the element
	 * just below the largest; lists with fewer than two entries give null.
	 */
	private static PhotoCategoryInfo getSecondMaxPhotoCategoryInfo(
			ArrayList<PhotoCategoryInfo> photoCategoryInfo) {
		PhotoCategoryInfo p;

		if (photoCategoryInfo != null && photoCategoryInfo.size() > 1) {
			Collections.sort(photoCategoryInfo);
			p = photoCategoryInfo.get(photoCategoryInfo.size() - 2);
		} else {
			p = null;
		}

		return p;
	}

	private static boolean isPhotoResolutionOnCamera(
			PhotoCategoryInfo photoCategoryInfo,
			ArrayList<CameraResolution> cameraResolutions) {
		boolean found = false;

		// Null resolutions are skipped and the first match ends the loop, so the result is true as
		// soon as any one resolution fits.
		for (CameraResolution cameraResolution : cameraResolutions) {
			if (cameraResolution == null) {
				continue;
			}
			// Because && binds tighter than ||, the test is (width equals width and height equals
			// height) or (width equals height and height equals width), so a 3000x4000 category
			// matches a 4000x3000 camera resolution.
			if (((cameraResolution.getResolutionWidth() == photoCategoryInfo.getPhotoWidth())
					&& (cameraResolution.getResolutionHeight() == photoCategoryInfo
							.getPhotoHeight()) || (cameraResolution.getResolutionWidth() == photoCategoryInfo
					.getPhotoHeight())
					&& (cameraResolution.getResolutionHeight() == photoCategoryInfo
							.getPhotoWidth()))) {
				found = true;
				break;
			} else {
				found = false;
				continue;
			}
		}

		return found;
	}

	/**
	 * Returns an empty container when deviceCameras is null; otherwise reads the DCIM path from
	 * DeviceManager, aggregates the photos stored there into categories and measures free space at
	 * that same path before delegating.
	 */
	public static PhotoRemainingContainer getRemainingPhotos(
			DeviceCameras deviceCameras) {
		PhotoRemainingContainer photoRemainingContainer;

		String photoLocation = DeviceManager.getCameraPhotoLocation();
		if (deviceCameras != null) {
			ArrayList<PhotoCategoryInfo> photoCategoryInfo = CameraContentManager
					.getAggregatedPhotoInfo(photoLocation);
			long availableMemorySize = PersistenceManager
					.getAvailableMemorySize(photoLocation);
			photoRemainingContainer = CameraTaskManager.getRemainingPhotos(deviceCameras,
					photoCategoryInfo, availableMemorySize);
		} else {
			photoRemainingContainer = new PhotoRemainingContainer();
		}

		return photoRemainingContainer;
	}

	/**
	 * Has three exits: a usable back camera (status 1, detail present) whose chosen category has a
	 * positive average size fills the back entry and possibly the front one; a usable back camera
	 * without such a category fills only the front entry from its second largest compatible
	 * category; any other case runs only the front path at the end.
	 */
	private static PhotoRemainingContainer getRemainingPhotos(
			DeviceCameras deviceCameras,
			ArrayList<PhotoCategoryInfo> photoCategoryInfo,
			long availableMemorySize) {
		PhotoCategoryInfo maxCategoryLowCapableFrontCamera = null;

		PhotoRemainingContainer photoRemainingContainer = new PhotoRemainingContainer();

		boolean overrideDeviceCapabilities = false;

		if (deviceCameras.getBackCameraStatus() == 1) {
			CameraDetail backCamera = deviceCameras.getBackCameraDetail();
			if (backCamera != null) {
				ArrayList<PhotoCategoryInfo> backCameraCompatiblePhotoCategoryInfo = CameraTaskManager
						.getMatchingPhotoCategoryInfo(
								backCamera.getCameraResolutions(),
								photoCategoryInfo);

				PhotoCategoryInfo backCameraPhotoCategoryInfo = CameraTaskManager
						.getMaxPhotoCategoryInfo(backCameraCompatiblePhotoCategoryInfo);

				// When photos exist at a size the back camera cannot produce, the overall largest
				// category competes with the back camera's largest compatible one, and whichever
				// compareTo ranks higher is used.
				PhotoCategoryInfo maxCategoryLowCapableCamera = CameraTaskManager
						.getMissingPhotoCategoryInfo(backCamera,
								photoCategoryInfo);

				if ((photoCategoryInfo == null)
						|| photoCategoryInfo.size() <= 0) {
					maxCategoryLowCapableCamera = null;
				}
				backCameraPhotoCategoryInfo = CameraTaskManager
						.getPhotoCategoryInfoWithHighestPhotoCount(
								backCameraPhotoCategoryInfo,
								maxCategoryLowCapableCamera);

				// Without a back category, or with a zero average size, control drops to the front
				// fallback below instead of returning here.
				if (backCameraPhotoCategoryInfo != null) {
					long avgPhotoSize = CameraTaskManager
							.getPhotoAverageFileSize(backCameraPhotoCategoryInfo,
									false);
					if (avgPhotoSize > 0) {
						// Integer division truncates: 1,000,000,000 free with an average of
						// 2,500,000 gives 400 photos.
						int remainingPhotoBack = (int) (availableMemorySize / avgPhotoSize);
						PhotoRemaining remainingPhotoBackCamera = new PhotoRemaining();
						remainingPhotoBackCamera
								.setCountPhotoRemaining(remainingPhotoBack);
						remainingPhotoBackCamera
								.setCameraPixels(backCameraPhotoCategoryInfo
										.getResolutionInMegaPixels());

						// The entry keeps the chosen category's megapixels and, when a
						// larger-than-camera category was found, also carries that category's
						// megapixels as the overridden value.
						if (maxCategoryLowCapableCamera != null) {
							remainingPhotoBackCamera
									.setOverrideDeviceCameraResolution(true);

							remainingPhotoBackCamera
									.setOverriddenCameraPixels(maxCategoryLowCapableCamera
											.getResolutionInMegaPixels());
						}
						photoRemainingContainer
								.setBackCameraPhotoRemaining(remainingPhotoBackCamera);

						// The front camera is evaluated only after the back camera produced a
						// count, using its own largest compatible category.
						int frontCameraStatus = deviceCameras
								.getFrontCameraStatus();
						if (frontCameraStatus == 1) {
							CameraDetail frontCamera = deviceCameras
									.getFrontCameraDetail();
							if (frontCamera != null) {
								ArrayList<PhotoCategoryInfo> frontCameraCompatiblePhotoCategoryInfo = CameraTaskManager
										.getMatchingPhotoCategoryInfo(
												frontCamera.getCameraResolutions(),
												photoCategoryInfo);

								PhotoCategoryInfo frontCameraPhotoCategoryInfo = CameraTaskManager
										.getMaxPhotoCategoryInfo(frontCameraCompatiblePhotoCategoryInfo);

								if ((frontCameraPhotoCategoryInfo != null)
										&& frontCameraPhotoCategoryInfo.equals(null)) {
									CameraTaskManager
											.getSecondMaxPhotoCategoryInfo(frontCameraCompatiblePhotoCategoryInfo);
								}

								if (frontCameraPhotoCategoryInfo != null) {
									long photoSize = CameraTaskManager
											.getPhotoAverageFileSize(
													frontCameraPhotoCategoryInfo,
													true);
									if (photoSize > 0) {

										// Same truncating division as the back camera, but with
										// the front camera's cached average for this resolution.
										remainingPhotos = (int) (availableMemorySize / photoSize);

										PhotoRemaining remainingPhotoFront = new PhotoRemaining();
										remainingPhotoFront
												.setCountPhotoRemaining(remainingPhotos);
										remainingPhotoFront
												.setCameraPixels(frontCameraPhotoCategoryInfo
														.getResolutionInMegaPixels());

										if (overrideDeviceCapabilities) {
											remainingPhotoFront
													.setOverrideDeviceCameraResolution(true);
											remainingPhotoFront
													.setOverriddenCameraPixels(maxCategoryLowCapableFrontCamera
															.getResolutionInMegaPixels());
										}
										photoRemainingContainer
												.setFrontCameraPhotoRemaining(remainingPhotoFront);
									}
								}
							}
						}
						// Returns with the back entry set whether or not a front entry could be
						// added.
						return photoRemainingContainer;
					}
				}

				// No usable back camera category: fall back to the front camera's second largest category
				int frontCameraStatus = deviceCameras.getFrontCameraStatus();
				if (frontCameraStatus == 1) {
					CameraDetail frontCamera = deviceCameras
							.getFrontCameraDetail();
					if (frontCamera != null) {
						ArrayList<PhotoCategoryInfo> frontCameraCompatiblePhotoCategoryInfo = CameraTaskManager
								.getMatchingPhotoCategoryInfo(
										frontCamera.getCameraResolutions(),
										photoCategoryInfo);

						CameraTaskManager
								.getMaxPhotoCategoryInfo(frontCameraCompatiblePhotoCategoryInfo);

						PhotoCategoryInfo secondMax = CameraTaskManager
								.getSecondMaxPhotoCategoryInfo(frontCameraCompatiblePhotoCategoryInfo);

						// The second largest front category is used only when the front camera has
						// at least two compatible categories; otherwise the container is returned
						// empty.
						if (secondMax != null) {
							long photoSize = CameraTaskManager.getPhotoAverageFileSize(
									secondMax, true);
							if (photoSize > 0) {

								remainingPhotos = (int) (availableMemorySize / photoSize);

								PhotoRemaining remainingPhotoFront = new PhotoRemaining();
								remainingPhotoFront
										.setCountPhotoRemaining(remainingPhotos);
								remainingPhotoFront.setCameraPixels(secondMax
										.getResolutionInMegaPixels());

								if (overrideDeviceCapabilities) {
									remainingPhotoFront
											.setOverrideDeviceCameraResolution(true);
									remainingPhotoFront
											.setOverriddenCameraPixels(maxCategoryLowCapableFrontCamera
													.getResolutionInMegaPixels());
								}
								photoRemainingContainer
										.setFrontCameraPhotoRemaining(remainingPhotoFront);
							}
						}
					}
				}
				return photoRemainingContainer;
			}
		}

		// Reached only when the back camera status is not 1 or its detail is null.
		int frontCameraStatus = deviceCameras.getFrontCameraStatus();
		if (frontCameraStatus == 1) {
			CameraDetail frontCamera = deviceCameras.getFrontCameraDetail();
			if (frontCamera != null) {
				ArrayList<PhotoCategoryInfo> frontCameraCompatiblePhotoCategoryInfo = CameraTaskManager
						.getMatchingPhotoCategoryInfo(
								frontCamera.getCameraResolutions(),
								photoCategoryInfo);

				PhotoCategoryInfo photoCategoryInfoHavingMaxItems = CameraTaskManager
						.getMaxPhotoCategoryInfo(frontCameraCompatiblePhotoCategoryInfo);

				// Only with back camera status 2 is the front camera checked for photos larger
				// than its resolution, with the larger category chosen by compareTo as in the
				// back-camera path.
				if (deviceCameras.getBackCameraStatus() == 2) {
					maxCategoryLowCapableFrontCamera = CameraTaskManager
							.getMissingPhotoCategoryInfo(frontCamera,
									photoCategoryInfo);

					photoCategoryInfoHavingMaxItems = CameraTaskManager
							.getPhotoCategoryInfoWithHighestPhotoCount(
									photoCategoryInfoHavingMaxItems,
									maxCategoryLowCapableFrontCamera);
				}

				if (photoCategoryInfoHavingMaxItems != null) {
					long photoSize = CameraTaskManager
							.getPhotoAverageFileSize(
									photoCategoryInfoHavingMaxItems, true);
					if (photoSize > 0) {

						remainingPhotos = (int) (availableMemorySize / photoSize);

						PhotoRemaining remainingPhotoFront = new PhotoRemaining();
						remainingPhotoFront
								.setCountPhotoRemaining(remainingPhotos);
						remainingPhotoFront
								.setCameraPixels(photoCategoryInfoHavingMaxItems
										.getResolutionInMegaPixels());

						// The override megapixels are set only when the status-2 check above found
						// a larger-than-camera category.
						if (maxCategoryLowCapableFrontCamera != null) {
							remainingPhotoFront
									.setOverrideDeviceCameraResolution(true);
							remainingPhotoFront
									.setOverriddenCameraPixels(maxCategoryLowCapableFrontCamera
											.getResolutionInMegaPixels());
						}
						photoRemainingContainer
								.setFrontCameraPhotoRemaining(remainingPhotoFront);
					}
				}
			}
		}
		return photoRemainingContainer;
	}

	/**
	 * Prefers the persisted average for this resolution string and camera side; a cached 0 falls
	 * back to the category's own average. A null category gives 0, which every caller treats as no
	 * estimate.
	 */
	private static long getPhotoAverageFileSize(
			PhotoCategoryInfo photoCategoryInfo, boolean isFrontCamera) {
		long avgPhotoSize;

		if (photoCategoryInfo == null) {
			avgPhotoSize = 0;
		} else {

			String resolution = photoCategoryInfo
					.getResolutionInWidthAndHeight();

			avgPhotoSize = PersistenceManager.getAverageSizeCameraPhoto(
					resolution, isFrontCamera);

			if (avgPhotoSize == 0) {
				avgPhotoSize = photoCategoryInfo.getAverageSizePhoto();
				int photoCountInCategory = photoCategoryInfo.getCountOfPhotos();

				// The computed average is persisted only when the category holds at least 25
				// photos and the average is positive, so smaller samples are recomputed on each
				// call instead of being cached.
				if ((photoCountInCategory >= 25 && avgPhotoSize > 0)) {
					PersistenceManager.persistAverageSizeCameraPhoto(
							resolution, isFrontCamera, avgPhotoSize);

				}
			}
		}
		return avgPhotoSize;
	}

	private static long calculateAverageCameraPictureSize(float resolution) {
		return 0;
	}
}
