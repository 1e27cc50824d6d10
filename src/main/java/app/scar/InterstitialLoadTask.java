package app.scar;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2000.scarads.ScarInterstitialAd;

public final class InterstitialLoadTask implements Runnable {
    public final ScarInterstitialAd interstitialAd;
    public final ScarAdMetadata request;
    public final ScarAdLoader owner;

    public InterstitialLoadTask(ScarAdLoader scarAdLoader, ScarInterstitialAd interstitialAd, ScarAdMetadata request) {
        this.owner = scarAdLoader;
        this.interstitialAd = interstitialAd;
        this.request = request;
    }

    @Override
    public void run() {
        // The ad is stored on the owner under the placement id only when the load callback fires,
        // not when this task runs.
        this.interstitialAd.loadAd(new IScarLoadListener() {
            @Override
            public void onAdLoaded() {
                owner.loadedAds.put(request.getPlacementId(), interstitialAd);
            }
        });
    }
}
