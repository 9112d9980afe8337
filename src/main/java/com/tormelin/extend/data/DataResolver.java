package com.tormelin.extend.data;

import okhttp3.Request;

/**
 * Turns protocol response bytes into response objects and decides URL signing and refresh times.
 * NetInit holds the resolver class that HttpHelper uses.
 */
public interface DataResolver {
    /** Client description sent with requests. */
    String getClientInfo();

    /** May rewrite a request (e.g. video URLs); returns true when the builder was changed. */
    boolean doVideoEncrypt(Request request, Request.Builder builder);

    /** Final form of a request URL (e.g. signed). */
    String doUrlEncrypt(String url);

    /** Delay in milliseconds until the data should be fetched again; 0 means no refresh. */
    <D> long getNextUpdateTime(D data);

    /** Builds a response object of the class from the raw body bytes. */
    <D> D parser(Class<D> dClass, byte[] data) throws Exception;
}
