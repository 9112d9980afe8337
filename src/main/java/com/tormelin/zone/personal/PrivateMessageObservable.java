package com.tormelin.zone.personal;

import java.util.Observable;

/**
 * Tells observers when a private message brings a read action (an ndaction the reader should
 * run); an empty action withdraws it.
 */
public final class PrivateMessageObservable extends Observable {

    private static final PrivateMessageObservable INSTANCE = new PrivateMessageObservable();

    private volatile String readNdAction;

    private PrivateMessageObservable() {
    }

    public static PrivateMessageObservable getInstance() {
        return INSTANCE;
    }

    /** The current read action, or null when none is pending. */
    public String getReadNdAction() {
        return readNdAction;
    }
}
