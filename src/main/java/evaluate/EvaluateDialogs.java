package evaluate;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.ConfigUtils;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.data.PullCallback;
import com.tormelin.common.data.PullContext;
import com.tormelin.frame.dialogfragment.BaseDialogFragment;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.score.AppScorePopupWindow;
import com.tormelin.setting.SettingManager;

import com.tormelin.common.ActivityStack;
import com.tormelin.netprotocol.ProtocolData;

import util.ActivityUtil;
import util.ThreadUtils;

/**
 * The "rate the app" dialogs: the rating dialog (AppScorePopupWindow) with the server's offer, and
 * the reader's simple prompt whose OK opens the app's store page.
 */
public class EvaluateDialogs {
    public static final String TAG = "AppScorePopupWindow";

    /**
     * Asks the server for the rating offer (10008) and, when it sends one, shows the rating dialog
     * on the screen on top.
     */
    public static void show() {
        DataRequester requester = new DataRequester(Looper.getMainLooper());
        requester.pullNdData(ProtocolType.ACT, 10008, new NetWriter().url(10008),
                ProtocolData.AppEvaluate_Response.class, null, null,
                new PullCallback<ProtocolData.AppEvaluate_Response>() {
                    @Override
                    public void onPulled(int requestCode, ProtocolData.AppEvaluate_Response response, PullContext context) {
                        Activity activity = ActivityStack.getInstance().peekFromTop(0);
                        if (response == null || response.resultState != 10000
                                || !(activity instanceof FragmentActivity) || ActivityUtil.isDestroyed(activity)) {
                            return;
                        }
                        AppScorePopupWindow dialog = new AppScorePopupWindow();
                        dialog.setData(response, SettingManager.getInstance().isNightMode());
                        BaseDialogFragment.showDialog(((FragmentActivity) activity).getSupportFragmentManager(),
                                dialog, TAG);
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, PullContext context) {
                    }
                }, true);
    }

    /**
     * The rating prompt the server sent (title and text of info) on activity; cancelable lets a
     * tap outside or back close it. OK opens the app's store page.
     */
    public static void show(final Activity activity, final ProtocolData.AppEvaluateInfo info, final boolean cancelable) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || ActivityUtil.isDestroyed(activity)) return;
                new AlertDialog.Builder(activity)
                        .setTitle(info.title)
                        .setMessage(info.content)
                        .setCancelable(cancelable)
                        .setPositiveButton(android.R.string.ok, (d, w) -> ConfigUtils.openRatingPage(activity))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }
}
