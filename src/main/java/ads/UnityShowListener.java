/*
 * Reacts to a Unity ad shown by AdManager.showInterstitial. On completion it reloads the placement
 * and restarts the 40-second cooldown; on a show failure it only reloads, leaving the gate as it
 * was.
 */
package ads;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class UnityShowListener implements IUnityAdsShowListener {

    public final AdManager owner;

    public UnityShowListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        owner.loadUnityAd();
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        owner.loadUnityAd();
        owner.restartCooldownTimer();

    }
}
