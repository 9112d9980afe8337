/*
 * Receives the new session from RegisterTask and starts ShareLoginTask on the thread pool with the
 * platform profile fields from params and the session's ReportRecord. It passes itself so the
 * later LoginTask can reach the same ActivityHost.
 */
package app.advert;

import android.content.Intent;
import android.os.AsyncTask;

import com.tormelin.ActivityHost;
import com.tormelin.share.AdvertiseInitConfig;

import account.ReportRecord;
import account.SessionListener;

public class ShareCallback implements SessionListener {

    public final ShareAuthHandler owner;
    public final ActivityHost context;
    public final AdvertiseInitConfig.LoginParams params;

    public ShareCallback(ShareAuthHandler owner, ActivityHost context, AdvertiseInitConfig.LoginParams params) {
        this.owner = owner;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onSessionCreated(final ReportRecord record) {
        ShareLoginTask task = new ShareLoginTask(this, context.getActivity(), new Intent(), params.headImageUrl,
                params.userName, params.sex, params.prov, params.city,
                params.birthday, params.country, false, record);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
