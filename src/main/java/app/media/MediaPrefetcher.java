/*
 * Runs on AsyncTask's background thread and gathers the banner and large-banner refs into one
 * list. Each of those is saved into the interstitial folder under its mimeType, and each
 * interstitial ref is then saved to the file its mimeType alone names. fetch streams one URL into
 * one file and deletes that file on any failure.
 */
package app.media;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ads.AppSettings;
import app.media.model.MediaRef;

/**
 * Downloads the house-ad images of the config into the interstitial folder, where AdManager and
 * AdsInterstitial look for them (mimeType holds the local name or path). A failed image is skipped.
 */
public final class MediaPrefetcher extends AsyncTask<String, Void, Void> {

    public Context context;
    public AppSettings settings = AppSettings.getInstance();

    public MediaPrefetcher(Context context) {
        // Keeps the application context, so a running task holds no Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... params) {
        String dir = settings.getInterstitialDir(context);
        // The loop walks a copy, a fixed snapshot of the settings lists.
        ArrayList<MediaRef> banners = new ArrayList<>(settings.bannerAds);
        banners.addAll(settings.largeBannerAds);
        for (MediaRef ad : banners)
            fetch(ad.uri, new File(dir, ad.mimeType));
        for (MediaRef ad : new ArrayList<>(settings.interstitialAds))
            fetch(ad.uri, new File(ad.mimeType));
        return null;
    }

    public final void fetch(String address, File target) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    out.write(buffer, 0, n);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // The streams are already closed here. This removes a partial file, and also any
            // earlier file at target when the request fails before writing.
            target.delete();
            e.printStackTrace();
        }
    }
}
