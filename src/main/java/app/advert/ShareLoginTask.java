/*
 * Middle step of the share login chain: it submits the platform's profile fields through
 * ProfileInfoEditTask, with finishSelf as given.
 */
package app.advert;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.tormelin.bookshelf.usergrade.ProfileInfoEditTask;
import com.tormelin.zone.sessionmanage.action.LoginTask;

import account.ReportRecord;

public class ShareLoginTask extends ProfileInfoEditTask {

    public final ShareCallback owner;
    public final ReportRecord record;

    public ShareLoginTask(ShareCallback owner, Activity activity, Intent intent,
                          String headImageUrl, String userName, int sex, String prov,
                          String city, String birthday, String country, boolean finishSelf,
                          ReportRecord record) {
        super(activity, intent, headImageUrl, userName, sex, prov, city, birthday, country, null,
                finishSelf);
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onPostExecute(Object o) {
        LoginTask task = new LoginTask(owner.context, true, record, null, false);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
