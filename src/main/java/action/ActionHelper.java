package action;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tormelin.zone.ndaction.ActionCallback;
import com.tormelin.zone.ndaction.NdActionCallback;
import com.tormelin.zone.ndaction.NdActionDispatcher;
import com.tormelin.zone.ndaction.NdActionHandler;

import util.ActivityUtil;

/**
 * Opens action urls (ndaction:...) in an activity, or in the activity a view belongs to. The
 * optional callback gets a message whose what is the dispatch result.
 */
public class ActionHelper {

    /** Told of an action url raised by a screen. */
    public interface DialogListener {
        void onAction(Activity activity, String message);
    }

    /** The shared helper; it also takes the action urls screens raise. */
    public static final class Default extends ActionHelper implements DialogListener {
        @Override
        public void onAction(Activity activity, String message) {
            handle(activity, message);
        }
    }

    public static final Default instance = new Default();

    public static final Default INSTANCE = instance;

    /** Opens the url; returns the dispatch result. */
    public int handle(Activity activity, String url) {
        return execute(activity, url, null);
    }

    /**
     * Opens the url with the callback handed to the action itself, so the action can send it its
     * own messages (an advert action sends 9088 once the reward is granted) and, when the callback
     * also listens to adverts, the advert's events. Returns the dispatch result.
     */
    public int handle(Activity activity, String url, ActionCallback callback) {
        if (activity == null || ActivityUtil.isDestroyed(activity) || url == null) {
            return NdActionHandler.RESULT_UNHANDLED;
        }
        NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parse(url);
        if (request == null || request.getAction() == null) {
            return NdActionHandler.RESULT_NULL_ACTION;
        }
        NdActionHandler handler = null;
        try {
            if (NdActionHandler.loadActionClass(request.getAction()) != null) {
                handler = NdActionHandler.createHandler(activity, request.getAction());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return handler != null ? handler.dispatch(null, request, callback) : NdActionHandler.RESULT_UNHANDLED;
    }

    /** Opens the url from a context that is an activity; other contexts are ignored. */
    public int execute(Context context, String url) {
        if (!(context instanceof Activity)) {
            return NdActionHandler.RESULT_UNHANDLED;
        }
        return execute((Activity) context, url, null);
    }

    /** Opens the url in the activity, unless it is gone. */
    public static int execute(Activity activity, String url, final ActionCallback callback) {
        if (activity == null || ActivityUtil.isDestroyed(activity) || url == null) {
            return NdActionHandler.RESULT_UNHANDLED;
        }
        NdActionCallback listener = null;
        if (callback != null) {
            listener = new NdActionCallback() {
                @Override
                public void onActionResult(String action, int result) {
                    callback.obtainMessage(result).sendToTarget();
                }
            };
        }
        return NdActionDispatcher.from(activity).execute(null, url, null, listener);
    }

    /** Opens the url in the activity the view is shown in. */
    public static int execute(View view, String url, ActionCallback callback) {
        if (view == null) {
            return NdActionHandler.RESULT_UNHANDLED;
        }
        return execute(ActivityUtil.getActivity(view), url, callback);
    }

    public static int executeUrl(View view, String url, ActionCallback callback) {
        return execute(view, url, callback);
    }

    public static int executeWithView(View view, String url, ActionCallback callback) {
        return execute(view, url, callback);
    }

    public static int executeViewAction(View view, String url, ActionCallback callback) {
        return execute(view, url, callback);
    }

    public static int executeAction(View view, String url, ActionCallback callback) {
        return execute(view, url, callback);
    }

    public static int executeAction(Activity activity, String url, ActionCallback callback) {
        return execute(activity, url, callback);
    }

    public static int executeNdAction(Activity activity, String url) {
        return execute(activity, url, null);
    }

    public static int openAction(View view, String url, ActionCallback callback) {
        return execute(view, url, callback);
    }

    public static int openLink(View view, String url, ActionCallback callback) {
        return execute(view, url, callback);
    }

    public static int open(View view, String url, ActionCallback callback) {
        return execute(view, url, callback);
    }

    public static int handleAction(View view, String url, ActionCallback callback) {
        return execute(view, url, callback);
    }

    public static int handleAction(Activity activity, String url, ActionCallback callback) {
        return execute(activity, url, callback);
    }

    public static int handleHref(View view, String href, ActionCallback callback) {
        return execute(view, href, callback);
    }

    /** Opens a server href in the activity. */
    public int handleHref(Activity activity, String href) {
        return execute(activity, href, null);
    }

    /** Runs an action that may play an advert; the handler gets its result messages and advert events. */
    public int executeAdAction(Activity activity, String url, com.tormelin.advertise.AdvertiseActionHandler handler) {
        return handle(activity, url, handler);
    }

    /** Opens a server href in the activity. */
    public int openHref(Activity activity, String href) {
        return execute(activity, href, null);
    }
}
