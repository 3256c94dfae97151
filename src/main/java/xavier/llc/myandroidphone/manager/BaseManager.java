package xavier.llc.myandroidphone.manager;

import xavier.llc.myandroidphone.exception.MyAndroidServiceException;
import xavier.llc.myandroidphone.wsmodel.response.ErrorInfo;

public class BaseManager {
    /**
     * Check if there's a server-side error; a non-zero code is wrapped in a
     * MyAndroidServiceException whose stack trace is printed.
     *
     * @param error
     *            - The error object contained in the server response, may be null.
     */
    static void throwOnServiceError(ErrorInfo error) {
        // A null error or code 0 means success. The exception is only printed, never propagated,
        // so callers continue either way.
        if (error != null && error.getCode() != 0) {
            MyAndroidServiceException ex = new MyAndroidServiceException();
            ex.setErrorCode(error.getCode());
            ex.setErrorMessage(error.getMessage());

            try {
                throw ex;
            } catch (MyAndroidServiceException e) {
                e.printStackTrace();
            }
        }
    }
}
