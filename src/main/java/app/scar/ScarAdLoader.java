package app.scar;

import android.content.Context;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.Utils;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.common.signals.SignalsStorage;
import com.unity3d.scar.adapter.v2000.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAd;
import com.unity3d.scar.adapter.v2000.signals.QueryInfoMetadata;
import com.unity3d.scar.adapter.v2000.signals.SignalsCollector;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public final class ScarAdLoader extends ScarAdapterBase {
    public SignalsStorage registry = new SignalsStorage();

    public ScarAdLoader(IAdsErrorHandler adsErrorHandler) {
        super(adsErrorHandler);
        // signalsCollector is built over the same registry that both load methods read, so it
        // shares their cached info.
        this.signalsCollector = new SignalsCollector(this.registry);
    }

    @Override
    public final void loadRewardedAd(Context context, ScarAdMetadata request, ScarRewardedAdHandler scarRewardedAdHandler) {
        // Cached info is null when nothing is stored for the placement id; it is passed on as is,
        // and loading is handed to Utils.runOnUiThread.
        QueryInfoMetadata cachedInfo = this.registry.queryInfoMap.get(request.getPlacementId());
        Utils.runOnUiThread(new RewardedLoadTask(this, new ScarRewardedAd(context, cachedInfo, request, this.adsErrorHandler, scarRewardedAdHandler), request));
    }

    @Override
    public final void loadInterstitialAd(Context context, ScarAdMetadata request, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        QueryInfoMetadata cachedInfo = this.registry.queryInfoMap.get(request.getPlacementId());
        Utils.runOnUiThread(new InterstitialLoadTask(this, new ScarInterstitialAd(context, cachedInfo, request, this.adsErrorHandler, scarInterstitialAdHandler), request));
    }
}
