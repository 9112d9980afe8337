/*
 * Passes a request with a numeric pull_tag to the listener set through setListener; a missing or
 * unparsable tag (read as -1) or no listener means nothing happens, and the result is 0 either
 * way, with handle's boolean ignored.
 */
package com.tormelin.zone.ndaction;

import com.tormelin.mainutil.mutil.NumberUtils;

public class ReadAjaxNdAction extends NdActionHandler {
    public PullListener listener;

    @Override
    public String getActionName() {
        return "readbyte";
    }

    public void setListener(PullListener listener) {
        this.listener = listener;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        if (request != null) {
            int pull_tag = NumberUtils.parseInt(request.getParam("pull_tag"), -1);
            if (pull_tag != -1 && listener != null) {
                listener.handle(pull_tag, request);
            }
        }
        return 0;
    }

    public interface PullListener {
        public boolean handle(int pullTag, ActionRequest request);
    }
}
