package com.tormelin.common.data;

/**
 * Result of a DataRequester request. onPulled gets every parsed answer, whatever its resultState;
 * onError gets a failed exchange (HTTP status or a ResultCode value). A failure with a cause goes
 * to onException, whose default hands it on under its other names (onFailure, then onPullFailed)
 * and finally to onError, so overriding any one of them catches it.
 */
public abstract class PullCallback<T> {

    public abstract void onPulled(int requestCode, T response, PullContext context);

    public abstract void onError(int requestCode, int errorCode, PullContext context);

    public void onException(int requestCode, int errorCode, PullContext context, Throwable t) {
        onFailure(requestCode, errorCode, context, t);
    }

    public void onFailure(int requestCode, int errorCode, PullContext context, Throwable t) {
        onPullFailed(requestCode, errorCode, context, t);
    }

    public void onPullFailed(int requestCode, int errorCode, PullContext context, Throwable t) {
        onError(requestCode, errorCode, context);
    }
}
