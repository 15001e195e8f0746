/*
 * Keeps one shared list of opened activities; screens register on opening, and finishAllActivity
 * finishes every one still alive and empties the list.
 */
package com.garrera.sdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK screens that are open, so an exit button can close them all at once.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Created lazily under a lock, so every caller gets the same instance.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // screens closed one by one are dropped here
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Walks backwards so that removing an entry does not shift the ones still to be
            // checked.
            if (activities.get(i).isDestroyed()) {
                activities.remove(i);
            }
        }
        // No duplicate check: adding the same activity twice stores it twice.
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            // Screens already finishing are skipped; the list is then cleared, so no references to
            // them remain.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
