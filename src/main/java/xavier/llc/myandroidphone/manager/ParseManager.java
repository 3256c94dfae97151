package xavier.llc.myandroidphone.manager;

import xavier.llc.myandroidphone.wsmodel.request.MasterRequest;
import xavier.llc.myandroidphone.wsmodel.response.MasterResponse;

/**
 * Thin wrappers over JacksonHandler. On failure they return "" for JSON and null for objects, and
 * never throw.
 */
public class ParseManager {

	/**
	 * This method is used to create the JSON String from the Request Object POJO class.
	 * 
	 * @param masterRequestBean
	 *            - Used to specify object of data to be written in JSON
	 * @return - Returns the JSON String created from the provided object
	 */
	public static String prepareJsonFromObject(
			MasterRequest masterRequestBean) {

		/*
		 * Invoke the Jackson Handler to create the JSON String.
		 */
		return JacksonHandler.createJson(masterRequestBean);
	}

	/**
	 * This method is used to prepare an Object of POJO from the JSON String. It requires
	 * Response class as input along with the JSON String.
	 * 
	 * @param objClass
	 *            - Class of the response object to be created
	 * @param json
	 *            - JSON String to be converted
	 * @return - Returns the POJO created from the provided value.
	 */
	public static MasterResponse prepareObjectFromJson(Class<? extends Object> objClass, String json) {

		/*
		 * Invoke the Jackson Handler to create the JAVA Object.
		 */
		return JacksonHandler.createResponse(objClass,json);
	}
}
