/*
 * Runs on a background executor to fetch the default deep link over protocol 1202 once a WebView
 * user agent has been cached. It polls preferences for the agent that
 * DeepLinkHandler.cacheUserAgent stores and sends a synchronous request with the URL-encoded agent
 * as its body. If nothing comes back it retries once, then posts a Dispatch to the main thread.
 * Dispatch hands the response and the request body to DeepLinkHandler.dispatchResponse, which can
 * reuse the body for a later UAC request.
 */
package app.advert;

import android.app.Activity;

import com.tormelin.HttpRequestFactory;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.data.DataHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import util.ThreadUtils;
import logging.ErrorLogger;
import prefs.AppPrefs;
import prefs.Prefs;

public class DeepLinkFetchTask implements Runnable {
    public final boolean isFirst;
    public final boolean isForce;
    /**
     * Weak, so a queued or waiting task does not keep the launching activity alive; Dispatch
     * checks the activity before using it.
     */
    public final WeakReference<Activity> ref;
    public final long startTime;

    public DeepLinkFetchTask(boolean isFirst, boolean isForce, WeakReference<Activity> ref, long startTime) {
        this.isFirst = isFirst;
        this.isForce = isForce;
        this.ref = ref;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // 等待 WebView UserAgent 写入缓存，超过重试次数后不再等待
        int i = 0;
        while (true) {
            Prefs prefs = AppPrefs.getDefault();
            byte[] requestEntityString = null;
            String webUserAgent = prefs.getString("KEY_WEB_USER_AGENT_STRING", null);
            // i is checked before it is incremented, so the request goes out on the pass where i
            // reaches 11, about eleven 200 ms sleeps (2.2 s) after the first check, with an empty
            // agent if none was stored. An empty string stored by cacheUserAgent counts as present
            // and ends the wait at once.
            if (webUserAgent != null || i > 10) {
                NetWriter writer = new NetWriter();
                writer.append("isFirst", isFirst ? 1 : 0);
                writer.append("launchType", isForce ? 2 : 1);
                String url = writer.url(1202);

                DataHelper.UploadEntity entity;
                try {
                    entity = new DataHelper.UploadEntity("ua", webUserAgent == null ? "" : URLEncoder.encode(webUserAgent));
                    // If building or encoding the entity throws, the body stays null and the
                    // request is still sent.
                    requestEntityString = DataHelper.encode(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.Companion);
                builder.responseClass = ProtocolData.Response_1202.class;
                builder.sync = true;
                builder.protocol = 1202;
                builder.url = url;
                builder.body = requestEntityString;
                ProtocolData.Response_1202 responseData = (ProtocolData.Response_1202) builder.execute();

                // Retries once after 50 ms; if that also returns null, the null response is still
                // dispatched and handleResponse1202 ignores it.
                if (null == responseData) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 失败时重试一次
                    HttpHelper.Builder retryBuilder = HttpRequestFactory.create(HttpHelper.Companion);
                    retryBuilder.responseClass = ProtocolData.Response_1202.class;
                    retryBuilder.sync = true;
                    retryBuilder.protocol = 1202;
                    retryBuilder.url = url;
                    retryBuilder.body = requestEntityString;
                    responseData = (ProtocolData.Response_1202) retryBuilder.execute();
                }

                ThreadUtils.runOnUi(new Dispatch(this, responseData, requestEntityString));
                return;
            }
            i++;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt is only logged and the loop keeps polling.
                ErrorLogger.log(e);
            }
        }
    }
}
