package xavier.llc.myandroidphone.util;

/**
 * The fields the installed apps list can be sorted by.
 */
public enum MyAppsSortFieldEnum {
    /**
     * Each field has a matching comparator: AppNameComparator and AppInstallationDateComparator.
     */
    APPLICATION_NAME, INSTALLATION_DATE
}
