/*
 * Checked exception with no message, cause or extra fields.
 */
package xavier.llc.myandroidphone.exception;

public class CameraDirectoryNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	
	public CameraDirectoryNotAvailableException() {
		
	}	
}
