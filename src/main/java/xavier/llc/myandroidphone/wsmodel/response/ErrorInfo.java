package xavier.llc.myandroidphone.wsmodel.response;

/**
 * Error part of a web service reply; code 0 means success.
 */
public class ErrorInfo {

    /**
     * An unset code stays 0, which reads as success.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
