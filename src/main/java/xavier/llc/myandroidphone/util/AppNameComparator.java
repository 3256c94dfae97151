/*
 * Sorts InstalledApplicationInfo by applicationName with case ignored, and negates the result for
 * DESCENDING.
 */
package xavier.llc.myandroidphone.util;

import java.util.Comparator;

import xavier.llc.myandroidphone.model.InstalledApplicationInfo;

/**
 * Orders installed apps by their visible name, ignoring case, in the given direction.
 */
public class AppNameComparator implements Comparator<InstalledApplicationInfo> {

    private final SortDirectionEnum sortDirection;

    public AppNameComparator(SortDirectionEnum sortDirection) {
        this.sortDirection = sortDirection;
    }

    @Override
    public int compare(InstalledApplicationInfo first, InstalledApplicationInfo second) {
        // A null name on either side throws; "apple" against "Banana" is negative, so ascending
        // puts apple first and descending puts it last.
        int result = first.getApplicationName().compareToIgnoreCase(second.getApplicationName());
        return sortDirection == SortDirectionEnum.DESCENDING ? -result : result;
    }
}
