package com.dorraro.whatstatusdownload.daily;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;

import ads.OneSignalListener;

import c3.e_2;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.i3_2;

import i7.d_2;

import java.util.Objects;

import u5.m2_2;
import u5.z1_2;

/**
 * Sets up preferences and the ad, push and analytics SDKs once per process. prefs, prefsEditor and
 * openAd are read statically elsewhere, so they exist only after onCreate.
 */
public class MyStatus extends Application {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static FirebaseAnalytics analytics;
    public static Open openAd;

    /**
     * Does nothing until analytics is set, which is the last step of onCreate. Any exception is
     * printed and dropped.
     */
    public static void logClick(String click) {
        try {
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("click", click);
                // Logs a "screen" event carrying the clicked item
                m2_2 tracker = analytics.a;
                Objects.requireNonNull(tracker);
                tracker.b(new z1_2(tracker, null, "screen", bundle, false));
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

        getApplicationContext();

        // Each SDK start has its own try, so one failure does not skip the rest.
        try {
            // An empty builder sets a VM policy with no checks enabled.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            e_2.e(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // openAd stays null if construction throws; StartActivity checks for null.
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
            i3_2.B(this);
            i3_2.T("YOUR_ONESIGNAL_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            i3_2.n = new OneSignalListener();
            if (i3_2.o) {
                i3_2.h();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        d_2.f(this);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Returns "" when nothing has been stored.
     */
    public static String getCurrent() {
        return prefs.getString("CURRENT", "");
    }

    public static void setCurrent(String likeId) {
        // commit writes synchronously before returning.
        prefsEditor.putString("CURRENT", likeId).commit();
    }
}
