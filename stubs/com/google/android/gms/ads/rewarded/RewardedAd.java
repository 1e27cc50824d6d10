// Stand-in for Google Mobile Ads com.google.android.gms.ads.rewarded.RewardedAd (not served here).
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    /** Set only by tests: the next load hands this ad to its callback instead of failing. */
    public static RewardedAd handedIn;

    /** Without an ad handed in by a test, every load ends in onAdFailedToLoad, posted to the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        RewardedAd ad = handedIn;
        handedIn = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) callback.onAdLoaded(ad);
            else callback.onAdFailedToLoad(LoadAdError.noFill());
        });
    }
}
