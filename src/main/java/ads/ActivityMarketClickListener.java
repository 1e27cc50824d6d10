/*
 * Click handler that opens the store page for the entry at position in settings.interstitialAds.
 * It tries the market scheme first and switches to the web store URL if starting that throws, then
 * finishes the given activity.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ActivityMarketClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AdManager manager;
    /**
     * Index fixed when the listener is made; the list entry and its name are read only at click
     * time.
     */
    public final int position;

    public ActivityMarketClickListener(AdManager manager, int position, Activity activity) {
        this.manager = manager;
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + manager.settings.interstitialAds.get(position).name));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + manager.settings.interstitialAds.get(position).name));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e1) {
               e1.printStackTrace();
            }
        }
        // Runs after both attempts, whether or not either launched, so each click closes the
        // activity.
        activity.finish();
    }
}
