/*
 * Exchanges device details with a remote web service as JSON. getDeviceInfo sends model,
 * manufacturer and API level to the GetDeviceScreenshot service and persists the screenshot option
 * code it returns, while saveDeviceInfo sends the same details plus a screenshot option code to
 * SaveDeviceScreenshot. Both serialize through ParseManager, call WebserviceManager, parse the
 * reply into a response class and pass its error to BaseManager.throwOnServiceError. Failures
 * while building the get request are reported through ExceptionManager under a single error code.
 */
package xavier.llc.myandroidphone.manager;

import xavier.llc.myandroidphone.model.DeviceInfo;
import xavier.llc.myandroidphone.model.DeviceScreenshot;
import xavier.llc.myandroidphone.model.Screenshot;
import xavier.llc.myandroidphone.util.AppUtil;
import xavier.llc.myandroidphone.wsmodel.request.GetDeviceInfoRequest;
import xavier.llc.myandroidphone.wsmodel.request.SaveDeviceInfoRequest;
import xavier.llc.myandroidphone.wsmodel.response.GetDeviceInfoResponse;
import xavier.llc.myandroidphone.wsmodel.response.SaveDeviceInfoResponse;

public class DeviceInfoManager extends BaseManager {
	/**
	 * Holds the exception last reported by prepareGetDeviceInfoRequest; being static, it is shared
	 * by every call.
	 */
	private static Exception lastException;

	public static void getDeviceInfo(DeviceInfo deviceInfo) {
		String screenshotOptionCode = null;
		GetDeviceInfoResponse getDeviceInfoResponse = null;

		GetDeviceInfoRequest getDeviceInfoRequest = prepareGetDeviceInfoRequest(
				deviceInfo.getDeviceModel(),
				deviceInfo.getDeviceManufacturerName(),
				deviceInfo.getAndroidApiVersion());

		String getDeviceInfoRequestJson = ParseManager
				.prepareJsonFromObject(getDeviceInfoRequest);

		String getDeviceInfoResponseJson = WebserviceManager.callWebService(
				"GetDeviceScreenshot",
				getDeviceInfoRequestJson);

		getDeviceInfoResponse = (GetDeviceInfoResponse) ParseManager
				.prepareObjectFromJson(GetDeviceInfoResponse.class,
						getDeviceInfoResponseJson);

		// A null parsed response is skipped with no further action; otherwise the service error
		// check runs before the option code is read.
		if (getDeviceInfoResponse != null) {
			BaseManager.throwOnServiceError(getDeviceInfoResponse.getError());
			screenshotOptionCode = getDeviceInfoResponse.getScreenshotOptionCode();
			boolean screenshotVerified = getDeviceInfoResponse
					.isScreenshotVerified();

			// The option code and its verified flag are persisted only when AppUtil.containsData
			// accepts the code, so nothing is persisted for an absent code.
			if (AppUtil.containsData(screenshotOptionCode)) {
				PersistenceManager
						.persistDeviceScreenshotOption(screenshotOptionCode, screenshotVerified);
			}
		}
	}

	/**
	 * Builds the request in two guarded steps: a failure constructing it is reported and yields
	 * null, while a failure in the setters is reported and still returns the partly filled
	 * request.
	 */
	private static GetDeviceInfoRequest prepareGetDeviceInfoRequest(
			String deviceModel, String manufacturer, int apiLevel) {
		GetDeviceInfoRequest getDeviceInfoRequest = null;
		try {
			getDeviceInfoRequest = new GetDeviceInfoRequest();
		} catch (Exception e) {
			lastException = e;
			ExceptionManager.dispatchExceptionDetails(
					"ERROR_CODE_1013", lastException.getMessage(),
					lastException);
			return null;
		}

		try {
			getDeviceInfoRequest.setAndroidApiVersion(apiLevel);
			getDeviceInfoRequest.setDeviceModel(deviceModel);
			getDeviceInfoRequest.setDeviceManufacturerName(manufacturer);
			return getDeviceInfoRequest;
		} catch (Exception e) {
			// If reporting the setter failure throws, the new exception is reported once more;
			// only if that second report also throws does control reach the final report below,
			// which then returns null.
			try {
				ExceptionManager.dispatchExceptionDetails(
						"ERROR_CODE_1013", e.getMessage(), e);
				return getDeviceInfoRequest;
			} catch (Exception dispatchException) {
				try {
					ExceptionManager.dispatchExceptionDetails(
							"ERROR_CODE_1013",
							dispatchException.getMessage(), dispatchException);
					return getDeviceInfoRequest;
				} catch (Exception retryException) {
					lastException = retryException;
				}
			}
		}

		ExceptionManager.dispatchExceptionDetails(
				"ERROR_CODE_1013", lastException.getMessage(),
				lastException);
		return null;
	}

	/**
	 * deviceScreenshot, its DeviceInfo and its Screenshot must all be non-null, since each is
	 * dereferenced without a check.
	 */
	private static SaveDeviceInfoRequest prepareSaveDeviceInfoRequest(
			DeviceScreenshot deviceScreenshot) {
		SaveDeviceInfoRequest saveDeviceInfoRequest = new SaveDeviceInfoRequest();
		DeviceInfo deviceInfo = deviceScreenshot.getDeviceInfo();
		Screenshot screenshot = deviceScreenshot.getScreenshot();
		saveDeviceInfoRequest.setDeviceManufacturerName(deviceInfo
				.getDeviceManufacturerName());
		saveDeviceInfoRequest.setDeviceModel(deviceInfo.getDeviceModel());
		saveDeviceInfoRequest.setAndroidApiVersion(deviceInfo
				.getAndroidApiVersion());
		saveDeviceInfoRequest.setScreenshotOptionCode(screenshot
				.getScreenshotOptionCode());
		return saveDeviceInfoRequest;
	}

	public static void saveDeviceInfo(DeviceScreenshot deviceScreenshot) {
		SaveDeviceInfoResponse saveDeviceInfoResponse = null;
		SaveDeviceInfoRequest saveDeviceInfoRequest = prepareSaveDeviceInfoRequest(deviceScreenshot);

		String saveDeviceInfoRequestJson = ParseManager
				.prepareJsonFromObject(saveDeviceInfoRequest);

		String saveDeviceInfoResponseJson = WebserviceManager.callWebService(
				"SaveDeviceScreenshot",
				saveDeviceInfoRequestJson);

		saveDeviceInfoResponse = (SaveDeviceInfoResponse) ParseManager
				.prepareObjectFromJson(SaveDeviceInfoResponse.class,
						saveDeviceInfoResponseJson);

		// Only the service error is checked; no other response content is used.
		if (saveDeviceInfoResponse != null) {
			BaseManager.throwOnServiceError(saveDeviceInfoResponse.getError());
		}

	}
}
