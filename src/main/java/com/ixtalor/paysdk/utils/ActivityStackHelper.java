/*
 * Keeps a list of activities that have been created and not yet destroyed, plus the one currently
 * resumed, from lifecycle callbacks. A top-activity request that the resumed field cannot answer
 * is queued, and the next onActivityResumed answers the whole queue. finishOtherActivity works
 * from the list.
 */
package com.ixtalor.paysdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the application's open activities. A request for the top activity is answered at once
 * while one is resumed, or else when the next one resumes.
 */
public class ActivityStackHelper implements Application.ActivityLifecycleCallbacks {
    private static ActivityStackHelper helper;
    private final List<Activity> stack = new ArrayList<>();
    private final List<OnCallback> pending = new ArrayList<>();
    private Activity resumed;

    public interface OnCallback {
        void onCallback(Activity activity);
    }

    public static ActivityStackHelper getDefault() {
        if (helper == null) {
            helper = new ActivityStackHelper();
        }
        return helper;
    }

    /**
     * A resumed activity that is already finishing counts as none, so the request waits for the
     * next resume.
     */
    public void getStackTopActivity(OnCallback callback) {
        if (resumed != null && !resumed.isFinishing()) {
            callback.onCallback(resumed);
        } else {
            pending.add(callback);
        }
    }

    /**
     * Finishes every open activity that is not of the given class.
     */
    public void finishOtherActivity(Class<?> keep) {
        for (Activity activity : new ArrayList<>(stack)) {
            // Exact class match: a subclass of keep is finished as well.
            if (activity.getClass() != keep) activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
        // resumed is set first, so a callback that asks again is answered at once; copying and
        // clearing first keeps such calls from touching the list being walked.
        List<OnCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnCallback callback : callbacks) callback.onCallback(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the activity that is currently resumed clears the field, so a late pause of an
        // older activity keeps a newer one.
        if (resumed == activity) resumed = null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
