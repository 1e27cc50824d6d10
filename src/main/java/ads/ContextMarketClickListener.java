/*
 * Click handler set on the image by loadBrowseBanner. It opens the store page for the entry at
 * position in settings.bannerAds through the market scheme, and retries with the web store URL
 * only when no activity handles that intent.
 */
package ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ContextMarketClickListener implements View.OnClickListener {

    public final Context context;
    public final AdManager manager;
    /**
     * Index fixed at creation; the entry is looked up at click time.
     */
    public final int position;

    public ContextMarketClickListener(AdManager manager, int position, Context context) {
        this.manager = manager;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + manager.settings.bannerAds.get(position).name)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + manager.settings.bannerAds.get(position).name)));
        }
    }


}
