package com.tormelin.bookread.text.readfile;

/**
 * Actions started from inside the chapter text (links and buttons of the read file).
 */
public interface ReadFileListener {
    void onNdActionRequested(ProtocolActionParams params);

    void onReadAction(ProtocolActionParams action);
}
