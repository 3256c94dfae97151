package xavier.llc.myandroidphone.wsmodel.response;

/**
 * Reply of SaveDeviceScreenshot: only the error part.
 */
public class SaveDeviceInfoResponse extends MasterResponse {
}
