package com.dorraro.whatstatusdownload.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import ads.AdManager;
import ads.AppSettings;
import ads.OneSignalListener;

import com.dorraro.whatstatusdownload.MainActivity;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** Application start-up: push, click analytics, Unity start and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class MyStatusTest {
    static final long HOUR = 3600000;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.dorraro.whatstatusdownload.lifecycle-process");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startUpReachesPushAnalyticsAndUnity() {
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.appId);
        assertTrue(OneSignal.notificationOpenedHandler instanceof OneSignalListener);

        AppSettings.getInstance().skipInterstitial = true; // no interstitial on this start
        AppSettings.getInstance().scopedStorage = false;
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        AdManager.getInstance().unityLoaded = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Unity init completed, and UnityAdsListener started a load, which cleared the flag.
        assertFalse(AdManager.getInstance().unityLoaded);

        home.galleryLayout.performClick();
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events;
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("screen", last.first);
        assertEquals("gallery", last.second.getString("click"));
    }

    @Test
    public void appOpenAdShowsOnStartWithinFourHours() {
        Open open = MyStatus.openAd;
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertSame(activity, open.activity);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();

        AppOpenAd stale = new AppOpenAd();
        open.appOpenAd = stale;
        open.loadTime = System.currentTimeMillis() - 5 * HOUR;
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertNull(stale.shownIn);

        AppOpenAd fresh = new AppOpenAd();
        open.appOpenAd = fresh;
        open.loadTime = System.currentTimeMillis() - 3 * HOUR;
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertSame(activity, fresh.shownIn);
        idle();
        assertTrue(open.loading);
        fresh.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        assertNull(open.appOpenAd);
        assertFalse(open.loading);
    }
}
