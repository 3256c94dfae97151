/*
 * Checked exception that only wraps another exception as its cause.
 */
package xavier.llc.myandroidphone.exception;

public class CameraNotAccessibleException extends Exception {

	private static final long serialVersionUID = 1L;

	public CameraNotAccessibleException(Exception exception) {
		super(exception);
	}
}
