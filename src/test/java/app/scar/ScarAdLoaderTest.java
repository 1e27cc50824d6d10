/*
 * Checks that ScarAdLoader stores each loaded ad in loadedAds under the first ScarAdMetadata
 * argument, and only once the load reports back. An interstitial and a rewarded load are each
 * given an ad through handedIn, while a third interstitial load is expected to fail, so its error
 * reaches its own handler and no entry is added. Results arrive on the main looper, so the map
 * stays empty until the looper is idled.
 */
package app.scar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2000.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAd;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScarAdLoaderTest {
    @Test
    public void loadedAdsAreKeptUnderTheirPlacementId() {
        ScarAdLoader loader = new ScarAdLoader(new IAdsErrorHandler() { });
        InterstitialAd interstitial = new InterstitialAd();
        InterstitialAd.handedIn = interstitial;
        // "video" is the key the stored interstitial is looked up by below.
        loader.loadInterstitialAd(RuntimeEnvironment.getApplication(), new ScarAdMetadata("video", "unit-1"), new ScarInterstitialAdHandler());
        RewardedAd rewarded = new RewardedAd();
        RewardedAd.handedIn = rewarded;
        loader.loadRewardedAd(RuntimeEnvironment.getApplication(), new ScarAdMetadata("rewardedVideo", "unit-2"), new ScarRewardedAdHandler());
        ScarInterstitialAdHandler failing = new ScarInterstitialAdHandler();
        loader.loadInterstitialAd(RuntimeEnvironment.getApplication(), new ScarAdMetadata("other", "unit-3"), failing);
        assertTrue(loader.loadedAds.isEmpty()); // nothing is stored before the load reports back
        // Idling delivers the load callbacks, and only then do ads enter the map.
        shadowOf(Looper.getMainLooper()).idle();

        // The stored wrapper holds the very ad that was handed in, not a copy.
        assertSame(interstitial, ((ScarInterstitialAd) loader.loadedAds.get("video")).ad);
        assertSame(rewarded, ((ScarRewardedAd) loader.loadedAds.get("rewardedVideo")).ad);
        // The failed load leaves no key; its error lands in the handler passed to that load.
        assertFalse(loader.loadedAds.containsKey("other"));
        assertNotNull(failing.error);
    }
}
