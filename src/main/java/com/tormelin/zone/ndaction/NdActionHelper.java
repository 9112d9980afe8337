package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import action.ActionHelper;
import params.ActionParams;

/**
 * Runs ndaction urls from views, and reader actions that are plain requests.
 */
public final class NdActionHelper {

    /** Reads ndaction urls. */
    public static final class Parser {

        private Parser() {
        }

        /** The request of the url (after the prefix, when one is given); null when it is none. */
        public static NdActionHandler.ActionRequest parse(String url, String prefix) {
            return NdActionHandler.ActionRequest.parseWithPrefix(url, prefix);
        }
    }

    private NdActionHelper() {
    }

    /** Runs the action in the activity of the view. */
    public static int execute(View view, String url) {
        return ActionHelper.execute(view, url, null);
    }

    /**
     * Runs a pay link from the view after reporting its recharge sensors data for the page
     * source.
     */
    public static int execute(String href, View view, String pageSource, ActionCallback callback) {
        NdActionHandler.sendRechargeSensorsSimple(href, view, pageSource);
        return ActionHelper.execute(view, href, callback);
    }

    /**
     * Loads the handler class of the action ahead of its use (the link of an advert part, run
     * when the advert is acted on), so running it later needs no class lookup.
     */
    public static void prepare(String url) {
        NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parse(url);
        if (request == null || TextUtils.isEmpty(request.getAction())) {
            return;
        }
        String action = request.getAction();
        if (NdActionHandler.CLASS_CACHE.containsKey(action)) {
            return;
        }
        try {
            Class<?> cls = NdActionHandler.loadActionClass(action);
            if (cls != null) {
                NdActionHandler.CLASS_CACHE.put(action, cls);
            }
        } catch (Throwable e) {
            // Unknown handler: the action is left to the normal dispatch.
        }
    }

    /** Runs a reward action the server sent (no page is needed); an empty or unknown action is skipped. */
    public static void handleReward(String rewardAction) {
        NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parse(rewardAction);
        if (request == null || TextUtils.isEmpty(request.getAction())) {
            return;
        }
        try {
            NdActionHandler handler = NdActionHandler.createHandler(null, request.getAction());
            if (handler != null) {
                handler.executeFromRequest(request, null);
            }
        } catch (Throwable e) {
            // No handler for the action: nothing to run.
        }
    }

    /**
     * Sends the read-user-do report to the url with the book, zone type and flag of the params,
     * and tells the callback how it went.
     *
     * @param listener told that the action was handled; may be null
     */
    public static void execute(Activity activity, String url, ActionParams params, NdActionCallback listener,
                               ReaduserdoNdAction.Callback callback) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            if (!TextUtils.isEmpty(params.bookId)) {
                builder.appendQueryParameter("bookid", params.bookId);
            }
            builder.appendQueryParameter("zonetype", String.valueOf(params.zoneType));
            builder.appendQueryParameter("flag", String.valueOf(params.flag));
            if (!TextUtils.isEmpty(params.extra)) {
                builder.appendQueryParameter("extra", params.extra);
            }
        }
        ReaduserdoNdAction.send(builder.build().toString(), callback);
        if (listener != null) {
            listener.onActionResult(NdActionHandler.READ_USER_DO, NdActionHandler.RESULT_SUCCESS);
        }
    }
}
