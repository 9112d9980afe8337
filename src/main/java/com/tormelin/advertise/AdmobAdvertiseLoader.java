/*
 * Turns AdmobLoadListener events into AdvertiseCallback calls, and can send an ad unit id to the
 * server with protocol 1025. A load reports onComplete only. A failure reports onFailed, then
 * onComplete, and always shows a toast. A cancel reaches the callback only when it is a
 * CancellableAdvertiseCallback. A null listener silences the callbacks, but failure toasts still
 * show.
 */
package com.tormelin.advertise;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import com.tormelin.frameutil.ResourceUtils;

public class AdmobAdvertiseLoader implements AdmobLoadListener {

    /**
     * Public and mutable; null when built with the no-argument constructor.
     */
    public AdvertiseCallback listener;

    public AdmobAdvertiseLoader(AdvertiseCallback listener) {
        this.listener = listener;
    }

    public AdmobAdvertiseLoader() {
    }

    /**
     * Optional extension; in this class only onAdCancelled checks for it.
     */
    public interface CancellableAdvertiseCallback extends AdvertiseCallback {
        /**
         * 广告被取消
         */
        void onDismiss();
    }

    public interface AdvertiseCallback {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onFailed();

        /**
         * 完成
         */
        void onComplete();
    }

    @Override
    public void onAdRequested() {
    }

    @Override
    public void submitAdmobId(String backend, String mgdsId, int callbackId) {
        // An empty id sends nothing, and no callback fires.
        if (TextUtils.isEmpty(backend)) {
            return;
        }
        NetWriter netWriter = new NetWriter();
        netWriter.append("AdmobID", backend);
        String url = netWriter.url(1025);
        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.instance);
        builder.protocolId = 1025;
        builder.url = url;
        builder.responseClass = ProtocolData.BaseResponse.class;
        builder.silent = true;
        builder.callback = new ProtocolCallback<ProtocolData.BaseResponse>() {

            @Override
            public void onPulled(@Nullable ProtocolData.BaseResponse response) {
                    if (response == null) {
                        return;
                    }
                    // Any non-null response shows its errMsg as a toast, even on success; only
                    // resultState 10000 then calls onSuccess.
                    ToastUtil.showToast(response.errMsg);
                if (response.resultState == 10000) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable error) {
            }
        };
        builder.request();
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }


    @Override
    public void onAdCancelled() {
        // A plain AdvertiseCallback gets no notice of a cancel.
        if (listener instanceof CancellableAdvertiseCallback) {
            ((CancellableAdvertiseCallback) listener).onDismiss();
        }
    }

    @Override
    public void onAdFailed(int errorCode, String errMsg) {
        if (listener != null) {
            listener.onFailed();
            listener.onComplete();
        }
        // Code 3 picks the no-ad message; every other code gets the generic loading failure text.
        if (errorCode == 3) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.no_ad_message));
        } else {
            ToastUtil.showToast(ResourceUtils.getString(R.string.ad_loading_fail));
        }
    }
}
