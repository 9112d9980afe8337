/*
 * Shows a sign result dialog. showResult stores a Response_3503 and fills three text views from
 * its signInfo through HTML formatting. The watch button plays a rewarded video built from that
 * same response's ad infos, and the presenter is told when the reward is granted. The exit button
 * only dismisses the dialog. Because the watch handler reads the response field when it is tapped,
 * showResult must run before the button is used.
 */
package com.tormelin.sign.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.advertise.AdError;
import com.tormelin.advertise.AdvertiseAdBase;
import com.tormelin.advertise.AdvertiseData;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.bookread.AdInfoConverter;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.common.ToastHelper;
import com.tormelin.frame.window.BaseDialog;
import com.tormelin.frame.window.BaseWindow;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.taghandler.CustomTagHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import tools.PathFormatter;

public class SignResultDialog extends BaseDialog<SignResultDialog.ResultViewHolder> {

    /**
     * Receives onRewardVideoFinished once a rewarded video grants its reward.
     */
    private final com.tormelin.sign.mvp.NewSignPresenter presenter;
    /**
     * Set by showResult and read by the watch handler at click time, so it is null until
     * showResult has run.
     */
    private ProtocolData.Response_3503 response;

    public SignResultDialog(Context context,  com.tormelin.sign.mvp.NewSignPresenter presenter) {
        super(context);
        this.presenter = presenter;
        final ResultViewHolder holder = getViewHolder();
        holder.watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                com.tormelin.analytics.EventLogger.logEvent("BeginWatchVideo","开始看激励视频");
                // The ad callback holds the presenter only weakly and skips the call if the
                // presenter has already been collected.
                WeakReference<com.tormelin.sign.mvp.NewSignPresenter> newSignPresenterWeakReference = new WeakReference<com.tormelin.sign.mvp.NewSignPresenter>(presenter);
                // The ad list comes from the stored response's admobInfos, converted to the
                // helper's own format.
                AdvertiseHelper.showRewardVideo(holder.root.getContext(), AdInfoConverter.convert(response.admobInfos),null,new RewardVediolAdvertiseListener() {
                    @Override
                    public void onAdReward(AdvertiseData advertiseData) {
                        if (newSignPresenterWeakReference.get() != null) {//激励视频播放完周后的回调
                            newSignPresenterWeakReference.get().onRewardVideoFinished();
                        }
                    }

                    // Only the reward and error callbacks have an effect; close, click, exposure,
                    // load and pay events are ignored.
                    @Override
                    public void onAdClose(AdvertiseData advertiseData) {

                    }

                    @Override
                    public void onAdError(AdvertiseError error) {
                        // Errors are shown to the user as a toast with the message from
                        // AdError.of.
                        ToastHelper.showToast(AdError.of(error).message);
                    }

                    @Override
                    public  void onADClicked(AdvertiseData advertiseData) {

                    }

                    @Override
                    public void onAdExposure(AdvertiseData advertiseData) {

                    }

                    @Override
                    public void onAdLoad(AdvertiseAdBase ad) {

                    }

                    @Override
                    public void onAdLoaded(AdvertiseData data) {

                    }

                    @Override
                    public void onPayEvent(AdvertiseData advertiseData) {

                    }

                    @Override
                    public void onEvent(String eventName, Bundle params) {

                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void showResult(ProtocolData.Response_3503 response) {
        // The response is stored before the null check, so the watch button still gets its ad data
        // when signInfo is missing and the texts stay as they were.
        this.response = response;
        if (response.signInfo==null) {
            return;
        }
        // remainAdTime is formatted into the resource string, which is then parsed as HTML with
        // CustomTagHandler handling custom tags and no image getter.
        getViewHolder().rewardCount.setText(Html.fromHtml(PathFormatter.format(ResourceUtils.getString(R.string.sign_result_reward_count_left), response.signInfo.remainAdTime), null,
                new CustomTagHandler()));
        // exGain is shown as a plain number, unlike the two HTML texts.
        getViewHolder().rewardText.setText(String.valueOf(response.signInfo.exGain));
        getViewHolder().resultText.setText(Html.fromHtml(PathFormatter.format(ResourceUtils.getString(R.string.sign_result_gift), response.signInfo.gain), null,
                new CustomTagHandler()));
    }

    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_sign_result, null);
    }

    @Override
    public ResultViewHolder createViewHolder() {
        return new ResultViewHolder();
    }

    public static class ResultViewHolder implements BaseWindow.ViewHolder {
        private ViewGroup root;
        public View watchButton;
        public TextView resultText;
        public TextView rewardText;
        public View exitButton;
        public TextView rewardCount;

        @Override
        public void bind(View root) {
            this.watchButton = root.findViewById(R.id.watch);
            this.resultText = root.findViewById(R.id.result);
            this.rewardText = root.findViewById(R.id.rewardText);
            this.rewardCount = root.findViewById(R.id.rewardCount);
            this.exitButton = root.findViewById(R.id.btn_exit);
            // root is kept so the watch handler can take a Context from it.
            this.root = (ViewGroup) root;
        }
    }
}
