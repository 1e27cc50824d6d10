// Stand-in for the Unity Ads SCAR adapter's ScarRewardedAd (not served here; keeps the name the project code uses).
package t9;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public class d_2 {
    public final Context context;
    public final k9.c_2 scarAdMetadata;
    public final ScarRewardedAdHandler handler;
    public RewardedAd ad;

    public d_2(Context context, u9.b_2 queryInfo, k9.c_2 scarAdMetadata, j9.c_2 adsErrorHandler, ScarRewardedAdHandler handler) {
        this.context = context;
        this.scarAdMetadata = scarAdMetadata;
        this.handler = handler;
    }

    /** loadAd: a loaded ad is kept and reported to listener; a failure goes to the handler. */
    public void b(k9.b_2 listener) {
        RewardedAd.load(context, scarAdMetadata.b, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                ad = rewardedAd;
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
