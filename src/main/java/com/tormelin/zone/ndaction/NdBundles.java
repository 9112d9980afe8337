package com.tormelin.zone.ndaction;

import android.os.Bundle;

import java.util.Map;

/** Bundles made from ndaction requests, to hand a request's parameters to a screen. */
public final class NdBundles {

    private NdBundles() {
    }

    /** Each parameter of the request as a string extra under its own name. */
    public static Bundle fromRequest(NdActionHandler.ActionRequest request) {
        Bundle bundle = new Bundle();
        Map<String, String> params = request == null ? null : request.getParams();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                bundle.putString(param.getKey(), param.getValue());
            }
        }
        return bundle;
    }
}
