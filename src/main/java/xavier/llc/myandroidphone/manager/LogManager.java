package xavier.llc.myandroidphone.manager;

/**
 * This class is responsible for managing Log related details. This provides
 * one or more methods for performing operations which are related to the
 * Logs. The logs are printed to the standard output along with the
 * exception stack trace.
 */
public class LogManager {

	// ==================================================================
	// STATIC VARIABLES
	// ==================================================================

	/** Static variable which is used to hold the LogManager instance. */
	public static LogManager logManager;

	// ==================================================================
	// CONSTRUCTORS
	// ==================================================================

	/**
	 * This constructor is specified as private to ensure that
	 * there is no outer class can instantiate this LogManager class.
	 */
	private LogManager() {

	}

	// ==================================================================
	// GETTER METHOD
	// ==================================================================

	/**
	 * This method is used to fetch the LogManager instance. It ensures that
	 * only one instance of the LogManager is created. It is
	 * created only if not already available.
	 *
	 * @return - Returns the LogManager Instance.
	 */
	public static LogManager getInstance() {
		// Lazy creation on first call. The public field logManager stays null until this method
		// has run once.
		if (null == logManager) {
			logManager = new LogManager();
		}

		return logManager;
	}

	// ==================================================================
	// PRIVATE METHODS FOR LOGGING
	// ==================================================================

	/**
	 * This method will perform actual logging operation. Here, it accepts
	 * three(3) arguments. The first argument is used to capture what is the
	 * source of the error. The second arguments captures the details of the
	 * error message. The third argument captures the details of the
	 * exception and prints like an error stack report in the log window.
	 *
	 * @param sourceOfTheError
	 *            - This is used to capture what is the source of the error.
	 * @param errorMessage
	 *            - This is used to capture the details of the
	 *            error message.
	 * @param programmingException
	 *            - This is used to capture the details of the
	 *            programmingException.
	 */
	private void printLog(String sourceOfTheError, String errorMessage,
			final Exception programmingException) {
		StringBuilder logDetailsBuilder = new StringBuilder();
		// Example output: "Exception Occurred : <source>", then "Message : <message>", each on its
		// own line after a leading blank line.
		logDetailsBuilder.append("\nException Occurred : " + sourceOfTheError);
		logDetailsBuilder.append("\nMessage : " + errorMessage + "\n");
		System.out.println(logDetailsBuilder);
		// The header goes to standard output but printStackTrace writes to standard error, so the
		// two can interleave. programmingException must not be null, or a NullPointerException is
		// thrown here.
		programmingException.printStackTrace();
	}

	// ==================================================================
	// EXPOSED METHODS FOR LOGGING
	// ==================================================================

	/**
	 * This method will perform actual logging operation. Here, it accepts
	 * three(3) arguments. The first argument is used to capture what is the
	 * source of the error. The second arguments captures the details of the
	 * error message. The third argument captures the details of the
	 * exception and prints like an error stack report in the log window.
	 *
	 * @param sourceOfTheError
	 *            - This is used to capture what is the source of the error.
	 * @param errorMessage
	 *            - This is used to capture the details of the
	 *            error message.
	 * @param programmingException
	 *            - This is used to capture the details of the
	 *            programmingException.
	 */
	public void addLog(final String sourceOfTheError,
			final String errorMessage,
			final Exception programmingException) {
		// Public entry point. It adds nothing beyond printLog.
		this.printLog(sourceOfTheError, errorMessage, programmingException);
	}
}
