package ads;

import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * onAdDismissedFullScreenContent() requests the next interstitial and closes the show gate for 40 seconds.
 */
public final class ShowAdCallback extends FullScreenContentCallback {

    public final Context context;
    public final AdManager owner;

    public ShowAdCallback(AdManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.loadInterstitial(context, false);
        owner.restartCooldownTimer();
    }
}
