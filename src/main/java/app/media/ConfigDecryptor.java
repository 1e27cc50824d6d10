package app.media;

import android.content.Context;

import com.dorraro.whatstatusdownload.R;

/**
 * Gives the config address AdConfigLoader fetches: the "status.config.url" system property when
 * set, else the config_url string resource. Nothing is encoded, so nothing is decoded.
 */
public final class ConfigDecryptor {

    public static String[] decryptAll(Context context) {
        return new String[]{System.getProperty("status.config.url", context.getString(R.string.config_url))};
    }
}
