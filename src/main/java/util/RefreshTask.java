/*
 * Polls from LeftDrawer's refreshTimer until ads are available, then hands off to showAd exactly
 * once.
 */
package util;

import com.dorraro.whatstatusdownload.fragment.LeftDrawer;

import java.util.TimerTask;

/**
 * Ticks of the drawer's timer: on the UI thread, once useAds is set, the timer is stopped and the
 * native ad shown in the drawer's ad bar.
 */
public final class RefreshTask extends TimerTask {

    public final LeftDrawer fragment;

    public RefreshTask(LeftDrawer fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Timer threads must not touch views, so each tick is posted to the UI thread.
        this.fragment.requireActivity().runOnUiThread(() -> {
            // Clearing refreshTimer makes the hand-off single: ticks queued before the cancel find
            // null and skip showAd.
            if (fragment.settings.useAds && fragment.refreshTimer != null) {
                fragment.refreshTimer.cancel();
                fragment.refreshTimer = null;
                fragment.showAd();
            }
        });
    }
}
