package app.scar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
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
        ScarAdLoader loader = new ScarAdLoader(new j9.c_2() { });
        InterstitialAd interstitial = new InterstitialAd();
        InterstitialAd.handedIn = interstitial;
        loader.b(RuntimeEnvironment.getApplication(), new k9.c_2("video", "unit-1"), new ScarInterstitialAdHandler());
        RewardedAd rewarded = new RewardedAd();
        RewardedAd.handedIn = rewarded;
        loader.a(RuntimeEnvironment.getApplication(), new k9.c_2("rewardedVideo", "unit-2"), new ScarRewardedAdHandler());
        ScarInterstitialAdHandler failing = new ScarInterstitialAdHandler();
        loader.b(RuntimeEnvironment.getApplication(), new k9.c_2("other", "unit-3"), failing);
        assertTrue(loader.b.isEmpty()); // nothing is stored before the load reports back
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(interstitial, ((t9.b_2) loader.b.get("video")).ad);
        assertSame(rewarded, ((t9.d_2) loader.b.get("rewardedVideo")).ad);
        assertFalse(loader.b.containsKey("other"));
        assertNotNull(failing.error);
    }
}
