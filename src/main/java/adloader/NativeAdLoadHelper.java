package adloader;

import ads.AdManager;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Keeps each loaded native ad in its AdManager and turns on settings.useAds, which the native
 * slots and the refresh timers wait for.
 */
public final class NativeAdLoadHelper implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager owner;

    public NativeAdLoadHelper(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        owner.nativeAd = nativeAd;
        owner.settings.useAds = true;
    }
}
