// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
// Every request gets no fill, unless a test's own call (setTestFill) makes the stand-in fill, for
// every unit or for the units it names.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/** SDK entry: initialisation, and whether requests fill. */
public class MobileAds {
    private static volatile boolean fill;
    private static volatile java.util.Set<String> fillUnits = Collections.emptySet();
    private static volatile int requests;

    /** Test hook: from now on requests fill (true) or get no fill (false, the default). */
    public static void setTestFill(boolean fillRequests) {
        fill = fillRequests;
    }

    /** Test hook: from now on only requests for these units fill; the others get no fill. */
    public static void setTestFill(String... adUnitIds) {
        fill = false;
        fillUnits = new java.util.HashSet<>(java.util.Arrays.asList(adUnitIds));
    }

    /** Number of ad requests made since start. */
    public static int getRequestCount() {
        return requests;
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                    @Override
                    public java.util.Map<String, AdapterStatus> getAdapterStatusMap() {
                        return Collections.emptyMap();
                    }
                });
            }
        });
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(new AdInspectorError(0, "No ad inspector here.", "stand-in"));
    }

    public static void registerWebView(WebView webView) {
    }

    /** Answers a request on the main thread: loaded when filling, else load error 3 (no fill). */
    static void answer(final String adUnitId, final LoadResult result) {
        requests++;
        final boolean filled = fill || fillUnits.contains(adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    result.loaded(new ResponseInfo(adUnitId));
                } else {
                    result.failed(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", new ResponseInfo(null)));
                }
            }
        });
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    interface LoadResult {
        void loaded(ResponseInfo info);

        void failed(LoadAdError error);
    }

    public interface OnAdInspectorClosedListener {
        void onAdInspectorClosed(AdInspectorError error);
    }
}
