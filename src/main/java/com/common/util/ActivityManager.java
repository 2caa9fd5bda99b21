/*
 * Process-wide registry of the live screens, held in one instance made when the class loads. The
 * list has no locking; the lifecycle callbacks that change it run on the main thread.
 */
package com.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live screens of the app, in the order they were created. The bases add a screen in onCreate
 * and remove it in onDestroy.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<Activity>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes by equality; a screen not in the list leaves it unchanged.
        mActivities.remove(activity);
    }

    public int getActivitySize() {
        return mActivities.size();
    }

    /**
     * Finishes every live screen; each leaves the list in its own onDestroy.
     */
    public void finishAllActivity() {
        // Iterates over a copy, so the list can change while the loop runs without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
    }
}
