// Stand-in for Unity Ads com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler (not served here): keeps the load outcome.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarRewardedAdHandler {
    public boolean loaded;
    public String error;

    public void onAdLoaded() {
        loaded = true;
    }

    public void onAdFailedToLoad(int code, String message) {
        error = code + ": " + message;
    }
}
