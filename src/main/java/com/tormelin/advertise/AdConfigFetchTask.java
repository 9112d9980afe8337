/*
 * Runnable that can ask the server for the ad configuration with protocol 40037, then hands the
 * stored configuration to an AdConfigResultTask on the main thread. The request is synchronous, so
 * run() blocks its thread until the response arrives. Only a response with resultState 10000
 * replaces AdvertiseConfigLoader.configResponse and stamps lastFetchTime. A failed fetch keeps the
 * earlier response, so the result task can still run with an older configuration.
 */
package com.tormelin.advertise;

import com.tormelin.HttpRequestFactory;
import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import com.tormelin.ump.UmpManager;
import util.ThreadUtils;

public class AdConfigFetchTask implements Runnable {

    final AdvertiseConfigLoader.LoadCallback callback;
    private final boolean fetchFromServer;
    private final boolean cacheEnabled;
    final int requestId;
    private final boolean reportResult;

    public AdConfigFetchTask(boolean fetchFromServer, boolean cacheEnabled, int requestId, boolean reportResult, AdvertiseConfigLoader.LoadCallback callback) {
        this.fetchFromServer = fetchFromServer;
        this.cacheEnabled = cacheEnabled;
        this.requestId = requestId;
        this.reportResult = reportResult;
        this.callback = callback;
    }

    @Override
    public void run() {
        // When false, no request is made and only a configResponse stored earlier can be
        // delivered.
        if (fetchFromServer) {
            NetWriter netWriter = new NetWriter();
            try {
                // Flags go out as 1 or 0. If building a parameter throws, the parameters added
                // before it are kept and the request is still sent.
                netWriter.append("canLoadAD", !AdvertiseFactory.isAdvertiseDisabled() ? 1 : 0);
                netWriter.append("needUmp", UmpManager.INSTANCE.isUmpRequired() ? 1 : 0);
                AdSdkType sdk = AdvertiseFactory.getAdvertiseManager().getSupportSdk();
                netWriter.append("adSdk", sdk == null ?
                        "None" : sdk.name());
            } catch (Throwable e) {
            }
            String url = netWriter.url(40037);
            HttpHelper.Builder reqBuilder = HttpRequestFactory.create(HttpHelper.instance);
            reqBuilder.protocolId = 40037;
            reqBuilder.url = url;
            reqBuilder.responseClass = ProtocolData.Response_40037.class;
            // Synchronous, so the response is already available on the next line.
            reqBuilder.synchronous = true;
            reqBuilder.silent = true;
            ProtocolData.Response_40037 response_40037 = (ProtocolData.Response_40037) reqBuilder.request();
            // Only the success code 10000 updates the stored response; a null or other result
            // keeps the older configResponse and lastFetchTime.
            if (response_40037 != null && 10000 == response_40037.resultState) {
                AdvertiseConfigLoader.lastFetchTime = System.currentTimeMillis();
                AdvertiseConfigLoader.configResponse = response_40037;
            }
            // Marked fetched whether or not the request succeeded.
            AdvertiseConfigLoader.setFetched(true);
        }

        // Checked after the fetch, so the server is still queried while ads are disabled, but
        // nothing is delivered.
        if (AdvertiseFactory.isAdvertiseDisabled()) {
            return;
        }

        // Covers both a failed first fetch and a run with fetchFromServer false and nothing stored
        // yet.
        if (AdvertiseConfigLoader.configResponse == null ||
        10000 != AdvertiseConfigLoader.configResponse.resultState) {
            return;
        }

        // The result task gets this task, with its package-visible callback and requestId, and the
        // response as it stands at this moment.
        ThreadUtils.runOnMainThread(new AdConfigResultTask(this, AdvertiseConfigLoader.configResponse));

    }
}
