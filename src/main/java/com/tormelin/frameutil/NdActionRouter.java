package com.tormelin.frameutil;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.zone.ndaction.NdActionCallback;
import com.tormelin.zone.ndaction.NdActionDispatcher;
import com.tormelin.zone.ndaction.NdActionHandler;

/**
 * Opens "ndaction:" urls from the home screen. Inside an activity the url is run by the
 * activity's {@link NdActionDispatcher}; other contexts go through {@link ActionRouter}.
 */
public final class NdActionRouter {

    private static final NdActionRouter INSTANCE = new NdActionRouter();

    private NdActionRouter() {
    }

    public static NdActionRouter getInstance() {
        return INSTANCE;
    }

    /** Opens the url; returns whether a handler took it. */
    public boolean open(Context context, String url) {
        return dispatch(context, url, null);
    }

    /** Runs the url and tells the callback the result; returns whether a handler took it. */
    public static boolean dispatch(Context context, String url, NdActionCallback callback) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        if (context instanceof Activity) {
            int result = NdActionDispatcher.from((Activity) context).execute(null, url, null, callback);
            return result != NdActionHandler.RESULT_UNHANDLED && result != NdActionHandler.RESULT_NULL_ACTION;
        }
        return ActionRouter.getInstance().open(context, url, callback);
    }

    /** Runs the url in the activity the view belongs to. */
    public static boolean dispatchFromView(View view, String url) {
        if (view == null) {
            return false;
        }
        Activity activity = ActivityUtils.getActivity(view);
        return dispatch(activity != null ? activity : view.getContext(), url, null);
    }
}
