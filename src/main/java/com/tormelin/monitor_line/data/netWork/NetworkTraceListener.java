/*
 * Times each stage of one OkHttp call and reports the result when the call ends. FACTORY gives
 * every call its own listener, so the per-instance fields describe a single call, while the
 * request id counter and the host-to-IP cache are static and shared by all calls. Each event hook
 * calls saveEvent, which stores the event's elapsedRealtime in the NetworkTraceModel and appends
 * its offset from the call start to a detail log. On callEnd, the model's map is extended with the
 * server IP, header and body sizes and the log, then handed to the callback registered on
 * ApmReporter, if any.
 */
package com.tormelin.monitor_line.data.netWork;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tormelin.monitor_line.start.ApmReporter;

import annotations.NotNull;
import annotations.Nullable2;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkTraceListener extends EventListener implements Serializable {

    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new NetworkTraceListener(call.request().url());
        }
    };
    private static final String TAG = "NetworkTraceListener";
    /**
     * Maps each host name to the first address DNS resolved for it. It is kept across calls, so a
     * call with no dnsEnd can still report an IP.
     */
    private static final ConcurrentHashMap<String, String> cachedServerIpMap = new ConcurrentHashMap<>();
    private long mCallStartNanos;
    /**
     * Shared by all listeners; getAndIncrement gives each call a distinct sequential id, starting
     * at "0".
     */
    private static AtomicInteger mNextRequestId = new AtomicInteger(0);
    private String mRequestUrl = "";
    private String mServerIp = "";
    /**
     * These sizes stay 0 when their event does not fire, for example for a request with no body.
     */
    private long mRequestHeaderLength = 0;
    private long mRequestBodyLength = 0;
    private long mResponseHeaderLength = 0;
    private long mResponseBodyLength = 0;
    private NetworkTraceModel mNetworkTraceModel = new NetworkTraceModel();
    private StringBuilder mDetailLogBuilder;
    private String mRequestId = "";
    private Boolean mIsGet = false;

    @Override
    public void callEnd(@NotNull Call call) {
        super.callEnd(call);
        // CALL_END is saved before generateTraceData so that it appears in both the events map and
        // the detail log.
        saveEvent(NetworkTraceModel.CALL_END);
        generateTraceData();
    }

    @Override
    public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
        super.callFailed(call, ioe);
    }

    /**
     * 请求开始
     */
    @Override
    public void callStart(@NotNull Call call) {
        super.callStart(call);
        mRequestId = String.valueOf(mNextRequestId.getAndIncrement());
        // Set before saveEvent below, which measures every detail log offset from this value, so
        // CALL_START logs at about 0.000.
        mCallStartNanos = System.nanoTime();
        // An exact, case-sensitive match, so any other method gives false; generateTraceItemMap
        // receives it to know whether this was a GET.
        mIsGet = call.request().method().equals("GET");
        mNetworkTraceModel.setId(mRequestId);
        mNetworkTraceModel.setTimestamp(System.currentTimeMillis());
        mNetworkTraceModel.setUrl(mRequestUrl);
        saveEvent(NetworkTraceModel.CALL_START);
    }

    @Override
    public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable2 Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        saveEvent(NetworkTraceModel.CONNECT_END);
    }

    @Override
    public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy, @Nullable2 Protocol protocol, @NotNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // A failed connect is stored under the same CONNECT_END key as a successful one. Because
        // the map keeps one time per key, a later attempt overwrites it, while the detail log
        // keeps both entries.
        saveEvent(NetworkTraceModel.CONNECT_END);
    }

    @Override
    public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        saveEvent(NetworkTraceModel.CONNECT_START);
    }

    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        super.connectionAcquired(call, connection);
        saveEvent(NetworkTraceModel.CONNECTION_ACQUIRED);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        saveEvent(NetworkTraceModel.CONNECTION_RELEASED);
    }

    @Override
    public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        saveEvent(NetworkTraceModel.DNS_END);
        try {
            // Only the first address in the list is used; an empty list leaves mServerIp and the
            // cache unchanged.
            if (inetAddressList.size() > 0) {
                mServerIp = inetAddressList.get(0).getHostAddress();
                setServerIp(call.request().url().host(), mServerIp);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dnsStart(@NotNull Call call, @NotNull String domainName) {
        super.dnsStart(call, domainName);
        saveEvent(NetworkTraceModel.DNS_START);
    }

    @Override
    public void requestBodyEnd(@NotNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        saveEvent(NetworkTraceModel.REQUEST_BODY_END);
        mRequestBodyLength = byteCount;
    }

    @Override
    public void requestBodyStart(@NotNull Call call) {
        super.requestBodyStart(call);
        saveEvent(NetworkTraceModel.REQUEST_BODY_START);
    }

    @Override
    public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {
        super.requestHeadersEnd(call, request);
        saveEvent(NetworkTraceModel.REQUEST_HEADERS_END);
        mRequestHeaderLength = request.headers().byteCount();
    }

    @Override
    public void requestHeadersStart(@NotNull Call call) {
        super.requestHeadersStart(call);
        saveEvent(NetworkTraceModel.REQUEST_HEADERS_START);

    }

    @Override
    public void responseBodyEnd(@NotNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        saveEvent(NetworkTraceModel.RESPONSE_BODY_END);
        mResponseBodyLength = byteCount;
    }

    @Override
    public void responseBodyStart(@NotNull Call call) {
        super.responseBodyStart(call);
        saveEvent(NetworkTraceModel.RESPONSE_BODY_START);

    }

    @Override
    public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {
        super.responseHeadersEnd(call, response);
        saveEvent(NetworkTraceModel.RESPONSE_HEADERS_END);
        mResponseHeaderLength = response.headers().byteCount();
    }

    @Override
    public void responseHeadersStart(@NotNull Call call) {
        super.responseHeadersStart(call);
        saveEvent(NetworkTraceModel.RESPONSE_HEADERS_START);

    }

    @Override
    public void secureConnectEnd(@NotNull Call call, @Nullable2 Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        saveEvent(NetworkTraceModel.SECURE_CONNECT_END);

    }

    @Override
    public void secureConnectStart(@NotNull Call call) {
        super.secureConnectStart(call);
        saveEvent(NetworkTraceModel.SECURE_CONNECT_START);

    }

    /**
     * Private, so instances come only from FACTORY; the URL is captured once as a string for the
     * model and for the IP fallback in generateTraceData.
     */
    private NetworkTraceListener(HttpUrl url) {
        mRequestUrl = url.toString();
        mDetailLogBuilder = new StringBuilder();

    }

    /**
     * 记录某个事件发生的时间
     *
     * @param eventKey
     */
    private void saveEvent(String eventKey) {
        // The events map keeps one time per key, so an event fired twice keeps only its last time,
        // while recordDetailLog appends every occurrence.
        mNetworkTraceModel.getNetworkEventsMap().put(eventKey, SystemClock.elapsedRealtime());
        recordDetailLog(eventKey);
    }


    /**
     * 生成日志相关数据
     */
    private void generateTraceData() {
        // If the model returns an empty map, nothing is reported for this call.
        Map<String, Object> traceItemArrayMap = mNetworkTraceModel.generateTraceItemMap(mIsGet);
        if (traceItemArrayMap.isEmpty()) {
            return;
        }
        // When this call saw no dnsEnd, the IP falls back to the address cached for the URL's host
        // by an earlier call.
        if (TextUtils.isEmpty(mServerIp) && !TextUtils.isEmpty(mRequestUrl)) {
            mServerIp = getServerIp(Uri.parse(mRequestUrl).getHost());
        }
        traceItemArrayMap.put("IP", mServerIp);
        traceItemArrayMap.put("RequestHeaderLength", mRequestHeaderLength);
        traceItemArrayMap.put("RequestBodyLength", mRequestBodyLength);
        traceItemArrayMap.put("ResponseHeaderLength", mResponseHeaderLength);
        traceItemArrayMap.put("ResponseBodyLength", mResponseBodyLength);
        traceItemArrayMap.put("DetailLog", mDetailLogBuilder.toString());
        // Reporting is skipped when no callback is set on ApmReporter.
        if (ApmReporter.getInstance().getNetWorkMessageCallback() != null)
            ApmReporter.getInstance().getNetWorkMessageCallback().traceData(traceItemArrayMap);
    }


    /**
     * 根据host值获取请求的ip
     *
     * @param host
     * @return
     */
    private synchronized String getServerIp(String host) {
        try {
            // ConcurrentHashMap.get throws on a null key, such as a URL with no host, and that
            // case returns ""; a host that is not cached returns null.
            return cachedServerIpMap.get(host);
        } catch (Exception ex) {
            return "";
        }
    }


    /**
     * 设置ip
     *
     * @param host
     * @param ip
     */
    private synchronized void setServerIp(String host, String ip) {
        // ConcurrentHashMap rejects null values, so a null ip is ignored and any earlier entry for
        // the host stays.
        if (ip == null) return;
        cachedServerIpMap.put(host, ip);
    }

    /**
     * 记录事件相对请求开始的耗时（毫秒）
     *
     * @param eventKey
     */
    private void recordDetailLog(String eventKey) {
        long elapsedTimeInNanos = System.nanoTime() - mCallStartNanos;
        // Each entry is the offset in milliseconds with three decimals, a dash, the event key and
        // ";". For example, 12,345,678 ns becomes "12.346-" followed by the key.
        mDetailLogBuilder.append(String.format("%.3f-%s", elapsedTimeInNanos / 1e6, eventKey)).append(";");
    }
}
