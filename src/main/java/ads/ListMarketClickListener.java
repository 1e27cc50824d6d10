/*
 * Click handler set by loadListBanner. It opens the store page for the entry at position in
 * settings.largeBannerAds, first through the market scheme and, if starting that throws, through
 * the web store URL. Both intents carry FLAG_ACTIVITY_NEW_TASK because they are started from a
 * Context.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ListMarketClickListener implements View.OnClickListener {

    public final Context context;
    public final AdManager manager;
    public final int position;

    public ListMarketClickListener(AdManager manager, int position, Context context) {
        this.manager = manager;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + manager.settings.largeBannerAds.get(position).name));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + manager.settings.largeBannerAds.get(position).name));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                // A second failure is only printed, and the click then has no effect.
                e1.printStackTrace();
            }
        }
    }
}
