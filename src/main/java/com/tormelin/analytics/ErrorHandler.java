package com.tormelin.analytics;

/**
 * Receives the errors that ErrorReporter reports, with their level.
 */
public interface ErrorHandler {

    void onError(Throwable e, int level);
}
