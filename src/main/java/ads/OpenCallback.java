/*
 * Tracks the lifecycle of an Open app-open ad: showing it marks it loading, dismissing it clears
 * the ad and loads the next one, and a failure to show changes nothing.
 */
package ads;

import com.dorraro.whatstatusdownload.daily.Open;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class OpenCallback extends FullScreenContentCallback {
	public final Open open;

	public OpenCallback(Open open) {
		this.open = open;
	}

	@Override
	public final void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	@Override
	public final void onAdShowedFullScreenContent() {
		open.loading = true;
	}

	@Override
	public final void onAdDismissedFullScreenContent() {
		Open daily = open;
		daily.appOpenAd = null;
		daily.loading = false;
		daily.loadAd(false);
	}
}
