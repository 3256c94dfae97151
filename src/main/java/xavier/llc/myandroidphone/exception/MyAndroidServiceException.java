/*
 * Checked exception carrying its own numeric error code and message, set through setters after
 * construction.
 */
package xavier.llc.myandroidphone.exception;

public class MyAndroidServiceException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-private fields that stay 0 and null until the setters run.
	 */
	int errorCode;
	String errorMessage;
	
	public int getErrorCode() {
		return errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorCode(int iErrorCode) {
		this.errorCode = iErrorCode;
	}
	public void setErrorMessage(String sErrorMessage) {
		this.errorMessage = sErrorMessage;
	}
	
}
