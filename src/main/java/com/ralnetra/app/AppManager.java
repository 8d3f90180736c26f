/*
 * Keeps a process-wide list of activities that register themselves, so that one can be dropped and
 * finished on its own or all can be finished at once.
 */
package com.ralnetra.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of running activities, so that the app can be closed as a whole.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManger() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        // An unlisted activity is left alone, and a listed one that is already finishing is only
        // dropped.
        if (activities.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Loops over a copy, so the list may change while the loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
