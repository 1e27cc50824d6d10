// Stand-in for the Unity Ads SCAR adapter's ScarAdapterBase (not served here).
package com.unity3d.scar.adapter.common;

import android.content.Context;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2000.signals.SignalsCollector;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ScarAdapterBase {
    public SignalsCollector signalsCollector;
    /** Loaded ads by placement id. */
    public Map<String, Object> loadedAds = new ConcurrentHashMap<>();
    public IAdsErrorHandler adsErrorHandler;

    public ScarAdapterBase(IAdsErrorHandler adsErrorHandler) {
        this.adsErrorHandler = adsErrorHandler;
    }

    public abstract void loadRewardedAd(Context context, ScarAdMetadata scarAdMetadata, ScarRewardedAdHandler handler);

    public abstract void loadInterstitialAd(Context context, ScarAdMetadata scarAdMetadata, ScarInterstitialAdHandler handler);
}
