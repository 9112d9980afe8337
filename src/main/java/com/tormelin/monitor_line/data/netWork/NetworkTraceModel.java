package com.tormelin.monitor_line.data.netWork;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Timing record of one OkHttp call: the time of each call event (elapsedRealtime, milliseconds)
 * under the event keys below, turned into phase durations by {@link #generateTraceItemMap}.
 */
public class NetworkTraceModel implements Serializable {

    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String CONNECT_END = "connectEnd";
    public static final String CONNECTION_ACQUIRED = "connectionAcquired";
    public static final String CONNECTION_RELEASED = "connectionReleased";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    private String id;
    private long timestamp;
    private String url;
    private final Map<String, Long> networkEventsMap = new ConcurrentHashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The live map of event key to event time; the listener writes into it directly.
     */
    public Map<String, Long> getNetworkEventsMap() {
        return networkEventsMap;
    }

    /**
     * Builds the report of a finished call: id, url, start timestamp, the time of every
     * recorded event and the duration of each phase in milliseconds. A phase whose start or end
     * event was not seen (no DNS or connect on a pooled connection, no body on a GET) counts 0.
     * Returns an empty map when the call has no start or no end, meaning nothing to report.
     *
     * @param isGet a GET has no request body, so its request ends with the headers
     */
    public Map<String, Object> generateTraceItemMap(Boolean isGet) {
        Map<String, Object> traceItemMap = new LinkedHashMap<>();
        if (!networkEventsMap.containsKey(CALL_START) || !networkEventsMap.containsKey(CALL_END)) {
            return traceItemMap;
        }
        boolean get = isGet != null && isGet;
        traceItemMap.put("Id", id);
        traceItemMap.put("Url", url);
        traceItemMap.put("Timestamp", timestamp);
        traceItemMap.put("TotalTime", duration(CALL_START, CALL_END));
        traceItemMap.put("DnsTime", duration(DNS_START, DNS_END));
        traceItemMap.put("ConnectTime", duration(CONNECT_START, CONNECT_END));
        traceItemMap.put("SecureConnectTime", duration(SECURE_CONNECT_START, SECURE_CONNECT_END));
        traceItemMap.put("RequestHeadersTime", duration(REQUEST_HEADERS_START, REQUEST_HEADERS_END));
        traceItemMap.put("RequestBodyTime", get ? 0L : duration(REQUEST_BODY_START, REQUEST_BODY_END));
        // Server time runs from the end of the request to the first response header byte.
        String requestEnd = get || !networkEventsMap.containsKey(REQUEST_BODY_END)
                ? REQUEST_HEADERS_END : REQUEST_BODY_END;
        traceItemMap.put("ServerTime", duration(requestEnd, RESPONSE_HEADERS_START));
        traceItemMap.put("ResponseHeadersTime", duration(RESPONSE_HEADERS_START, RESPONSE_HEADERS_END));
        traceItemMap.put("ResponseBodyTime", duration(RESPONSE_BODY_START, RESPONSE_BODY_END));
        traceItemMap.put("Events", new LinkedHashMap<>(networkEventsMap));
        return traceItemMap;
    }

    private long duration(String startKey, String endKey) {
        Long start = networkEventsMap.get(startKey);
        Long end = networkEventsMap.get(endKey);
        if (start == null || end == null) {
            return 0L;
        }
        return Math.max(0L, end - start);
    }
}
