package com.tormelin.zone.personal;

/**
 * Kinds of the user's personal message pages; the name is what {@link MetaDetailActivity} returns
 * in its "meta" result extra.
 */
public final class MetaDetail {

    public enum Meta {
        /** Messages to the user. */
        message,
        /** The user's comments. */
        comment
    }

    private MetaDetail() {
    }
}
