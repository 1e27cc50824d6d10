/*
 * Sets up process-wide state before any activity runs. It opens the wsD preferences, which other
 * classes reach through the static prefs and prefsEditor, and then starts the analytics, ad and
 * push libraries. It also creates the app-open ad manager kept in openAd. Every library start
 * except MobileAds and the analytics instance sits in its own try, so one failure does not stop
 * the rest; if the Open constructor throws, openAd stays null.
 */
package com.dorraro.whatstatusdownload.daily;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;

import ads.OneSignalListener;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

public class MyStatus extends Application {

    /**
     * Set in onCreate. getCurrent, setCurrent and any caller of prefs depend on that having run,
     * and every caller shares the one editor.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static FirebaseAnalytics analytics;
    public static Open openAd;

    /**
     * Does nothing until onCreate has set analytics, and it only prints any error thrown by
     * logging.
     */
    public static void logClick(String click) {
        try {
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("click", click);
                // Logs a "screen" event carrying the clicked item
                analytics.logEvent("screen", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences("wsD", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        try {
            // A builder with nothing added sets a VM policy that has no checks enabled.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            openAd = new Open(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AudienceNetworkAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OneSignal.initWithContext(this);
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OneSignal.setNotificationOpenedHandler(new OneSignalListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobileAds.initialize(this);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    public static String getCurrent() {
        // Returns an empty string when nothing has been saved.
        return prefs.getString("CURRENT", "");
    }

    public static void setCurrent(String appName) {
        // commit writes at once and returns only after the value is stored.
        prefsEditor.putString("CURRENT", appName).commit();
    }
}
