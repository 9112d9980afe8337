package com.tormelin.analytics;

/**
 * An install's referrer as an attribution SDK reports it: the SDK (AdSdkType ordinal), its raw
 * attribution and the ad group.
 */
public class ReferInfo {
    public int platform;
    public String ref;
    public String adGroup;
}
