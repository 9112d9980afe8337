package com.tormelin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tormelin.frameutil.ActionRouter;
import com.tormelin.zone.ndaction.NdActionCallback;
import com.tormelin.zone.ndaction.NdActionDispatcher;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.ToInwebAction;

/**
 * The app's ActionRouter handler: ndaction urls run through NdActionDispatcher in the given
 * activity, web urls become toinweb actions first, and any other uri is offered to the system.
 */
public class DefaultActionHandler implements ActionRouter.Handler {

    @Override
    public boolean open(Context context, String action, NdActionCallback callback) {
        String target = ToInwebAction.toWebUrl(action);
        if (NdActionHandler.isNdAction(target)) {
            // Actions need an activity to run in; from other contexts they stay unhandled.
            if (!(context instanceof Activity)) {
                return false;
            }
            int result = NdActionDispatcher.from((Activity) context).execute(null, target, null, null);
            if (result < 0) {
                return false;
            }
            if (callback != null) {
                callback.onActionResult(action, result);
            }
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
        if (callback != null) {
            callback.onActionResult(action, NdActionHandler.RESULT_SUCCESS);
        }
        return true;
    }
}
