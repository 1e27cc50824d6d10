/*
 * Timer ticks move to the UI thread and check whether AdManager's interstitial attempt is over;
 * the first tick that sees it done stops StartActivity's retryTimer and calls proceedToMain.
 */
package startup;

import com.dorraro.whatstatusdownload.StartActivity;

import java.util.TimerTask;

import ads.AdManager;

/**
 * Polls from StartActivity's timer until the interstitial attempt has ended, then stops the timer
 * and lets proceedToMain open MainActivity.
 */
public final class RetryTask extends TimerTask {

    public final StartActivity activity;

    public RetryTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Timer threads must not touch views, so each tick is posted to the UI thread.
        activity.runOnUiThread(this::check);
    }

    public final void check() {
        // interstitialLoaded means the attempt ended, with or without an ad. The retryTimer null
        // check makes the hand-off happen once: ticks queued before the cancel find null and skip
        // proceedToMain.
        if (AdManager.getInstance().interstitialLoaded && activity.retryTimer != null) {
            activity.retryTimer.cancel();
            activity.retryTimer = null;
            activity.proceedToMain();
        }
    }
}
