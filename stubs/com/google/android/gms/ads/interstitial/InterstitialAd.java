// Stand-in for Google Mobile Ads com.google.android.gms.ads.interstitial.InterstitialAd (not served here).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** Set only by tests: the next load hands this ad to its callback instead of failing. */
    public static InterstitialAd handedIn;

    private FullScreenContentCallback fullScreenContentCallback;
    public Activity shownIn;

    /** Without an ad handed in by a test, every load ends in onAdFailedToLoad, posted to the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = handedIn;
        handedIn = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) callback.onAdLoaded(ad);
            else callback.onAdFailedToLoad(LoadAdError.noFill());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    /**
     * This only records the activity and posts onAdShowedFullScreenContent, unlike the real ad:
     * nothing is drawn, and no dismiss callback ever follows.
     */
    public void show(Activity activity) {
        shownIn = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
        });
    }
}
