package app.scar;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import j9.h_2;

import java.util.Map;

import y7.e_2;

public final class ScarAdLoader extends h_2 {
    public e_2 registry = new e_2();

    public ScarAdLoader(j9.c_2 config) {
        super(config);
        // this.a is built over the same registry that both load methods read, so it shares their
        // cached info.
        this.a = new u9.c_2(this.registry);
    }

    @Override
    public final void a(Context context, k9.c_2 request, ScarRewardedAdHandler scarRewardedAdHandler) {
        // Cached info is null when nothing is stored for request.a; it is passed on as is, and
        // loading is handed to j1.a_2.c.
        u9.b_2 cachedInfo = (u9.b_2) ((Map) this.registry.a).get(request.a);
        RewardedLoadTask rewardedLoadTask = new RewardedLoadTask(this, new t9.d_2(context, cachedInfo, request, this.d, scarRewardedAdHandler), request);
        j1.a_2.c(rewardedLoadTask);
    }

    @Override
    public final void b(Context context, k9.c_2 request, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        u9.b_2 cachedInfo = (u9.b_2) ((Map) this.registry.a).get(request.a);
        InterstitialLoadTask interstitialLoadTask = new InterstitialLoadTask(this, new t9.b_2(context, cachedInfo, request, this.d, scarInterstitialAdHandler), request);
        j1.a_2.c(interstitialLoadTask);
    }
}
