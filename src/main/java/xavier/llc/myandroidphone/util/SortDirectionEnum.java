package xavier.llc.myandroidphone.util;

/**
 * The directions a list can be sorted in.
 */
public enum SortDirectionEnum {
    /**
     * The comparators treat anything but DESCENDING, including null, as ascending.
     */
    ASCENDING, DESCENDING
}
