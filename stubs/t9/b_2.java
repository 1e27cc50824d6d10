// Stand-in for the Unity Ads SCAR adapter's ScarInterstitialAd (not served here; keeps the name the project code uses).
package t9;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public class b_2 {
    public final Context context;
    public final k9.c_2 scarAdMetadata;
    public final ScarInterstitialAdHandler handler;
    public InterstitialAd ad;

    public b_2(Context context, u9.b_2 queryInfo, k9.c_2 scarAdMetadata, j9.c_2 adsErrorHandler, ScarInterstitialAdHandler handler) {
        this.context = context;
        this.scarAdMetadata = scarAdMetadata;
        this.handler = handler;
    }

    /** loadAd: a loaded ad is kept and reported to listener; a failure goes to the handler. */
    public void b(k9.b_2 listener) {
        InterstitialAd.load(context, scarAdMetadata.b, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ad = interstitialAd;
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
