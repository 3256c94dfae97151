/*
 * Carries one launchable activity of an installed app as a mutable bean; AppNameComparator and
 * AppInstallationDateComparator sort lists of it by applicationName and by installationDate.
 */
package xavier.llc.myandroidphone.model;

import android.content.pm.ResolveInfo;

import xavier.llc.myandroidphone.listeners.RowItemInterface;

/**
 * One launchable activity of an installed app, as a row of the installed apps list.
 */
public class InstalledApplicationInfo implements RowItemInterface {

    private String appPackageName;
    private String appMainActivityClassName;
    /**
     * Must be non-null for any list sorted with AppNameComparator, which calls compareToIgnoreCase
     * on it.
     */
    private String applicationName;
    /**
     * Compared as a plain long by AppInstallationDateComparator; it is 0 until set, which sorts
     * before any later value.
     */
    private long installationDate;
    private boolean systemApp;
    /**
     * Stored and returned as given, with no copy made.
     */
    private ResolveInfo resolveInfo;

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppMainActivityClassName() {
        return appMainActivityClassName;
    }

    public void setAppMainActivityClassName(String appMainActivityClassName) {
        this.appMainActivityClassName = appMainActivityClassName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public long getInstallationDate() {
        return installationDate;
    }

    public void setInstallationDate(long installationDate) {
        this.installationDate = installationDate;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }
}
