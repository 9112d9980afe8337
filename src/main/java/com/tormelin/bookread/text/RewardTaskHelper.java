package com.tormelin.bookread.text;

import com.tormelin.NetUrlBuilder;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;

import java.lang.ref.WeakReference;

/**
 * Asks the server (500431) for the reward tasks of the reader, such as the special task and the
 * return push, and hands a successful answer to the listener.
 */
public class RewardTaskHelper {

    /** Told of a successful answer on the thread it arrives on. */
    public interface Listener {
        void onResponse(ProtocolData.Response_500431 response);
    }

    private final WeakReference<ViewerActivity> activityRef;
    private final HttpHelper httpHelper = new HttpHelper();
    private Listener listener;

    public RewardTaskHelper(ViewerActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Asks again; force skips the cached answer. Nothing is asked once the reader is gone. */
    public void refresh(boolean force) {
        if (activityRef.get() == null) {
            return;
        }
        HttpHelper.Builder<ProtocolData.Response_500431> builder = httpHelper.newBuilder();
        builder.responseClass = ProtocolData.Response_500431.class;
        builder.requestCode = 500431;
        builder.url = NetUrlBuilder.buildUrl(500431);
        builder.useCache = !force;
        builder.callback = new ProtocolCallback<ProtocolData.Response_500431>() {
            @Override
            public void onPulled(ProtocolData.Response_500431 response) {
                Listener l = listener;
                if (response != null && response.resultState == 10000 && l != null) {
                    l.onResponse(response);
                }
            }
        };
        builder.request();
    }
}
