// Stand-in for Unity Ads com.unity3d.ads.UnityAds (not served here): init completes, loads never fill.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static boolean initialized;

    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, NO_FILL }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    /**
     * Any game id completes, even a null or empty one, unlike Unity Ads, which reports
     * onInitializationFailed with INVALID_ARGUMENT for a bad id; initialized is set before the
     * callback is posted.
     */
    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }

    /** Never fills: ends in onUnityAdsFailedToLoad, posted to the main looper. */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        UnityAdsLoadError error = initialized ? UnityAdsLoadError.NO_FILL : UnityAdsLoadError.INITIALIZE_FAILED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsFailedToLoad(placementId, error, "No fill for placement " + placementId));
    }

    /** Nothing was loaded, so a show ends in onUnityAdsShowFailure, posted to the main looper. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready"));
    }
}
