/*
 * Immutable holder that AllAppsAdapter binds into a row and hands to AppLaunchKeyListener.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app as the lists show it: its title, its icon and its package name.
 */
public final class AppEntry {
    public final String title;
    public final Drawable icon;
    public final String packageName;

    public AppEntry(String title, Drawable icon, String packageName) {
        this.title = title;
        this.icon = icon;
        this.packageName = packageName;
    }
}
