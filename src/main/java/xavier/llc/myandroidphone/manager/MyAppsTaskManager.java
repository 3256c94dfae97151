package xavier.llc.myandroidphone.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.constant.AppConstants;
import xavier.llc.myandroidphone.listeners.RowItemInterface;
import xavier.llc.myandroidphone.model.InstalledApplicationInfo;
import xavier.llc.myandroidphone.util.AppInstallationDateComparator;
import xavier.llc.myandroidphone.util.AppNameComparator;
import xavier.llc.myandroidphone.util.AppUtil;
import xavier.llc.myandroidphone.util.MyAppsSortFieldEnum;
import xavier.llc.myandroidphone.util.SortDirectionEnum;

/**
 * Static helpers that build, sort and filter the list of launchable installed apps and drive the
 * install-count notification.
 */
public class MyAppsTaskManager {

    /**
     * This method will find the data from the apps list for the matching query.
     *
     * @param data  - List that represents data from which search
     *              operation shall take place and then it shall return the
     *              matched data.
     * @param query - CharSequence that represents the query that need to be compared.
     */
    public static List<InstalledApplicationInfo> filterAppList(
            List<InstalledApplicationInfo> data, String query) {

        // A new list is always returned. Null data or a null query gives an empty list, and an
        // empty query matches every app with a non-null name.
        List<InstalledApplicationInfo> filteredDataList = new ArrayList<>();
        if (data != null && query != null) {
            // Both sides are lowercased with the same locale, so matching ignores case; for
            // example "cam" matches "Camera".
            query = query.toLowerCase(AppUtil.getApplicationLocale());
            for (InstalledApplicationInfo singleItem : data) {
                String appName = singleItem.getApplicationName();
                // Apps with a null name never match.
                if (appName != null && appName.toLowerCase(AppUtil.getApplicationLocale()).contains(query)) {
                    filteredDataList.add(singleItem);
                }
            }
        }

        return filteredDataList;
    }

    /**
     * This method will count the leading apps of the list that were installed
     * on or after the input date. The list is expected to be sorted by
     * installation date in descending order.
     *
     * @param applicationInfoList - Represents the installedApplicationInfo.
     * @param installedSinceDate - Date in milliseconds from which the
     * installed apps are counted.
     */
    private static int getAppCount(List<InstalledApplicationInfo>
                                           applicationInfoList, Long installedSinceDate) {
        // Counts only the leading run of apps at or after the threshold and stops at the first
        // older one. The list must be sorted newest first; for example, dates [10, 8, 3, 9] with
        // threshold 5 give 2, not 3.
        int appCount = 0;
        Iterator<InstalledApplicationInfo> applicationInfoIterator = applicationInfoList
                .iterator();
        while (applicationInfoIterator.hasNext()) {
            InstalledApplicationInfo installedApplicationInfo = applicationInfoIterator
                    .next();

            if (installedApplicationInfo.getInstallationDate() >= installedSinceDate) {
                appCount++;
            } else {
                break;
            }
        }

        return appCount;
    }

    /**
     * This method will try to fetch the first installation time for the package of the specified Resolve Info.
     *
     * @param resolveInfo           - Present Object of Resolve Info
     * @param installedPackageManager - Present Installed Package Manager Object
     */
    private static long getAppInstallationDateInMilliseconds(ResolveInfo resolveInfo,
                                                             PackageManager installedPackageManager) {
        PackageInfo packageInfo = null;

        try {
            // Flags 0 request no extra package data; only firstInstallTime is read.
            packageInfo = installedPackageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The package was removed after the launcher query: its date is unknown.
            e.printStackTrace();
            return 0;
        }

        return packageInfo.firstInstallTime;
    }

    /**
     * This method will fetch the installed apps of particular day and
     * date and trigger notification accordingly.
     */
    public static void getInstalledApp() {

        Context context = MyAndroidApplication.getAppContext();

        int appCount = 0;

        List<InstalledApplicationInfo> installedApplicationInfoList = getInstalledApplications();
        // The sort must come before counting, because getAppCount stops at the first app older
        // than the threshold.
        sortAppList(MyAppsSortFieldEnum.INSTALLATION_DATE,
                SortDirectionEnum.DESCENDING, installedApplicationInfoList);
        appCount = getAppCount(installedApplicationInfoList,
                AppConstants.DATE_BEFORE_7DAYS);

        // Windows are tried from narrowest to widest (7 days, one month, three months), and only
        // the first window that yields a notification is reported.
        if (appCount < 1) {
            appCount = getAppCount(installedApplicationInfoList,
                    AppConstants.DATE_BEFORE_1MONTH);
            if (appCount < 1) {
                int appCountLast3Months = getAppCount(installedApplicationInfoList,
                        AppConstants.DATE_BEFORE_3MONTHS);
                if (appCountLast3Months >= 1) {
                    MyNotificationManager.handleAppInstalledNotification(appCountLast3Months,
                            context.getString(R.string.last_3moths));
                }
            } else {
                MyNotificationManager.handleAppInstalledNotification(appCount,
                        context.getString(R.string.last_month));
            }
        } else {
            MyNotificationManager.handleAppInstalledNotification(appCount,
                    context.getString(R.string.last_7days));
        }

    }

    /**
     * This method will fetch the installed apps available in the device.
     *
     * @return - Returns the List of Installed Apps Information
     */
    private static ArrayList<InstalledApplicationInfo> getInstalledApplications() {
        ArrayList<InstalledApplicationInfo> appInfoList = null;
        ArrayList<ResolveInfo> appInfoObjectList =
                InstalledApplicationManager.getInstalledApplications();

        // Empty when no launchable entries are returned.
        appInfoList = new ArrayList<>();

        InstalledApplicationInfo installedApplicationInfo;
        // One PackageManager is fetched and reused for every entry.
        PackageManager appPackageManager = MyAndroidApplication.getAppContext().getPackageManager();
        // Each ResolveInfo becomes exactly one entry, so an app with several launcher activities
        // appears several times.
        for (ResolveInfo resolveInfoObject : appInfoObjectList) {

            String applicationName = getVisibleAppName(resolveInfoObject,
                    appPackageManager);
            long installationDate = getAppInstallationDateInMilliseconds(
                    resolveInfoObject, appPackageManager);

            ActivityInfo activityInfoObject = resolveInfoObject.activityInfo;
            boolean isSystemApp = isSystemApp(activityInfoObject);

            installedApplicationInfo = new InstalledApplicationInfo();
            installedApplicationInfo
                    .setAppPackageName(activityInfoObject.packageName);
            installedApplicationInfo
                    .setAppMainActivityClassName(activityInfoObject.name);
            installedApplicationInfo.setApplicationName(applicationName);
            installedApplicationInfo.setInstallationDate(installationDate);
            installedApplicationInfo.setSystemApp(isSystemApp);
            installedApplicationInfo.setResolveInfo(resolveInfoObject);

            appInfoList.add(installedApplicationInfo);
        }

        return appInfoList;
    }

    /**
     * This method will fetch the installed apps available in the device.
     *
     * @param sortField     - Represents what is the sort field
     * @param sortDirection - Represents the sort direction
     * @return - Returns the List of Installed Apps Information
     */
    public static ArrayList<InstalledApplicationInfo> getInstalledApplications(
            MyAppsSortFieldEnum sortField, SortDirectionEnum sortDirection) {
        ArrayList<InstalledApplicationInfo> appInfoList = getInstalledApplications();
        sortAppList(sortField, sortDirection, appInfoList);
        return appInfoList;
    }

    /**
     * This method will fetch the visible Application Name from the Application information.
     *
     * @param applicationInfo - This represents the package info of the application itself.
     * @param appPackageManager - Package Manager used to load the label.
     * @return - String The required app Name.
     */
    private static String getVisibleAppName(
            ResolveInfo applicationInfo, PackageManager appPackageManager) {
        // Tries the activity label first, then the ResolveInfo label, then falls back to "", so
        // the result is never null.
        String appName = null;
        ActivityInfo appActivityInfo = applicationInfo.activityInfo;
        if (appActivityInfo != null) {
            CharSequence appNameCharSequence = appActivityInfo
                    .loadLabel(appPackageManager);
            if (appNameCharSequence != null) {
                appName = appNameCharSequence.toString();
            }
        }

        if (appName == null) {
            CharSequence appNameCharSequence = applicationInfo
                    .loadLabel(appPackageManager);
            if (appNameCharSequence != null) {
                appName = appNameCharSequence.toString();
            }
        }

        if (appName == null) {
            appName = "";

        }

        return appName;
    }

    /**
     * This method will check whether the specified Activity Info represents a
     * SYSTEM APP or not.
     *
     * @param activityInfo - This represents the individual information of an
     *                     application.
     * @return - Returns true if the application is a system application, else returns false.
     */
    private static boolean isSystemApp(ActivityInfo activityInfo) {
        boolean isSystemApp = false;

        int applicationFlag = activityInfo.applicationInfo.flags;
        if ((applicationFlag & ApplicationInfo.FLAG_SYSTEM) == 1) {
            isSystemApp = true;
        }

        return isSystemApp;
    }

    /**
     * This method will prepare the Installed Apps List with a Native Ad slot
     * (null entry) after the third app.
     *
     * @param sortedInstalledAppsInfoList - List of Installed App Info List
     */
    public static List<RowItemInterface> prepareInstalledAppsInfoListWithNativeAds(List<InstalledApplicationInfo>
                                                                                           sortedInstalledAppsInfoList) {
        // A null input gives null. One null slot is added, right after the third app and only
        // once. Lists shorter than three get no slot; five apps give six items with null at index
        // 3.
        List<RowItemInterface> dataItemsWithNativeAds = null;

        if (sortedInstalledAppsInfoList == null) {
            dataItemsWithNativeAds = null;
        } else {
            dataItemsWithNativeAds = new ArrayList<>();
            int nativeAdLimitThreshold = 0;
            for (InstalledApplicationInfo installedApplicationInfo
                    : sortedInstalledAppsInfoList) {
                nativeAdLimitThreshold++;
                dataItemsWithNativeAds.add(installedApplicationInfo);
                if (nativeAdLimitThreshold == 3) {
                    dataItemsWithNativeAds.add(null);
                }
            }
        }

        return dataItemsWithNativeAds;
    }

    /**
     * This method will prepare the Installed Apps List without Native Ad.
     *
     * @param sortedInstalledAppsInfoList - List of Installed App Info List
     */
    public static List<RowItemInterface> prepareInstalledAppsInfoListWithoutNativeAds(List<InstalledApplicationInfo>
                                                                                              sortedInstalledAppsInfoList) {
        // A null input gives null. Otherwise the result is a plain copy typed as RowItemInterface.
        List<RowItemInterface> dataItems = null;

        if (sortedInstalledAppsInfoList == null) {
            dataItems = null;
        } else {
            dataItems = new ArrayList<>();
            for (InstalledApplicationInfo installedApplicationInfo
                    : sortedInstalledAppsInfoList) {
                dataItems.add(installedApplicationInfo);
            }
        }

        return dataItems;
    }

    /**
     * This method will sort the InstalledAppsInfoList.
     *
     * @param sortField                        - Represents how to sort.
     * @param sortDirection                    - Represents direction of sort.
     * @param sortedInstalledApplicationInfoObjectList - Represents List to Sort
     */
    public static void sortAppList(MyAppsSortFieldEnum sortField,
                                   SortDirectionEnum sortDirection,
                                   List<InstalledApplicationInfo> sortedInstalledApplicationInfoObjectList) {

        // Sorts in place. Any null argument, or a sort field other than name or installation date,
        // leaves the list unchanged.
        if (sortedInstalledApplicationInfoObjectList != null &&
                sortField != null &&
                sortDirection != null) {
            if (sortField == MyAppsSortFieldEnum.APPLICATION_NAME) {
                Collections.sort(sortedInstalledApplicationInfoObjectList,
                        new AppNameComparator(sortDirection));
            } else if (sortField == MyAppsSortFieldEnum.INSTALLATION_DATE) {
                Collections.sort(sortedInstalledApplicationInfoObjectList,
                        new AppInstallationDateComparator(sortDirection));
            }
        }
    }
}
