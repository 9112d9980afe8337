package com.tormelin.share;

/** A platform with its id (903 Twitter). */
public abstract class SimpleSocialApi implements SocialApi {
    protected abstract int getSocialPlatform();

    public int getPlatform() {
        return getSocialPlatform();
    }
}
