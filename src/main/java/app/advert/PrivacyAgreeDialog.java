/*
 * Shows the privacy agreement text in a dialog that does not auto-dismiss and relays the user's
 * choice to an AgreeListener. The constructor fills the text with clickable links. It also shrinks
 * the text area when the measured dialog would not fit the window. Each button dismisses the
 * dialog before calling the listener. reportPrivacyAgreement works apart from the dialog: it
 * retries every three seconds until a user is logged in, then sends protocol 40078.
 */
package app.advert;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.tormelin.ApplicationInit;
import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.common.SmartBarUtils;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.window.BaseDialog;
import com.tormelin.frame.window.BaseWindow;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import account.LoginHolder;
import display.DensityUtil;
import util.ActivityUtil;

public class PrivacyAgreeDialog extends BaseDialog<PrivacyAgreeDialog.PrivacyViewHolder> implements View.OnClickListener {
    public static final String PRIVACY_AGREED_KEY = "hasAgreePrivacyOnDialog";
    private AgreeListener listener;

    public PrivacyAgreeDialog(Activity activity, CharSequence msg, AgreeListener listener) {
        super(activity, null);
        this.listener = listener;
        PrivacyViewHolder holder = getViewHolder();

        holder.disagreeButton.setOnClickListener(this);
        holder.agreeButton.setOnClickListener(this);
        holder.contentView.setText(msg);
        holder.contentView.setFocusable(false);
        // LinkMovementMethod lets link spans in msg respond to taps. The transparent highlight
        // color avoids a colored box behind a pressed link.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        holder.agreeButton.setText(R.string.label_agree);
        holder.disagreeButton.setText(R.string.label_disagree);

        int[] windowSize = DensityUtil.getWindowSize(activity);

        // The dialog is measured at the window width minus 30 dp on each side. The height spec of
        // 0 is UNSPECIFIED mode, so the content sets its own height.
        holder.rootView.measure(View.MeasureSpec.makeMeasureSpec(windowSize[0] - ActivityUtil.dpToPx(ApplicationInit.appContext, 30.0F) * 2, View.MeasureSpec.EXACTLY),
                0);  // 高度自适应


        int measuredHeight = holder.rootView.getMeasuredHeight();
        int textHeight = holder.contentView.getMeasuredHeight();

        int navigationBarHeight = SmartBarUtils.getNavigationBarHeight(activity);
        // Available height is the window height minus 20 dp top and bottom, minus the navigation
        // bar. Example: a 1920 px window with 20 dp = 60 px and no navigation bar gives 1800. A
        // measured height of 2000 then gives an offset of 200, so text measured at 1500 is fixed
        // at 1300.
        int realHeight = windowSize[1] - ActivityUtil.dpToPx(ApplicationInit.appContext, 20.0F) * 2 - navigationBarHeight;
        int offset = measuredHeight - realHeight;

        if (offset > 0) {
            holder.contentView.getLayoutParams().height = textHeight - offset;
        }
    }

    public static void reportPrivacyAgreement(final boolean agree) {
        if (LoginHolder.current == null) {
            // With no logged-in user, the task sleeps 3000 ms on the network executor, then calls
            // itself again from onPostExecute. This repeats until LoginHolder.current is set, and
            // a failing retry is only printed.
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] params) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The interrupt flag is restored after the sleep is cut short, and the
                        // retry still follows.
                        Thread.currentThread().interrupt();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    try {
                        reportPrivacyAgreement(agree);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }.executeOnExecutor(NetExecutors.getExecutor());
            return;
        }

        NetWriter writer = new NetWriter();
        writer.append("UserId", LoginHolder.current.getUserId());
        // OperateType is 2 for agree and 1 for disagree.
        writer.append("OperateType", agree ? 2 : 1);
        String url = writer.url(40078);

        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.DEFAULT);
        builder.responseClass = ProtocolData.BaseResponse.class;
        builder.protocolId = 40078;
        builder.url = url;
        // Sent asynchronously, with no callback set here, so the outcome is not checked.
        builder.async = true;
        builder.execute();
    }

    @Override
    public View createContentView(Context context) {
        return View.inflate(context, R.layout.dialog_privacy_alert, null);
    }

    @Override
    public boolean canAutoDismiss() {
        return false;
    }

    @Override
    public PrivacyViewHolder createViewHolder() {
        return new PrivacyViewHolder();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A tap is handled only when DensityUtil.isFastClick returns true for the view id within a
        // 1000 ms window.
        if (DensityUtil.isFastClick(v.getId(), 1000)) {
            switch (v.getId()) {
                // button1 is the disagree button and button2 the agree button, as bound in
                // PrivacyViewHolder. The dialog is dismissed before the listener runs.
                case R.id.button1:
                    dismiss();
                    if (listener != null) {
                        listener.onDisagree();
                    }
                    break;
                case R.id.button2:
                    dismiss();
                    if (listener != null) {
                        listener.onAgree();
                    }
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected static class PrivacyViewHolder implements BaseWindow.ViewHolder {

        TextView disagreeButton;
        TextView agreeButton;
        TextView contentView;
        /**
         * Used only to measure the whole dialog in the constructor.
         */
        View rootView;

        @Override
        public void bind(View v) {
            disagreeButton = (TextView) v.findViewById(R.id.button1);
            agreeButton = (TextView) v.findViewById(R.id.button2);
            contentView = (TextView) v.findViewById(R.id.content);
            rootView = v.findViewById(R.id.root);
        }
    }

    public interface AgreeListener {

        void onDisagree();

        void onAgree();
    }
}
