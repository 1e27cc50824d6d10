package app.scar;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAd;

public final class RewardedLoadTask implements Runnable {
    public final ScarRewardedAd rewardedAd;
    public final ScarAdMetadata request;
    public final ScarAdLoader owner;

    public RewardedLoadTask(ScarAdLoader scarAdLoader, ScarRewardedAd rewardedAd, ScarAdMetadata request) {
        this.owner = scarAdLoader;
        this.rewardedAd = rewardedAd;
        this.request = request;
    }

    @Override
    public void run() {
        // The owner stores the ad under the placement id only once onAdLoaded fires; a load that
        // never completes stores nothing.
        this.rewardedAd.loadAd(new IScarLoadListener() {
            @Override
            public void onAdLoaded() {
                owner.loadedAds.put(request.getPlacementId(), rewardedAd);
            }
        });
    }
}
