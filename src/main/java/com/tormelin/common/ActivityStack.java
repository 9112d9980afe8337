package com.tormelin.common;

import com.tormelin.frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. ActivityLifeController pushes each BaseActivity when it
 * is created and removes it when it is destroyed.
 */
public class ActivityStack {

    /** Picks activities in find/findActivity. */
    public interface Filter {
        boolean accept(BaseActivity activity);
    }

    private static final ActivityStack INSTANCE = new ActivityStack();

    /** Set while the app closes all activities on exit. */
    public volatile boolean exiting;

    private final List<BaseActivity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(BaseActivity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(BaseActivity activity) {
        activities.remove(activity);
    }

    /** Removes and returns the top activity, or null when the stack is empty. */
    public synchronized BaseActivity pop() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.remove(activities.size() - 1);
    }

    public synchronized int size() {
        return activities.size();
    }

    public synchronized void clear() {
        activities.clear();
    }

    /** The activity n places below the top (0 is the top), or null. */
    public synchronized BaseActivity peekFromTop(int n) {
        int index = activities.size() - 1 - n;
        return index >= 0 && index < activities.size() ? activities.get(index) : null;
    }

    /** Same as peekFromTop. */
    public BaseActivity getActivity(int n) {
        return peekFromTop(n);
    }

    /** The topmost activity the filter accepts, or null. */
    public synchronized BaseActivity find(Filter filter) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseActivity activity = activities.get(i);
            if (filter.accept(activity)) {
                return activity;
            }
        }
        return null;
    }

    public BaseActivity findActivity(Filter filter) {
        return find(filter);
    }
}
