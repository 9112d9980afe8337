package com.tormelin.zone.sessionmanage.action;

/**
 * Outcome of an account task: status 1 success, 2 failure (message, when set, is the server's
 * word), 3 not run.
 */
public class ActionResult {
    public int status;
    public String message;

    public ActionResult(int status) {
        this.status = status;
    }
}
