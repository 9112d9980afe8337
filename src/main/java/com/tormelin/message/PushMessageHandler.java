package com.tormelin.message;

import android.text.TextUtils;

import com.tormelin.ApplicationInit;
import com.tormelin.HttpRequestFactory;
import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.notification.CustomViewData;
import com.tormelin.notification.NotifyCustomContentViewHelper;
import com.tormelin.sdkpush.PushManager;

import messaging.MessageData;
import messaging.MessageListener;
import messaging.TokenCallback;

/**
 * What the app does with a push: a payload in one of the custom styles is shown with the custom
 * notification layouts, any other with the plain push notification. This device's token goes to
 * the server whenever the push SDK hands out one.
 */
public final class PushMessageHandler implements MessageListener, TokenCallback {

    /** Request that tells the server this device's push token. */
    public static final int ACT_PUSH_TOKEN = 200192;

    public static final PushMessageHandler INSTANCE = new PushMessageHandler();

    private PushMessageHandler() {
    }

    @Override
    public void onMessage(MessageData message) {
        if (!TextUtils.isEmpty(message.data)
                && NotifyCustomContentViewHelper.INSTANCE.pushIfEligible(new CustomViewData(message.data))) {
            return;
        }
        ProtocolData.MsgInfo info = PushManager.parseMessage(message.data);
        if (info == null) {
            info = new ProtocolData.MsgInfo();
        }
        if (TextUtils.isEmpty(info.title)) {
            info.title = message.title;
        }
        if (TextUtils.isEmpty(info.msg)) {
            info.msg = message.body;
        }
        if (TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.msg)) {
            return;
        }
        PushManager.getInstance(ApplicationInit.appContext).showNotification(info, true, message.title);
    }

    @Override
    public void onNewToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        NetWriter netWriter = new NetWriter();
        netWriter.append("Token", token);
        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.DEFAULT);
        builder.responseClass = ProtocolData.BaseResponse.class;
        builder.requestCode = ACT_PUSH_TOKEN;
        builder.setNetWriter(netWriter).send();
    }

    @Override
    public void onSuccess(String token) {
        onNewToken(token);
    }

    @Override
    public void onError(String code, String message) {
    }
}
