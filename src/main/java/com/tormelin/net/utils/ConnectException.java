package com.tormelin.net.utils;

/** A request the server answered with an HTTP error: its status, message and url. */
public class ConnectException extends Exception {
    public final int code;
    public final String url;

    public ConnectException(int code, String message, String url) {
        super(code + " " + message + " (" + url + ")");
        this.code = code;
        this.url = url;
    }
}
