package com.tormelin.download;

import com.tormelin.extend.HttpHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Makes GET requests and opens download streams, with extra headers where given. */
public interface Requester<T> {
    HttpHelper.Response request(String url, int retryCount);

    HttpHelper.Response requestWithHeaders(String url, int retryCount, Map headers);

    InputStream openStream(String url, int port);

    InputStream openStreamWithHeaders(String url, int port, Map headers);

    void setParams(HashMap<String, Object> params);
}
