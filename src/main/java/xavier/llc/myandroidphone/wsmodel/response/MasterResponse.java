package xavier.llc.myandroidphone.wsmodel.response;

/**
 * Base of the objects that ParseManager reads from a web service reply; every reply carries an
 * error part.
 */
public class MasterResponse {

    /**
     * Null until set, so check it before reading the code.
     */
    private ErrorInfo error;

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }
}
