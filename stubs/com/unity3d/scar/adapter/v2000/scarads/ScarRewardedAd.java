// Stand-in for the Unity Ads SCAR adapter's ScarRewardedAd (not served here).
package com.unity3d.scar.adapter.v2000.scarads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2000.signals.QueryInfoMetadata;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public class ScarRewardedAd {
    public final Context context;
    public final ScarAdMetadata scarAdMetadata;
    public final ScarRewardedAdHandler handler;
    public RewardedAd ad;

    /**
     * queryInfo and adsErrorHandler are dropped here, unlike the adapter, whose request carries
     * the query info's ad string.
     */
    public ScarRewardedAd(Context context, QueryInfoMetadata queryInfo, ScarAdMetadata scarAdMetadata, IAdsErrorHandler adsErrorHandler, ScarRewardedAdHandler handler) {
        this.context = context;
        this.scarAdMetadata = scarAdMetadata;
        this.handler = handler;
    }

    /** A loaded ad is kept and reported to listener; a failure goes to the handler. */
    public void loadAd(IScarLoadListener listener) {
        RewardedAd.load(context, scarAdMetadata.getAdUnitId(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd loadedAd) {
                ad = loadedAd;
                handler.onAdLoaded();
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                handler.onAdFailedToLoad(error.getCode(), error.getMessage());
            }
        });
    }
}
