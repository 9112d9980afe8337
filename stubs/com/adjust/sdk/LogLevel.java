// Stand-in for the Adjust SDK (an attribution service, not rebuilt; the served SDK reports to its servers).
package com.adjust.sdk;

/** How much the SDK logs. */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS
}
