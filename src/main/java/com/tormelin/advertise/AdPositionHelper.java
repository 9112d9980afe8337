package com.tormelin.advertise;

import android.util.SparseArray;

import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * The advert configuration of a screen's ad position (40037), asked for again after a reward, and
 * kept per position.
 */
public final class AdPositionHelper {
    /** The last configuration loaded for each position. */
    public static final SparseArray<ProtocolData.Response_40037> configs = new SparseArray<>();

    private AdPositionHelper() {
    }

    /** A screen that shows adverts at a numbered position. */
    public interface PositionProvider {
        int getPositionValue();
    }

    /** Told of the position's events and of its configuration once loaded. */
    public interface AdCallback {
        void onEvent(AdCallbackEvent event);

        void onConfigLoaded(int positionId, ProtocolData.Response_40037 response);
    }

    /** A position's configuration was loaded. */
    public static final class AdCallbackEvent {
        public final int positionId;

        public AdCallbackEvent(int positionId) {
            this.positionId = positionId;
        }
    }

    /** Asks the server for the position's configuration; the callback is told on success. */
    public static void requestPositionConfig(int positionId, AdCallback callback, boolean cached) {
        if (cached && configs.get(positionId) != null) {
            callback.onConfigLoaded(positionId, configs.get(positionId));
            return;
        }
        NetWriter writer = new NetWriter();
        writer.append("position", positionId);
        HttpHelper.INSTANCE.newBuilder().responseClass(ProtocolData.Response_40037.class).requestCode(40037)
                .writer(writer).listener(new ProtocolCallback<ProtocolData.Response_40037>() {
                    @Override
                    public void onPulled(ProtocolData.Response_40037 response) {
                        if (response != null && response.resultState == 10000) {
                            callback.onConfigLoaded(positionId, response);
                        }
                    }
                }).request();
    }

    /** Position events have no listener in the app yet; the configuration itself is kept in configs. */
    public static void handleEvent(AdCallbackEvent event) {
    }
}
