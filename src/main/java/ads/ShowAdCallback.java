package ads;

import android.content.Context;

/**
 * b() requests the next interstitial and closes the show gate for 40 seconds.
 */
public final class ShowAdCallback extends m.c_2 {

    public final Context context;
    public final AdManager owner;

    public ShowAdCallback(AdManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void b() {
        owner.loadInterstitial(context, false);
        owner.restartCooldownTimer();
    }
}
