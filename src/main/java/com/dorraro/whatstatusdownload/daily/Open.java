/*
 * Loads an app-open ad and shows it when the whole process comes to the foreground. The instance
 * registers for activity callbacks, which keep activity pointing at the activity most recently
 * started or resumed. It also observes the process lifecycle, whose ON_START calls onStart.
 * onStart shows a cached ad less than four hours old when loading is false; otherwise it calls
 * loadAd.
 */
package com.dorraro.whatstatusdownload.daily;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AppSettings;
import ads.OpenCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class Open implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set only in the load callback, together with loadTime; nothing else in this class clears it.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public long loadTime = 0;
    public final MyStatus app;
    public Activity activity;
    /**
     * While this is true, onStart calls loadAd instead of showing an ad.
     */
    public boolean loading = false;

    public Open(MyStatus app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * useBackup false uses openAdId and true uses openAdBackupId. Does nothing while a fresh ad is
     * cached.
     */
    public final void loadAd(boolean useBackup) {

        // A cached ad less than four hours old means no new request is made.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd loaded) {
                        appOpenAd = loaded;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        String unitId = AppSettings.getInstance().openAdId;
        if (useBackup)
            unitId = AppSettings.getInstance().openAdBackupId;

        // A unit id of "0" is skipped. The main id falls through to the backup once, and a backup
        // of "0" ends the chain without any request.
        if (unitId.equals("0")) {
            if (!useBackup) loadAd(true);
            return;
        }
        AppOpenAd.load(this.app, unitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public final boolean isAdAvailable() {
        // For example, an ad loaded five hours ago gives 18,000,000 ms, which is above the
        // 14,400,000 ms limit, so it counts as unavailable.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (appOpenAd != null) && (dateDifference < (numMilliSecondsPerHour * 4));
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The ad is shown over whichever activity onActivityStarted or onActivityResumed stored
        // last.
        if (!loading && isAdAvailable()) {
            OpenCallback callback = new OpenCallback(this);
            appOpenAd.setFullScreenContentCallback(callback);
            appOpenAd.show(activity);
        } else loadAd(false);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Clears the field on any destroy, even when a different activity is the one being held.
        this.activity = null;
    }
}
