package com.selritra.android.core;

import android.app.Activity;

import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * For diagnosing activity issue, this class will help to keep track of activity visit.
 */
public class DsmActivityVisitor {
    /**
     * Weak references keep this log from holding finished activities in memory.
     */
    private WeakReference<Activity> previousActivityRef;
    private WeakReference<Activity> currentActivityRef;
    /**
     * Each change of activity appends two entries, and nothing trims this list.
     */
    private ArrayList<String> activityList = new ArrayList<String>();
    /**
     * The screens visited and not finished, in the order of their first visit: a screen is opened above the ones
     * visited before it.
     */
    private ArrayList<WeakReference<Activity>> visitedActivityRefs = new ArrayList<WeakReference<Activity>>();

    public void setCurrentActivity(Activity currentActivity) {
        // Setting the same activity again is ignored, so repeated resumes add no log lines. Null
        // is always recorded.
        if (currentActivityRef != null && currentActivity != null && currentActivity.equals(currentActivityRef.get())) {
            return;
        }
        // The previous slot takes the old reference even if its activity was already collected.
        previousActivityRef = currentActivityRef;
        currentActivityRef = new WeakReference<Activity>(currentActivity);
        boolean visited = false;
        for (Iterator<WeakReference<Activity>> i = visitedActivityRefs.iterator(); i.hasNext(); ) {
            Activity activity = i.next().get();
            if (activity == null || activity.isFinishing()) {
                i.remove();
            }
            visited = visited || activity == currentActivity;
        }
        if (!visited && currentActivity != null) {
            visitedActivityRefs.add(new WeakReference<Activity>(currentActivity));
        }

        if (currentActivity != null && currentActivity.getClass() != null) {
            if (currentActivity instanceof CustomDialogActivity) {
                activityList.add("Current-Activity: " + currentActivity.toString());
            } else {
                activityList.add("Current-Activity: " + currentActivity.getClass().getName());
            }
        } else {
            activityList.add("Current-Activity: " + null);
        }


        Activity previousActivity = getPreviousActivity();

        if (previousActivity != null && previousActivity.getClass() != null) {
            if (previousActivity instanceof CustomDialogActivity) {
                activityList.add("Previous-Activity: " + previousActivity.toString());
            } else {
                activityList.add("Previous-Activity: " + previousActivity.getClass().getName());
            }
        } else {
            activityList.add("Previous-Activity: " + null);
        }
    }

    public Activity getCurrentActivity() {
        if (currentActivityRef != null) {
            return currentActivityRef.get();
        }
        return null;
    }

    public Activity getPreviousActivity() {
        if (previousActivityRef != null) {
            return previousActivityRef.get();
        }
        return null;
    }

    public boolean isCurrentActivity(Activity activity) {
        // activity must not be null.
        return activity.equals(getCurrentActivity());
    }

    /**
     * Prints the recorded activity visits using standard System.out.
     */
    public void printActivityVisit() {
        System.out.println("------------------------ Activity Log Starts ------------------------");
        for (int i = 0; i < activityList.size(); i++) {
            System.out.println(activityList.get(i));
        }
        System.out.println("------------------------  Activity Log Ends  ------------------------");
    }

    /**
     * Finishes every visited screen. The visit log is kept, and so are the current and previous activities, from
     * which the caller may still start the next screen.
     */
    public void clearVisitedActivityList() {
        finishActivitiesVisitedAfter(null);
    }

    /**
     * Finishes the screens visited after the given one, that is the screens above it (every visited screen when it
     * is null).
     */
    public void finishActivitiesVisitedAfter(Activity activity) {
        boolean after = activity == null;
        for (Iterator<WeakReference<Activity>> i = visitedActivityRefs.iterator(); i.hasNext(); ) {
            Activity visited = i.next().get();
            if (after && visited != null && !visited.isFinishing()) {
                visited.finish();
            }
            if (after || visited == null) {
                i.remove();
            }
            after = after || visited == activity;
        }
    }
}
