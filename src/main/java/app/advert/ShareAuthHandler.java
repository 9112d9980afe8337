/*
 * Starts a third-party account login when the isAuthOnInstall resource flag is true and ShareSdk
 * reports authorization as available. AuthActivity returns the result through a PlatformCallback.
 * A completed authorization is turned into LoginParams and passed to a RegisterTask, whose
 * ShareCallback then starts ShareLoginTask and, after it, LoginTask, all on the thread pool.
 */
package app.advert;

import android.os.AsyncTask;

import com.tormelin.ActivityHost;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.auth.AuthActivity;
import com.tormelin.common.ToastUtil;
import com.tormelin.share.AdvertiseInitConfig;
import com.tormelin.share.PlatformCallback;
import com.tormelin.share.ShareSdk;
import com.tormelin.zone.sessionmanage.action.RegisterTask;

import java.util.Map;

public class ShareAuthHandler
{
    public void requestAuthorization(final ActivityHost context)
    {
        // Returns quietly if the application context is unset; no authorization screen opens.
        if (ApplicationInit.context == null) return;
        // 如果不需要授权
        if (!ApplicationInit.context.getResources().getBoolean(R.bool.isAuthOnInstall)) return;

        // ShareSdk is initialised before isAuthAvailable, which is checked against the host's
        // activity.
        ShareSdk.init(ApplicationInit.context);
        if (!ShareSdk.isAuthAvailable(context.getActivity())) return;

        AuthActivity.start(context.getActivity(), new PlatformCallback()
        {
            @Override
            public void onCancel(final int platFormId, int requestCode)
            {
                ToastUtil.showRes(R.string.grant_cancel);
            }

            @Override
            public void onComplete(final int platFormId, int requestCode, Map<String, String> info)
            {
                ToastUtil.showRes(R.string.login_success);
                // A success toast is shown first, then registration starts with the platform id
                // and the info map returned by authorization.
                startShareLogin(context, platFormId, info);
            }

            @Override
            public void onError(final int platFormId, int requestCode, Throwable e)
            {
                // The toast joins the platform id, the failure text and the message; nothing is
                // shown when the throwable or its message is null.
                if (e != null && e.getMessage() != null)
                {
                    ToastUtil.show(platFormId
                            + context.getActivity().getString(R.string.grant_failed) + e.getMessage());
                }
                else if (e != null)
                {
                    e.getMessage();
                }
            }
        });
    }

    public final void startShareLogin(ActivityHost context, int platFormId, Map<String, String> shareInfo) {
        // The account, token and type from the parsed params go to RegisterTask; the remaining
        // profile fields are kept in params for ShareCallback.
        AdvertiseInitConfig.LoginParams params = AdvertiseInitConfig.parseLoginParams(platFormId, shareInfo);
        final ShareCallback callback = new ShareCallback(this, context, params);

        RegisterTask task = new RegisterTask(callback, true, params.account, params.token, params.type, true, false);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
