/*
 * Serves ads through a bound AdvertiseService. ServiceLauncher does the binding, and requests go
 * over the IAdvertiseRewardService binder, with lists sent as JSON and bundles serialized by
 * BundleUtils. Each request goes through runWhenConnected, which runs it at once when bound or
 * after a fresh bind completes. A RemoteException or a disconnect clears rewardService, so the
 * next request binds again. Keyword, prepare, cancel, reset and lifecycle calls do nothing here.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.tormelin.common.ServiceLauncher;

import java.util.ArrayList;
import java.util.List;

import extras.BundleUtils;

public class RemoteAdvertiseProvider implements AdvertiseProvider {
    public Context context;

    public IAdvertiseRewardService rewardService;
    public ServiceLauncher connection;
    /**
     * True while a bind is pending; runWhenConnected drops tasks while it is set.
     */
    public boolean connecting = false;

    public RemoteAdvertiseProvider(Context context) {
        connection = new ServiceLauncher(context, AdvertiseService.class);
        this.context = context;
    }

    /**
     * Runs the task at once when bound. Otherwise it starts one bind and runs the task when the
     * service connects. A task that arrives while that bind is pending is dropped, not queued. A
     * failed bind clears connecting, so a later call can try again.
     */
    public final synchronized void runWhenConnected(final Runnable task) {
        if (rewardService != null) {
            task.run();
        }
        else {
            if (connecting) {
                return;
            }
            connecting = true;
            connection.bind(new ServiceLauncher.ServiceBindListener() {
                @Override
                public void onBindResult(boolean isBinding) {
                    if (!isBinding) {
                        connecting = false;
                    }
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Once connected, rewardService is set, so later tasks run at once.
                    rewardService = IAdvertiseRewardService.Stub.asInterface(service);
                    connecting = false;
                    task.run();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    connecting = false;
                    // Disconnection clears the service, so the next request binds again.
                    rewardService = null;
                }
            });
        }
    }

    @Override
    public void showRewardAd(final Activity activity, final List<AdvertiseManager2.AdvertiseConfig> advertiseList, final Bundle configBundle, final RewardVediolAdvertiseListener advertiseListener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                showRewardAdNow(activity, advertiseList, configBundle, advertiseListener);
            }
        });
    }

    /**
     * rewardService must already be bound; showRewardAd ensures this through runWhenConnected. A
     * null listener takes the preload path. Otherwise the show request is keyed by the context's
     * hashCode, which clear() uses to cancel it when that is this provider's own context.
     */
    public void showRewardAdNow(Context context, List<AdvertiseManager2.AdvertiseConfig> advertiseList, Bundle configBundle, RewardVediolAdvertiseListener advertiseListener) {
        AdvertiseRewardListenerStub adProxy = new AdvertiseRewardListenerStub(advertiseListener);
        if (advertiseListener == null) {
            // 预加载
            try {
                rewardService.requestAd(JSON.toJSONString(advertiseList), BundleUtils.serialize(configBundle), adProxy);
            } catch (RemoteException e) {
                // Dropping the binder after a remote failure makes the next request bind again.
                rewardService = null;
                e.printStackTrace();
            }
        }
        else {
            // 显示广告
            try {
                rewardService.requestRewardAd(context.hashCode(), JSON.toJSONString(advertiseList), BundleUtils.serialize(configBundle), adProxy);
            } catch (RemoteException e) {
                rewardService = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadAds(final List<AdvertiseManager2.AdvertiseConfig> advertiseList, final Bundle extContentBundle) {
        // Built with no listener, matching the preload path of showRewardAdNow.
        final AdvertiseRewardListenerStub adProxy = new AdvertiseRewardListenerStub(null);
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    rewardService.requestAd(JSON.toJSONString(advertiseList), BundleUtils.serialize(extContentBundle), adProxy);
                } catch (RemoteException e) {
                    rewardService = null;
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void prepare() {
    }

    @Override
    public void cancel() {

    }

    @Override
    public void clear() {
        // Runs only once, because connection is set to null after unbinding. A later request that
        // needs to bind has no launcher, so the provider is not reused after clear.
        if (connection != null) {
            if (rewardService != null) {
                try {
                    // Cancels by this provider's context hash, matching requestRewardAd calls made
                    // with the same context.
                    rewardService.cancelRewardAd(context.hashCode());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            connection.unbind();
            connection = null;
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public List<String> getAdKeyWords() {
        // Null, not an empty list, so callers of AdvertiseManager2.getAdKeyWords must handle null.
        return null;
    }

    @Override
    public void setAdKeyWords(ArrayList<String> keywrods) {

    }

    @Override
    public int countAds(String[] keywrods) {
        return 0;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
