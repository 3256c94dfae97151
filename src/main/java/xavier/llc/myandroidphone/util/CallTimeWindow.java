package xavier.llc.myandroidphone.util;

/** The period of the call log that the call history screen shows. */
public enum CallTimeWindow {
    /**
     * LAST_WEEK also covers today and yesterday, as the call history screen shows.
     */
    TODAY, YESTERDAY, LAST_WEEK
}
