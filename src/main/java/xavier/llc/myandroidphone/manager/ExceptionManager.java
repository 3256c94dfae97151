/*
 * Reports errors locally without passing them on: dispatchExceptionDetails prints the stack trace
 * of an incoming AppException, records code, message and exception with the LogManager singleton,
 * and prints a fresh AppException built from the code and message. handleException only prints a
 * new AppException.
 */
package xavier.llc.myandroidphone.manager;

import java.util.ArrayList;

import xavier.llc.myandroidphone.exception.AppException;
import xavier.llc.myandroidphone.model.ErrorCaseInfo;

public class ExceptionManager {

	public static void dispatchExceptionDetails(String errorCode,
			String errorMessage, Exception exception) {

		// The cast exception is thrown and caught at once, so this step only prints its trace and
		// callers never receive an exception from this method.
		if (exception instanceof AppException) {
			try {
				throw (AppException) exception;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}

		logException(errorCode, errorMessage, exception);
		try {
			throw new AppException(errorCode, errorMessage);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public static void handleException(ArrayList<ErrorCaseInfo> myErrorCases,
			String errorCode, String errorMessage, Exception e) {

		AppException appException;
		try {
			appException = new AppException(errorCode, errorMessage);

			throw appException;
		} catch (AppException e1) {
			e1.printStackTrace();
		}
	}

	private static void logException(String errorCode, String errorMessage,
			Exception originalException) {
		LogManager.getInstance().addLog(errorCode, errorMessage,
				originalException);
	}
}
