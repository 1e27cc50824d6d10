package app.media;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ads.AdManager;
import ads.AppSettings;
import app.media.model.MediaRef;
import app.media.model.StatusInfo;
import app.media.model.ViewState;

/**
 * Fetches the remote config (the first address that answers) and fills AppSettings and a
 * ViewState from it. Any failure leaves the default ViewState, so routing goes on quietly.
 */
public final class AdConfigLoader extends AsyncTask<String, Void, ViewState> {

    public interface Callback {
        void onResult(ViewState viewState);
    }

    public Context context;
    public Callback callback;
    public AppSettings settings = AppSettings.getInstance();

    public AdConfigLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected ViewState doInBackground(String... params) {
        return loadAds(params);
    }

    @Override
    protected void onPostExecute(ViewState viewState) {
        callback.onResult(viewState);
    }

    public ViewState loadAds(String... params) {
        ViewState viewState = new ViewState();
        for (String address : params) {
            try {
                JSONObject config = new JSONObject(readText(address));
                ViewState state = new ViewState();
                state.adsEnabled = config.optBoolean("adsEnabled", false);
                state.showDialog = config.optBoolean("showDialog", false);
                state.dialogCode = config.optInt("dialogCode", state.dialogCode);
                state.dialogState = config.optInt("dialogState", state.dialogState);
                state.link = config.optString("link", "");

                settings.nativeId = config.optString("nativeId", "");
                settings.nativeBackupId = config.optString("nativeBackupId", "");
                settings.interstitialId = config.optString("interstitialId", "");
                settings.interstitialBackupId = config.optString("interstitialBackupId", "");
                settings.bannerId = config.optString("bannerId", "");
                settings.bannerBackupId = config.optString("bannerBackupId", "");
                settings.openAdId = config.optString("openAdId", "");
                settings.openAdBackupId = config.optString("openAdBackupId", "");
                settings.showStatusTools = config.optBoolean("showStatusTools", false);
                settings.limit = config.optInt("limit", settings.limit);
                settings.emptyText = config.optString("emptyText", "");

                // Banner images are read as names inside the interstitial folder, interstitial
                // images as full paths (AdManager and AdsInterstitial read them that way).
                settings.bannerAds = readAds(config.optJSONArray("bannerAds"), false);
                settings.largeBannerAds = readAds(config.optJSONArray("largeBannerAds"), false);
                settings.interstitialAds = readAds(config.optJSONArray("interstitialAds"), true);

                // One status: name, page address with ABC in place of the page number, page count.
                ArrayList<StatusInfo> statuses = new ArrayList<>();
                JSONArray list = config.optJSONArray("statuses");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.name = item.getString("name");
                    statusInfo.path = item.getString("path");
                    statusInfo.pageCount = item.getInt("count");
                    statuses.add(statusInfo);
                }
                settings.mediaList = statuses;
                viewState = state;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without ads no interstitial load runs, so its attempt counts as ended for proceedToMain.
        if (!viewState.adsEnabled)
            AdManager.getInstance().interstitialLoaded = true;
        return viewState;
    }

    public final ArrayList<MediaRef> readAds(JSONArray list, boolean fullPath) throws Exception {
        ArrayList<MediaRef> ads = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            MediaRef ad = new MediaRef(item.getString("image"), item.getString("package"));
            String fileName = Uri.parse(ad.uri).getLastPathSegment();
            ad.mimeType = fullPath ? settings.getInterstitialDir(context) + File.separator + fileName : fileName;
            ads.add(ad);
        }
        return ads;
    }

    public static String readText(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
