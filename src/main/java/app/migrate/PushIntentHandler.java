/*
 * Handles an activity's intent from a push message. It posts a launch-config request and an update
 * check through ThreadUtils.post. It tracks the push's action and custom click data and runs the
 * carried action through ActionHelper. When a uri extra is present, it opens OpenFileActivity. The
 * posted task holds the activity only weakly; the rest runs synchronously on the caller's thread
 * with the strong reference.
 */
package app.migrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormelin.HttpRequestFactory;
import com.tormelin.OpenFileActivity;
import com.tormelin.extend.HttpHelper;
import com.tormelin.mainutil.ActivityHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.ndaction.NdActionHandler;

import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

import util.ActivityUtil;
import util.ThreadUtils;

import action.ActionHelper;

import strings.StringUtils;

import stat.BookStatTracker;

import java.lang.ref.WeakReference;

public class PushIntentHandler {
    public static void handlePushIntent(final Activity activity, Intent intent) {
        if (intent == null) return;
        // The weak reference lets the activity be collected before the posted task runs. The task
        // checks validity before using it.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = activityRef.get();

                if (ActivityUtil.isInvalid(activity)) {
                    return;
                }

                requestLaunchConfig(activity);
            }
        });

        String actionUrl = intent.getStringExtra("act");
        String eventTitle = intent.getStringExtra("push_title"); // 自定义点击事件名
        String eventData = intent.getStringExtra("push_text"); // 自定义点击事件数据
        String sensorsdata = intent.getStringExtra("sensorsdata"); // 事件数据

        if (!StringUtils.isEmpty(actionUrl)) {
            NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parseWithPrefix(actionUrl, null);
           String url = NdActionHandler.buildUrl(request);
            // When the intent has no sensorsdata extra, the value falls back to the sensorsdata
            // parameter decoded from the act URL.
            if (StringUtils.isEmpty(sensorsdata)) {
                sensorsdata = request.getDecodedParam("sensorsdata");
            }
            if (!StringUtils.isEmpty(url)) {
                BookStatTracker.track(activity,url, SensorsConstants.PUSH.id);
            }
            ActionHelper.instance.handle(activity, actionUrl);
        }

        // 神策 自定义点击事件上报
        if (!StringUtils.isEmpty(eventTitle) || !StringUtils.isEmpty(eventData) || !StringUtils.isEmpty(sensorsdata)) {
            SensorsTracker.trackCustomClick(eventTitle, eventData, sensorsdata);
        }

        // The act extra and the changdu_uri extra are handled independently, so an intent carrying
        // both can run two actions.
        actionUrl = intent.getStringExtra("changdu_uri");

        // A changdu_uri recognised as an action is handled directly. Otherwise, a non-empty uri or
        // changdu_uri extra opens OpenFileActivity with all of the original extras copied over.
        if (NdActionHandler.isNdAction(actionUrl)) {
            ActionHelper.instance.handle(activity, actionUrl);
        } else {
            if (!TextUtils.isEmpty(intent.getStringExtra("uri"))
                    || !TextUtils.isEmpty(actionUrl)) {
                Intent intentS = new Intent(activity, OpenFileActivity.class);
                Bundle b = intent.getExtras();
                if (b != null) {
                    intentS.putExtras(b);
                }
                activity.startActivity(intentS);
            }
        }
    }

    /**
     * Sends request code 70007 with a new NetWriter and the JSON flag set, expecting a
     * BaseResponse, and then starts an update check.
     */
    public static void requestLaunchConfig(Activity activity) {
        NetWriter netWriter = new NetWriter();
        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.DEFAULT);
        builder.responseClass = ProtocolData.BaseResponse.class;
        builder.requestCode = 70007;
        HttpHelper.Builder protocol = builder.setNetWriter(netWriter);
        protocol.jsonTag = true;
        protocol.send();

        ActivityHelper.checkUpdate(0, activity, null);
    }
}
