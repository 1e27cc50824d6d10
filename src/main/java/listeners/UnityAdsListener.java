/*
 * Links Unity Ads start-up to AdManager: a completed initialization starts loadUnityAd, and a
 * failed one is dropped without a retry from this listener.
 */
package listeners;

import ads.AdManager;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/**
 * Starts the first Unity interstitial load once Unity Ads has initialized; later loads follow each
 * show (UnityShowListener).
 */
public final class UnityAdsListener implements IUnityAdsInitializationListener {

    @Override
    public final void onInitializationComplete() {
        AdManager.getInstance().loadUnityAd();
    }

    /**
     * The error and message are discarded, so nothing is logged or retried here.
     */
    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
    }
}
