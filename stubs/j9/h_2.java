// Stand-in for the Unity Ads SCAR adapter's ScarAdapterBase (not served here; keeps the name the project code uses).
package j9;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class h_2 {
    /** The signals collector. */
    public u9.c_2 a;
    /** Loaded ads by placement id. */
    public Map<String, Object> b = new ConcurrentHashMap<>();
    /** The ads error handler. */
    public c_2 d;

    public h_2(c_2 adsErrorHandler) {
        this.d = adsErrorHandler;
    }

    /** loadRewardedAd */
    public abstract void a(Context context, k9.c_2 scarAdMetadata, ScarRewardedAdHandler handler);

    /** loadInterstitialAd */
    public abstract void b(Context context, k9.c_2 scarAdMetadata, ScarInterstitialAdHandler handler);
}
