package com.tormelin;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;

import com.tormelin.frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Screen that hosts other activities as pages inside its own container (the ActivityGroup
 * model): children run under a LocalActivityManager keyed by class name, are shown one at a
 * time and, with a back stack, back and finish inside a child return to the page below.
 */
public abstract class AbstractActivityGroup extends BaseActivity {

    /** Extra telling a child it slides in from the right. */
    public static final String KEY_SLIDE_RIGHT = "key_slide_right";

    private static final String STATE_GROUP = "abstract_group_state";
    private static final String STATE_STACK = "abstract_group_stack";

    /** One hosted page: its class and the extras it was started with. */
    public static class ActivityRecord {
        public final Class<? extends Activity> activityClass;
        public final Bundle extras;

        public ActivityRecord(Class<? extends Activity> activityClass, Bundle extras) {
            this.activityClass = activityClass;
            this.extras = extras;
        }

        public String getId() {
            return activityClass.getName();
        }
    }

    private LocalActivityManager localActivityManager;
    private final ArrayList<ActivityRecord> stack = new ArrayList<>();
    /** Pages saved by the previous instance and not restored yet. */
    private ArrayList<ActivityRecord> savedStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localActivityManager = new LocalActivityManager(this, true);
        Bundle states = savedInstanceState != null ? savedInstanceState.getBundle(STATE_GROUP) : null;
        localActivityManager.dispatchCreate(states);
        if (savedInstanceState != null && enableStateSave()) {
            savedStack = readStack(savedInstanceState.getBundle(STATE_STACK));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localActivityManager.dispatchDestroy(isFinishing());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle states = localActivityManager.saveInstanceState();
        if (states != null) {
            outState.putBundle(STATE_GROUP, states);
        }
        if (enableStateSave()) {
            outState.putBundle(STATE_STACK, writeStack(stack));
        }
    }

    public LocalActivityManager getLocalActivityManager() {
        return localActivityManager;
    }

    /** The page on top, or null before the first one is started. */
    public Activity getCurrentActivity() {
        return localActivityManager == null ? null : localActivityManager.getCurrentActivity();
    }

    // ---------------------------------------------------------------
    // Hooks
    // ---------------------------------------------------------------

    /** Container the pages are shown in; by default {@link #getContentContainer()}. */
    protected ViewGroup getContainer() {
        return getContentContainer();
    }

    protected ViewGroup getContentContainer() {
        return null;
    }

    /** Whether pages slide in and out. */
    protected boolean enableTransition() {
        return false;
    }

    /** Whether back and finish in a page return to the page below instead of closing the group. */
    protected boolean enableBackStack() {
        return false;
    }

    /** Whether the page stack is saved with the instance state and offered by {@link #hasStack()}. */
    protected boolean enableStateSave() {
        return false;
    }

    /** Whether a running page of this class is shown again instead of starting a new one. */
    protected boolean isReusable(Class<? extends Activity> activityClass) {
        return true;
    }

    /** Whether starting this class removes the pages above an existing one of the same class. */
    protected boolean shouldClearTop(Class activityClass) {
        return false;
    }

    /** Whether the page being left is destroyed when another one is shown. */
    protected boolean shouldFinishOnSwitch(Activity activity) {
        return false;
    }

    /** Whether this record survives {@link #clearStack()}. */
    protected boolean shouldKeepActivity(ActivityRecord record) {
        return false;
    }

    /** Called after a page has been shown. */
    protected void onActivitySwitched() {
    }

    /** Called once the group's own layout is set, with its root view. */
    protected void onContentViewCreated(View rootView) {
    }

    /** Id of the tab the group shows as selected, View.NO_ID when it has no tabs. */
    public int getSelectedTabId() {
        return View.NO_ID;
    }

    /**
     * Brings the group's tab bar in line: select true selects tab id, false follows the page on
     * top. Called after back navigation changed the page.
     */
    public void syncTabSelection(boolean select, int id) {
    }

    // ---------------------------------------------------------------
    // Content and pages
    // ---------------------------------------------------------------

    /** Sets the group's own layout and reports its root to {@link #onContentViewCreated(View)}. */
    public void setGroupContentView(@LayoutRes int layoutId, ViewGroup.LayoutParams params) {
        View root = LayoutInflater.from(this).inflate(layoutId, (ViewGroup) findViewById(android.R.id.content), false);
        if (params != null) {
            setContentView(root, params);
        } else {
            setContentView(root);
        }
        onContentViewCreated(root);
    }

    /** Shows a page of the class, started with the extras and intent flags. */
    public void switchToActivity(Class<? extends Activity> activityClass, Bundle extras, int flags) {
        startChildActivity(activityClass, extras, flags);
    }

    /**
     * Starts a page from inside the group; slideRight tells the page it comes in from the right.
     * From is the page asking, or null.
     */
    public void startInGroup(Activity from, Class<? extends Activity> activityClass, Bundle extras, int flags, boolean slideRight) {
        Bundle data = extras != null ? new Bundle(extras) : new Bundle();
        data.putBoolean(KEY_SLIDE_RIGHT, slideRight);
        startChildActivity(activityClass, data, flags);
    }

    /** Starts or reuses the page and shows its window in the container. */
    public void startChildActivity(Class<? extends Activity> activityClass, Bundle extras, int flags) {
        Activity leaving = getCurrentActivity();
        String id = activityClass.getName();
        int existing = indexOf(id);

        if (existing >= 0 && shouldClearTop(activityClass)) {
            // the pages above the existing one go away
            while (stack.size() > existing + 1) {
                destroyRecord(stack.remove(stack.size() - 1));
            }
        }
        if (existing >= 0 && !isReusable(activityClass)) {
            destroyRecord(stack.remove(indexOf(id)));
            existing = -1;
        }

        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        Window window = localActivityManager.startActivity(id, intent);

        int index = indexOf(id);
        if (index >= 0) {
            stack.remove(index);
        }
        stack.add(new ActivityRecord(activityClass, extras));

        if (leaving != null && leaving != getCurrentActivity() && shouldFinishOnSwitch(leaving)) {
            int leavingIndex = indexOf(leaving.getClass().getName());
            if (leavingIndex >= 0) {
                destroyRecord(stack.remove(leavingIndex));
            }
        }
        showWindow(window, extras != null && extras.getBoolean(KEY_SLIDE_RIGHT, false));
    }

    private void showWindow(Window window, boolean slideRight) {
        ViewGroup container = getContainer();
        container.removeAllViews();
        if (window != null) {
            View decor = window.getDecorView();
            if (decor.getParent() instanceof ViewGroup) {
                ((ViewGroup) decor.getParent()).removeView(decor);
            }
            container.addView(decor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (enableTransition()) {
                float width = container.getWidth();
                decor.setTranslationX(slideRight ? -width : width);
                decor.animate().translationX(0).setDuration(250).start();
            }
        }
        onActivitySwitched();
    }

    /** Whether a page stack saved by the previous instance waits for {@link #restoreStack()}. */
    public boolean hasStack() {
        return savedStack != null && !savedStack.isEmpty();
    }

    /** Starts the saved pages again, bottom first. */
    public void restoreStack() {
        ArrayList<ActivityRecord> records = savedStack;
        savedStack = null;
        if (records == null) {
            return;
        }
        for (ActivityRecord record : records) {
            startChildActivity(record.activityClass, record.extras, 0);
        }
        syncTabSelection(false, getSelectedTabId());
    }

    /**
     * Drops the saved stack and every page below the current one, except records that
     * {@link #shouldKeepActivity} keeps.
     */
    public void clearStack() {
        savedStack = null;
        Activity current = getCurrentActivity();
        Iterator<ActivityRecord> it = stack.iterator();
        while (it.hasNext()) {
            ActivityRecord record = it.next();
            if (current != null && record.getId().equals(current.getClass().getName())) {
                continue;
            }
            if (shouldKeepActivity(record)) {
                continue;
            }
            it.remove();
            localActivityManager.destroyActivity(record.getId(), true);
        }
    }

    /** Removes the page; the one below it is shown when it was on top. */
    public void back(Activity child) {
        int index = indexOf(child.getClass().getName());
        if (index < 0) {
            return;
        }
        if (stack.size() == 1) {
            finish();
            return;
        }
        boolean wasTop = index == stack.size() - 1;
        destroyRecord(stack.remove(index));
        if (wasTop && !stack.isEmpty()) {
            ActivityRecord below = stack.get(stack.size() - 1);
            Intent intent = new Intent(this, below.activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            showWindow(localActivityManager.startActivity(below.getId(), intent), true);
            syncTabSelection(false, getSelectedTabId());
        }
    }

    /** A page finishing closes only that page when there is a back stack and a page below. */
    @Override
    public void finishFromChild(Activity child) {
        if (enableBackStack() && stack.size() > 1) {
            back(child);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Activity current = getCurrentActivity();
        if (enableBackStack() && current != null && stack.size() > 1) {
            back(current);
            return;
        }
        super.onBackPressed();
    }

    private int indexOf(String id) {
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private void destroyRecord(ActivityRecord record) {
        localActivityManager.destroyActivity(record.getId(), true);
    }

    private static Bundle writeStack(ArrayList<ActivityRecord> records) {
        Bundle bundle = new Bundle();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            names.add(records.get(i).getId());
            bundle.putBundle("extras_" + i, records.get(i).extras);
        }
        bundle.putStringArrayList("classes", names);
        return bundle;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<ActivityRecord> readStack(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        ArrayList<String> names = bundle.getStringArrayList("classes");
        if (names == null) {
            return null;
        }
        ArrayList<ActivityRecord> records = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(names.get(i));
                records.add(new ActivityRecord(cls, bundle.getBundle("extras_" + i)));
            } catch (ClassNotFoundException e) {
                // a page class that no longer exists is skipped
            }
        }
        return records;
    }

    /** The group hosting the activity, or null when it runs on its own. */
    static AbstractActivityGroup groupOf(Activity activity) {
        Activity parent = activity == null ? null : activity.getParent();
        return parent instanceof AbstractActivityGroup ? (AbstractActivityGroup) parent : null;
    }

    /**
     * Starting and closing pages from inside a page: in its group when it has one, as a normal
     * activity otherwise.
     */
    public static class GroupHelper {

        public static void startWithData(Activity from, Class<? extends Activity> activityClass, Bundle data, int flags) {
            AbstractActivityGroup group = groupOf(from);
            if (group != null) {
                group.startChildActivity(activityClass, data, flags);
            } else {
                Intent intent = new Intent(from, activityClass);
                if (data != null) {
                    intent.putExtras(data);
                }
                intent.addFlags(flags);
                from.startActivity(intent);
            }
        }

        public static void startWithFlags(Activity from, Class<? extends Activity> activityClass, int flags) {
            startWithData(from, activityClass, null, flags);
        }

        /** Clears the back stack of the page's group; nothing for a page on its own. */
        public static void clearStack(Activity from) {
            AbstractActivityGroup group = groupOf(from);
            if (group != null) {
                group.clearStack();
            }
        }
    }

    /** Same operations as {@link GroupHelper}, plus back and finish of a single page. */
    public static class Navigator {

        public static void startActivityWithFlags(Activity from, Class<? extends Activity> activityClass, int flags) {
            GroupHelper.startWithFlags(from, activityClass, flags);
        }

        public static void clearTaskStack(Activity from) {
            GroupHelper.clearStack(from);
        }

        /** Goes back from the page: the page below is shown in its group, else it finishes. */
        public static void back(Activity page) {
            AbstractActivityGroup group = groupOf(page);
            if (group != null) {
                group.back(page);
            } else if (page != null) {
                page.finish();
            }
        }

        /** Closes the page: in a group only that page is removed, else the activity finishes. */
        public static void finish(Activity page) {
            AbstractActivityGroup group = groupOf(page);
            if (group != null) {
                group.back(page);
            } else if (page != null) {
                page.finish();
            }
        }
    }
}
