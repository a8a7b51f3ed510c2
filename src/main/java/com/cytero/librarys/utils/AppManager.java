package com.cytero.librarys.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open screens. Base activities add themselves on create and leave on destroy.
 */
public class AppManager {
    private static final AppManager appManager = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return appManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** Closes every open screen, e.g. before the app starts over at the home screen. */
    public void finishAllActivity() {
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            activity.finish();
        }
        activityStack.clear();
    }
}
