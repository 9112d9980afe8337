/*
 * Receives one finished network call's trace data as a key-value map.
 */
package com.tormelin.monitor_line.data.netWork;

import java.util.Map;

public interface NetWorkMessageCallback {

    void traceData(Map<String, Object> traceItemMap);
}
