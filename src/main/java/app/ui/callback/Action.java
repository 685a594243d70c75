/*
 * Single-method callback with no arguments and no result, so a lambda can implement it.
 */
package app.ui.callback;

/**
 * Run once InstalledAppManager has loaded the installed apps.
 */
public interface Action {
    void execute();
}
