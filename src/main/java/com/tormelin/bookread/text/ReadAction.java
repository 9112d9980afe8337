package com.tormelin.bookread.text;

import com.tormelin.bookread.text.readfile.ProtocolActionParams;

/**
 * An action the reader is asked to run (refresh, buy, subscribe, ...); see
 * TextViewerActivity.handleReadAction.
 */
public class ReadAction extends ProtocolActionParams {

    public ReadAction(int type) {
        super(type);
    }
}
