package xavier.llc.myandroidphone.exception;

/**
 * The Class AppException.
 */
public class AppException extends Exception {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The error code. */
	private String errorCode;
	
	/** The user message. */
	private String userMessage;
	
	/**
	 * Instantiates a new app exception.
	 *
	 * @param errorCode the error code
	 * @param userMessage the user message
	 */
	public AppException(String errorCode, String userMessage) {
		// Both fields may be null; nothing here checks them, so callers of the getters must handle
		// null.
		this.errorCode = errorCode;
		this.userMessage = userMessage;
	}
	
	/**
	 * Gets the error code.
	 *
	 * @return the error code
	 */
	public String getErrorCode() {
		return errorCode;
	}
	
	/**
	 * Gets the user message.
	 *
	 * @return the user message
	 */
	public String getUserMessage() {
		// The message is kept apart from the Throwable message, which stays null because no super
		// constructor is called with it.
		return userMessage;
	}
	
	/**
	 * Sets the error code.
	 *
	 * @param errorCode the new error code
	 */
	public void setErrorCode(String errorCode) {
		// The fields are mutable, so a caught exception can be relabelled before it is rethrown.
		this.errorCode = errorCode;
	}

	
	/**
	 * Sets the user message.
	 *
	 * @param userMessage the new user message
	 */
	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}
	
	

}
