package com.tormelin.zone.ndaction;

import android.app.Activity;

import java.lang.ref.WeakReference;

import action.ActionHelper;

/**
 * Runs ndaction links on behalf of one activity. The activity is held weakly, so a handler kept
 * by a receiver or a callback never keeps a closed screen alive.
 */
public class ActionHandler {

    private final WeakReference<Activity> activityRef;

    private ActionHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static ActionHandler create(Activity activity) {
        return new ActionHandler(activity);
    }

    /**
     * Runs the link in the activity; nothing happens once the activity is gone. Returns the
     * result code of {@link ActionHelper#execute(Activity, String, ActionCallback)}, or
     * {@link NdActionHandler#RESULT_NULL_ACTION} when there was nothing to run it in.
     */
    public int execute(String url) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return NdActionHandler.RESULT_NULL_ACTION;
        }
        return ActionHelper.execute(activity, url, null);
    }

    /** Opens the help centre page in the activity. */
    public void showHelp() {
        Activity activity = activityRef.get();
        if (activity != null) {
            com.tormelin.zone.CDWebViewActivity.start(activity, com.tormelin.Config.getHelpUrl());
        }
    }

    /** An ndaction link's parameters, read by name. */
    public static class Action {
        private final NdActionHandler.ActionRequest request;

        private Action(NdActionHandler.ActionRequest request) {
            this.request = request;
        }

        /** The link's action, or null when the url is no ndaction link. */
        public static Action parse(String url) {
            NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parse(url);
            return request == null ? null : new Action(request);
        }

        /** The decoded value of the parameter, or null. */
        public String getString(String key) {
            return request.getDecodedParam(key);
        }
    }
}
