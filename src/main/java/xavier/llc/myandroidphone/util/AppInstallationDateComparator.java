/*
 * Sorts InstalledApplicationInfo by installationDate and flips the sign of the result for
 * DESCENDING.
 */
package xavier.llc.myandroidphone.util;

import java.util.Comparator;

import xavier.llc.myandroidphone.model.InstalledApplicationInfo;

/**
 * Orders installed apps by their first installation time, in the given direction.
 */
public class AppInstallationDateComparator implements Comparator<InstalledApplicationInfo> {

    private final SortDirectionEnum sortDirection;

    public AppInstallationDateComparator(SortDirectionEnum sortDirection) {
        this.sortDirection = sortDirection;
    }

    @Override
    public int compare(InstalledApplicationInfo first, InstalledApplicationInfo second) {
        int result = Long.compare(first.getInstallationDate(), second.getInstallationDate());
        // Long.compare gives -1, 0 or 1, so negation is exact; e.g. dates 100 and 200 give -1, and
        // DESCENDING returns 1, putting the later app first.
        return sortDirection == SortDirectionEnum.DESCENDING ? -result : result;
    }
}
