/*
 * Carries a DeepLinkFetchTask result to the main thread and passes it to
 * DeepLinkHandler.dispatchResponse, along with the task's start time and flags.
 */
package app.advert;

import android.app.Activity;

import com.tormelin.netprotocol.ProtocolData;

import util.ActivityUtil;

/**
 * 在主线程上分发默认深链响应
 */
public class Dispatch implements Runnable {
    public final DeepLinkFetchTask self;
    public final ProtocolData.Response_1202 response;
    public final byte[] bytes;

    public Dispatch(DeepLinkFetchTask self, ProtocolData.Response_1202 response, byte[] bytes) {
        this.self = self;
        this.response = response;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        // The activity may be gone by the time this runs; if it is unavailable, the response is
        // dropped.
        Activity activity = self.ref.get();
        if (ActivityUtil.isUnavailable(activity)) {
            return;
        }
        DeepLinkHandler.dispatchResponse(response, activity, self.startTime, self.isForce, self.isFirst, bytes);
    }
}
