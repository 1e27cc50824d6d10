/*
 * Runs StartActivity against a local HTTP server. Each test writes its own config.json to that
 * server and then checks three things: which dialog the dialogCode and dialogState fields produce,
 * how the ad and settings fields fill the AdManager and AppSettings singletons, and that start-up
 * waits on the interstitial flag before opening MainActivity. The last test walks the status
 * catalog from StatusActivity through DetailActivity to PagerActivity's Save, and follows the
 * saved file on disk. setUp clears both singletons and points the config URL at the per-test
 * server, so no test sees another's config. tearDown stops the server and undoes the property and
 * the executor override.
 */
package com.dorraro.whatstatusdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import ads.AdManager;
import ads.AppSettings;
import app.media.model.MediaRef;
import gstatus.activity.DetailActivity;
import gstatus.activity.PagerActivity;
import gstatus.activity.StatusActivity;
import server.ConfigServer;

/** Start-up config and dialogs against the stand-in server, and the Get Status catalog. */
@RunWith(RobolectricTestRunner.class)
public class StartCatalogTest {
    /**
     * TemporaryFolder gives every test a fresh site directory, so a written config.json or a
     * deleted image never reaches the next test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File site;
    HttpServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.dorraro.whatstatusdownload.lifecycle-process");
        // Both singletons are nulled so getInstance builds new ones; otherwise ids and limits from
        // an earlier test's config would still be set.
        AppSettings.instance = null;
        AdManager.instance = null;
        // AsyncTasks run in the calling thread; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Storage is granted up front so the storage check does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        site = tmp.newFolder("site");
        // The PNG fixtures are copied rather than served in place, so tests can delete images from
        // site without touching the shared stubs folder.
        for (File png : new File("stubs/server").listFiles((dir, name) -> name.endsWith(".png")))
            Files.copy(png.toPath(), new File(site, png.getName()).toPath());
        server = ConfigServer.start(site, 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        // The config URL is passed through the status.config.url system property, which tearDown
        // clears again.
        System.setProperty("status.config.url", base + "config.json");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("status.config.url");
        // Passing null restores the default AsyncTask executor for the test classes that follow.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    StartActivity start(String config) throws Exception {
        Files.write(new File(site, "config.json").toPath(),
                config.replace('\'', '"').replace("BASE/", base).getBytes(StandardCharsets.UTF_8));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The code picks the dialog and the state decides whether its second button is offered. In
     * these tests, state 1 hides the negative button and state 0 or DEFAULT_FLAG keeps it.
     */
    static String dialog(int code, int state) {
        return "{'showDialog':true,'dialogCode':" + code + ",'dialogState':" + state + ",'link':'BASE/newapp'}";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog shown(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * The list is measured and laid out at 720x1280 so RecyclerView binds view holders; without
     * this, findViewHolderForAdapterPosition finds nothing.
     */
    static View cell(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Idling after the click runs whatever the button's handler posted to the main looper.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void upgradeDialogGoOpensLinkAndLaterOnlyWhenAllowed() throws Exception {
        // Allow stays hidden while the dialog is up, because routing waits for the user's choice.
        StartActivity activity = start(dialog(501, StartActivity.DEFAULT_FLAG));
        assertEquals(View.GONE, activity.allowButton.getVisibility());
        click(shown("New App!"), AlertDialog.BUTTON_NEGATIVE);
        // Later goes on to the storage check: no saved tree yet, so Allow is offered.
        assertEquals(View.VISIBLE, activity.allowButton.getVisibility());

        // With state 1 the dialog cannot be put off: only Go is offered, and it opens the link as
        // ACTION_VIEW and finishes the activity.
        activity = start(dialog(501, 1));
        AlertDialog upgrade = shown("New App!");
        assertEquals(View.GONE, upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(upgrade, AlertDialog.BUTTON_POSITIVE);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(base + "newapp", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorOkClosesAndUpdateOpensStoreOrGoesOn() throws Exception {
        // Code 503 gives "Server Error!!", whose only path is OK, which finishes the activity.
        StartActivity activity = start(dialog(503, 0));
        click(shown("Server Error!!"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // Code 426 gives "Update". With state 0, Later continues to the storage check, just as the
        // 501 dialog does.
        activity = start(dialog(426, 0));
        click(shown("Update"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, activity.allowButton.getVisibility());

        activity = start(dialog(426, 1));
        AlertDialog update = shown("Update");
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(update, AlertDialog.BUTTON_POSITIVE);
        // The update button opens a market: URI built from the app's own package id.
        assertEquals("market://details?id=com.dorraro.whatstatusdownload",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configFillsSettingsAndOfflineGoesOnToStorageCheck() throws Exception {
        StartActivity activity = start("{'adsEnabled':true,'nativeId':'n1','interstitialId':'i1',"
                + "'bannerId':'b1','bannerBackupId':'b2','showStatusTools':true,'limit':5,"
                + "'bannerAds':[{'package':'com.example.first','image':'BASE/banner1.png'}],"
                + "'interstitialAds':[{'package':'com.example.second','image':'BASE/interstitial1.png'}]}");
        // A config without showDialog shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, activity.allowButton.getVisibility());
        AdManager ads = AdManager.getInstance();
        assertEquals(Arrays.asList("n1", "i1", "b1", "b2"), Arrays.asList(ads.nativeAdUnitId,
                ads.interstitialAdUnitId, ads.bannerAdUnitId, ads.fallbackBannerAdUnitId));
        AppSettings settings = AppSettings.getInstance();
        assertTrue(settings.showStatusTools);
        assertEquals(5, settings.limit);
        // The house-ad images were fetched where AdManager and AdsInterstitial read them.
        MediaRef banner = settings.bannerAds.get(0);
        assertEquals("com.example.first", banner.name);
        // For a banner, mimeType holds a file name relative to the interstitial directory. For an
        // interstitial it holds a path that exists on its own.
        assertTrue(new File(settings.getInterstitialDir(activity), banner.mimeType).exists());
        assertTrue(new File(settings.interstitialAds.get(0).mimeType).exists());
        // The stand-ins never fill, so the interstitial attempt has ended.
        assertTrue(ads.interstitialLoaded);

        // Offline: the config cannot be had, and routing goes on quietly.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both mobile and Wi-Fi network info makes the device look offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Files.delete(new File(site, "config.json").toPath());
        // A fresh AdManager proves that interstitialLoaded is set again on this offline start, not
        // left over from the online one.
        AdManager.instance = null;
        // start() is not used because it would write a new config.json; the assertions hold
        // straight after setup without idling.
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, activity.allowButton.getVisibility());
        assertTrue(AdManager.getInstance().interstitialLoaded);
    }

    @Test
    public void proceedToMainWaitsForTheInterstitialAttempt() throws Exception {
        StartActivity activity = start("{}");
        // The flag is forced to false so proceedToMain has to wait on it.
        AdManager.getInstance().interstitialLoaded = false;
        activity.proceedToMain();
        // Real sleeps let retryTimer fire; idle then runs what it posted. The first check shows
        // nothing starts while the flag is false.
        Thread.sleep(1300);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AdManager.getInstance().interstitialLoaded = true;
        Thread.sleep(1300);
        idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once MainActivity is started the timer is cleared, so it cannot open a second copy.
        assertNull(activity.retryTimer);
    }

    @Test
    public void catalogDetailPagerSaveDownloadsOnceThenReuses() throws Exception {
        // With limit 2, the Love category (count 3) expands to three images plus one ad slot.
        start("{'limit':2,'statuses':[{'name':'Love','path':'BASE/love_ABC.png','count':3},"
                + "{'name':'Funny','path':'BASE/funny_ABC.png','count':2}]}");
        StatusActivity list = Robolectric.buildActivity(StatusActivity.class).setup().get();
        idle();
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        cell(list.recyclerView, 0, R.id.main_linear).performClick();

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        // ABC becomes 1..count, and an ad marker takes every limit-th slot.
        String ad = AppSettings.getInstance().adKey;
        // Traced: love_1 and love_2 fill slots 0 and 1, the ad marker takes slot 2, and love_3
        // moves to slot 3.
        assertEquals(Arrays.asList(base + "love_1.png", base + "love_2.png", ad, base + "love_3.png"), detail.pathlist);
        // Position 3 is love_3, and the pager receives INDEX 3, so indexes count the ad slot.
        cell(detail.recyclerView, 3, R.id.main_frame).performClick();

        Intent toPager = shadowOf(detail).getNextStartedActivity();
        assertEquals(3, toPager.getIntExtra("INDEX", -1));
        // The pager gets the list through AppSettings.paths, not through the intent.
        assertEquals(detail.pathlist, AppSettings.getInstance().paths);
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, toPager).setup().get();
        pager.saveLayout.performClick();
        idle();
        // The saved name is the category name, an underscore, the URL's hashCode and .jpg, stored
        // under Pictures/Status.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Status/Love_" + (base + "love_3.png").hashCode() + ".jpg");
        byte[] image = Files.readAllBytes(new File(site, "love_3.png").toPath());
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        assertEquals("Download Successfully!", ShadowToast.getTextOfLatestToast());

        // The server no longer has the image: a second Save reuses the saved file.
        Files.delete(new File(site, "love_3.png").toPath());
        // Exactly one new toast and the same bytes show the second Save used the file already on
        // disk; a download would fail, because the server no longer has the image.
        int toasts = ShadowToast.shownToastCount();
        pager.saveLayout.performClick();
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));

        // The list changed and another image sits at this position: Save downloads that image.
        AppSettings.getInstance().paths.set(3, base + "love_2.png");
        pager.saveLayout.performClick();
        idle();
        // Save reads the path from AppSettings.paths at click time, so the replaced entry is
        // downloaded under its own hash name beside the first.
        File other = new File(saved.getParentFile(), "Love_" + (base + "love_2.png").hashCode() + ".jpg");
        assertArrayEquals(Files.readAllBytes(new File(site, "love_2.png").toPath()), Files.readAllBytes(other.toPath()));
    }
}
