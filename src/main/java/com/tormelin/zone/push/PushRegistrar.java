package com.tormelin.zone.push;

import android.content.Context;

import com.tormelin.ApplicationInit;
import com.tormelin.UrlConfig;
import com.tormelin.message.PushMessageHandler;
import com.tormelin.sdkpush.PushManager;

import java.util.ServiceLoader;

import messaging.MessageAgent;

/**
 * Prepares this device to receive push messages: the push channel, then each push SDK found
 * (MessageAgent implementations registered for ServiceLoader), started with the app's push
 * handler and asked for this device's token.
 */
public final class PushRegistrar {
    private PushRegistrar() {
    }

    public static void register() {
        Context context = ApplicationInit.appContext;
        PushManager.getInstance(context).ensureChannel();
        for (MessageAgent agent : ServiceLoader.load(MessageAgent.class, PushRegistrar.class.getClassLoader())) {
            try {
                agent.init(context, String.valueOf(UrlConfig.appId), PushMessageHandler.INSTANCE);
                agent.register(PushMessageHandler.INSTANCE);
            } catch (RuntimeException e) {
                // An SDK that can't start (no Play services, no Firebase settings) leaves pushes off.
                e.printStackTrace();
            }
        }
    }
}
