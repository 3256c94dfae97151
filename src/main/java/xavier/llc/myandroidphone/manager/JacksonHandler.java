package xavier.llc.myandroidphone.manager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import xavier.llc.myandroidphone.wsmodel.request.MasterRequest;
import xavier.llc.myandroidphone.wsmodel.response.MasterResponse;

/**
 * Static helpers around one shared ObjectMapper. Failures are passed to ExceptionManager instead
 * of being thrown to the caller.
 */
public class JacksonHandler {

	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	/**
	 * This method is used to create JSON from the Request Object.
	 * 
	 * @param masterRequestBean
	 *            - Used to specify object of data to be written in JSON
	 * @return - Returns the JSON String created from the provided object
	 */
	public static String createJson(MasterRequest masterRequestBean) {
		// Stays the empty string if serialization fails, so callers get "" instead of an
		// exception.
		String targetRequestJson = "";
		try {
			targetRequestJson = OBJECT_MAPPER
					.writeValueAsString(masterRequestBean);

		} catch (Exception e) {
			ExceptionManager.dispatchExceptionDetails(
					"ERROR_CODE_1001",
					e.getMessage(),
					e);
		}

		return targetRequestJson;
	}

	/**
	 * This method is used to create Java Object from the Json response.
	 * 
	 * @param clazz
	 *            - Class of the response object to be created
	 * @param json
	 *            - JSON String to be converted
	 * @return - Returns JAVA Object created for the Json object specified
	 */
	public static MasterResponse createResponse(Class<? extends Object> clazz,
			String json) {
		// Stays null if parsing fails. A parsed object that is not a MasterResponse throws
		// ClassCastException, which is also caught.
		MasterResponse targetResponseObject = null;
		try {
			// Unknown JSON fields are ignored, so a response with extra fields still parses.
			OBJECT_MAPPER
					.configure(
							DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
			targetResponseObject = (MasterResponse) OBJECT_MAPPER.readValue(
					json, clazz);
		} catch (Exception e) {
			ExceptionManager.dispatchExceptionDetails(
					"ERROR_CODE_1003",
					e.getMessage(), e);
		}

		return targetResponseObject;
	}
}
