package com.dorraro.whatstatusdownload.daily;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AppSettings;
import ads.OpenCallback;

import f5.m_2;

import g4.e_2;
import g4.j;

import i4.a_2;

import java.util.Date;
import java.util.Objects;

import n4.e4_2;
import n4.f_2;
import n4.g2_2;
import n4.j0_2;
import n4.o;
import n4.p_2;
import n4.x3_2;
import n4.y3_2;

import o5.br;
import o5.c90;
import o5.gm;
import o5.k90;
import o5.ls;
import o5.qq;
import o5.r00;

/**
 * Keeps one app-open ad and shows it on ON_START, using the activity that was last started or
 * resumed.
 */
public class Open implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public a_2 appOpenAd = null;
    public a_2.a_3 loadCallback;
    public long loadTime = 0;
    public final MyStatus app;
    public Activity activity;
    public boolean loading = false;

    public Open(MyStatus app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.y.v.a(this);
    }

    /**
     * alter false uses openAdId and true uses openAdBackupId. Does nothing while a fresh ad is
     * cached.
     */
    public final void loadAd(boolean alter) {

        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new a_2.a_3() {
                    // On success, the ad and its load time are kept; the time starts the four-hour
                    // window.
                    @Override
                    public void f(Object loaded) {
                        appOpenAd = (a_2) loaded;
                        loadTime = (new Date()).getTime();
                    }

                    // Load errors are ignored. appOpenAd stays null, so the next onStart tries
                    // again.
                    @Override
                    public void c(j loadAdError) {
                    }
                };
        e_2 request = new e_2(new e_2.a_2());
        String unitId = AppSettings.getInstance().openAdId;
        if (alter)
            unitId = AppSettings.getInstance().openAdBackupId;

        // "0" means no unit. The primary falls back to the backup once, and a "0" backup ends the
        // attempt without recursing further.
        if (unitId.equals("0")) {
            if (!alter) loadAd(true);
            return;
        }
        MyStatus context = this.app;
        a_2.a_3 callback = loadCallback;
        m_2.j(context, "Context cannot be null.");
        m_2.e("#008 Must be called on the main UI thread.");
        br.c(context);
        // The load runs on a background executor when the SDK flag enables it
        if ((Boolean) ls.d.e()) {
            qq backgroundFlag = br.V7;
            if ((Boolean) p_2.d.c.a(backgroundFlag)) {
                c90.b.execute(new i4.b_2(context, unitId, request, callback));
                return;
            }
        }
        g2_2 requestData = request.a;
        r00 adapterCreator = new r00();
        x3_2 requestParcelFactory = x3_2.a;
        try {
            y3_2 adSizeParcel = y3_2.s();
            n4.m_2 clientFactory = o.f.b;
            Objects.requireNonNull(clientFactory);
            j0_2 adClient = (j0_2) new f_2(clientFactory, context, adSizeParcel, unitId, adapterCreator).d(context, false);
            e4_2 orientation = new e4_2(1);
            if (adClient != null) {
                adClient.x2(orientation);
                adClient.g3(new gm(callback, unitId));
                adClient.K3(requestParcelFactory.a(context, requestData));
            }
        } catch (RemoteException e) {
            k90.i("#007 Could not call remote method.", e);
        }
    }

    /**
     * An ad counts only within 4 hours of loading: 4 × 3,600,000 = 14,400,000 ms. Before the first
     * load, appOpenAd is null, so the initial loadTime of 0 does not matter.
     */
    public final boolean isAdAvailable() {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (appOpenAd != null) && (dateDifference < (numMilliSecondsPerHour * 4));
    }


    /**
     * Shows the cached ad when one is available and not loading; otherwise starts a load from the
     * primary unit.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!loading && isAdAvailable()) {
            OpenCallback callback = new OpenCallback(this);
            appOpenAd.a(callback);
            appOpenAd.b(activity);
        } else loadAd(false);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * activity holds the latest started or resumed activity. It is cleared on any destroy, even of
     * a different activity.
     */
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
        this.activity = null;
    }
}
