package com.tormelin.sign.mvp;

import com.tormelin.HttpRequestFactory;
import com.tormelin.common.ToastHelper;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * Presenter of the sign-in result: once the user watched the reward video to its end, the server
 * (3503, with the watched video) gives the video's extra reward, whose message is shown.
 */
public class NewSignPresenter {

    public void onRewardVideoFinished() {
        NetWriter writer = new NetWriter();
        writer.append("isWatchVideo", 1);
        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_3503.class;
        builder.requestCode = 3503;
        builder.url = writer.url(3503);
        builder.forceRefresh = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response_3503>(3503) {
            @Override
            public void onPulled(ProtocolData.Response_3503 response) {
                if (response != null) {
                    ToastHelper.showToast(response.errMsg);
                }
            }
        };
        builder.request();
    }
}
