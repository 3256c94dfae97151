package xavier.llc.myandroidphone.model;

/** One call of the call log: its CallLog.Calls type, date in milliseconds and duration in seconds. */
public class CallDetailsInfo {

    private int callType;
    private long callDate;
    /**
     * In seconds, as DateUtils.formatElapsedTime expects; callDate is in milliseconds since the
     * epoch.
     */
    private long callDuration;

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getCallDate() {
        return callDate;
    }

    public void setCallDate(long callDate) {
        this.callDate = callDate;
    }

    public long getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }
}
