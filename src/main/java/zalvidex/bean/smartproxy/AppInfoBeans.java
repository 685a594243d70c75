/*
 * Holds the name, package, row type, system flag and icon of one list row, and offers accessors
 * only.
 */
package zalvidex.bean.smartproxy;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the smart-proxy list (or a title/button row of that list, by its type).
 * The icon is loaded from the package manager and never saved with the list.
 */
public class AppInfoBeans {
    private String appName;
    private String appPackageName;
    /**
     * The row kind; it tells an app row from a title or button row. Callers choose its values.
     */
    private int appType;
    private boolean system;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    /**
     * transient keeps the icon out of Java serialization and out of JSON mappers that skip
     * transient fields. A list read back therefore has null icons until they are set again.
     */
    private transient Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
