package com.tormelin.zone.ndaction;

/**
 * Debug action that turns use of the system HTTP proxy on or off; the choice is stored under
 * KEY_PROXY_ENABLED and read by ApplicationInit before NetInit is set up.
 */
public class HttpProxyNdAction {
    public static final String KEY_PROXY_ENABLED = "key_http_proxy_enabled";
}
