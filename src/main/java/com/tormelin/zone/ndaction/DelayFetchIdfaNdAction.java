package com.tormelin.zone.ndaction;

/**
 * Settings of the delayfetchidfa action ({@link NdActionHandler#DELAY_FETCH_IDFA}): how many
 * seconds the Google advertising id fetch waits before it runs. The value is an int in the
 * default preferences; 0 or missing means no wait. DelayedIdfaFetcher waits on it, and the launch
 * deep-link fetch re-arms that wait when it is set.
 */
public class DelayFetchIdfaNdAction {
    /** Preference key of the delay in seconds. */
    public static final String PREF_KEY_IDFA_DELAY = "key_delay_fetch_idfa_seconds";
    /** The same key under the name DelayedIdfaFetcher reads it by. */
    public static final String J1 = PREF_KEY_IDFA_DELAY;
}
