/*
 * Invocation handler behind the proxy listener made by AdvertiseManager2.createProxyListener. It
 * holds the container weakly; once the container is collected, calls return default values and
 * nothing reaches the listener. onAdError goes to the manager's handleAdError instead of the
 * listener. Other calls are forwarded to the listener after any side effects. Any exception is
 * swallowed, so the caller sees only the default value.
 */
package com.tormelin.advertise;

import android.os.Bundle;
import android.view.ViewGroup;

import com.tormelin.advertise.AdvertiseManager2.AdvertiseConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

import app.adtracking.AppLinkManager;
import util.ProxyUtils;
import util.ThreadUtils;

public class AdvertiseProxyHandler implements InvocationHandler {
    /**
     * Weak, so the proxy does not keep the container reachable.
     */
    public WeakReference<ViewGroup> container;
    public AdvertiseManager2 manager;
    public List<AdvertiseConfig> ads;
    public Bundle extras;
    /**
     * Carries the width passed by createProxyListener.
     */
    public int position;
    public AdvertiseListener listener;
    /**
     * Position of this attempt's config in ads.
     */
    public int index;

    public AdvertiseProxyHandler(AdvertiseManager2 manager, ViewGroup container, List<AdvertiseConfig> ads, Bundle extras_, int position, AdvertiseListener listener_, int index) {
        this.manager = manager;
        this.container = (new WeakReference(container));
        this.ads = ads;
        this.extras = extras_;
        this.position = position;
        this.listener = listener_;
        this.index = index;
    }

    /**
     * 广告回调的代理,
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        ViewGroup container_ = container.get();
        //容器已被回收时不再回调
        if (container_ == null) {
            return ProxyUtils.getDefaultValue(method);
        }

        try {
            String name = method.getName();
            switch (name) {
                case "onEvent":
                    String eventId = (String) args[0];
                    Bundle eventExtras = (Bundle) args[1];
                    // Events go to AppLinkManager and then, through the break, to the listener as
                    // well.
                    AppLinkManager.getInstance().onEvent(ThreadUtils.appContext, eventId, eventExtras);
                    break;
                case "onADClicked":
                    // A click sets the global disabled flag before the call is forwarded.
                    AdvertiseSettings.isAdDisabled = true;
                    break;
                case "onAdError":
                    AdvertiseError adError = (AdvertiseError) args[0];
                    manager.handleAdError(adError, container_, ads, extras, position, listener, index);
                    // Not forwarded directly; handleAdError delivers the error to the original
                    // listener itself.
                    return ProxyUtils.getDefaultValue(method);
            }

            // method belongs to the proxy's interfaces, which the listener's class implements, so
            // it can be invoked on the listener.
            return method.invoke(listener, args);
        } catch (Throwable t) {
            String msg = t.getMessage();
        }
        return ProxyUtils.getDefaultValue(method);
    }
}
