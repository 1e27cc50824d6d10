/*
 * Exercises AdManager under Robolectric: banner fallbacks, house banners from stored images, the
 * interstitial attempt and its cooldown, and native ads bound in slots and dialogs. setUp clears
 * the AppSettings and AdManager singletons and builds a real activity that hosts views and records
 * started intents. Helpers write stored images, pump the main looper until an image appears, and
 * click a view to read the URI it opened. The main looper is driven by hand (idle, runOneTask,
 * idleFor), so failures, delayed resets and image results run only at the points a test allows.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import adloader.NativeAdLoadHelper;
import app.media.model.MediaRef;

import com.dorraro.whatstatusdownload.AdsInterstitial;
import com.dorraro.whatstatusdownload.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Banners, house banners, interstitials and native slots of AdManager; the ad networks never fill. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Image bytes written into every house ad file, so the ad code has a real file to decode.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);
    AppSettings settings;
    AdManager ads;
    Activity activity;

    @Before
    public void setUp() {
        // Both singletons are cleared before getInstance; otherwise lists such as bannerAds and
        // counters such as bannerIndex would carry over from one test into the next.
        AppSettings.instance = null;
        AdManager.instance = null;
        settings = AppSettings.getInstance();
        ads = AdManager.getInstance();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Runs the work posted during activity start-up so it cannot interleave with a test's own
        // looper steps.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A house ad whose image the prefetcher would have stored; mimeType holds the name (or full path) AdManager reads. */
    MediaRef houseAd(String pkg, String name, boolean fullPath) throws Exception {
        // Every house ad image, whether banner or interstitial, is written to getInterstitialDir,
        // which is where the tests expect AdManager to look.
        File f = new File(settings.getInterstitialDir(activity), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PNG);
        }
        // The second argument is the package whose store page a click opens, as the click
        // assertions show.
        MediaRef ref = new MediaRef(null, pkg);
        ref.mimeType = fullPath ? f.getPath() : name;
        return ref;
    }

    static void awaitImage(ImageView view) throws InterruptedException {
        // Polls up to 200 rounds of 10 ms, about 2 s, idling the looper each round so a decoded
        // image posted back to the main thread gets applied. The assert fails if none arrives.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNotNull(view.getDrawable());
    }

    String clickTarget(View view) {
        // Robolectric records started intents instead of launching them. If the click starts
        // nothing, getNextStartedActivity returns null and this line throws.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void bannerFallsBackToRotatingHouseBanners() throws Exception {
        // Distinct ids let the asserts tell the primary AdView from the fallback one.
        ads.bannerAdUnitId = "primary";
        ads.fallbackBannerAdUnitId = "backup";
        settings.bannerAds.add(houseAd("com.first", "b0.png", false));
        settings.bannerAds.add(houseAd("com.second", "b1.png", false));
        FrameLayout bar = new FrameLayout(activity);
        ads.loadAdmobBanner(activity, bar, false);
        assertEquals("primary", ((AdView) bar.getChildAt(0)).getAdUnitId());
        // Steps one task at a time and stops as soon as the primary's failure adds the fallback as
        // a second child, before the fallback's own failure runs; 50 steps bound the wait.
        for (int i = 0; i < 50 && bar.getChildCount() < 2; i++) shadowOf(Looper.getMainLooper()).runOneTask(); // the primary's failure
        assertEquals("backup", ((AdView) bar.getChildAt(1)).getAdUnitId());
        // Idling lets the fallback fail too; afterwards a single child is left, the house banner
        // ImageView.
        idle();
        assertEquals(1, bar.getChildCount());
        // bannerIndex is 1 when this banner is built, so the second entry, com.second, is shown,
        // as the click below confirms.
        ImageView house = (ImageView) bar.getChildAt(0);
        awaitImage(house);
        assertEquals(1, settings.bannerIndex); // the index moves on before use
        // No store app: the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.second"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "some.browser";
        browser.activityInfo.name = "some.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getDataString(), clickTarget(house));
        // With the check off again, the store intent below is recorded even though nothing handles
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // "0" ids go straight to the next house banner, which wraps to the first entry.
        ads.bannerAdUnitId = "0";
        ads.fallbackBannerAdUnitId = "0";
        ads.loadAdmobBanner(activity, bar, false);
        // From index 1, one step gives 2, which wraps to 0 with two entries, so the first banner,
        // com.first, is shown.
        assertEquals(0, settings.bannerIndex);
        assertEquals("market://details?id=com.first", clickTarget(bar.getChildAt(0)));
    }

    @Test
    public void interstitialsShareOneCooldown() throws Exception {
        ads.interstitialAdUnitId = "unit";
        // A "0" fallback id skips the second request, so the failure of "unit" ends the attempt.
        ads.fallbackInterstitialAdUnitId = "0";
        ads.loadInterstitial(activity, false);
        // interstitialLoaded turns true only once the attempt ends, even without an ad, as
        // interstitialAd staying null shows: it is a done flag, not a filled flag.
        assertFalse(ads.interstitialLoaded);
        idle();
        assertTrue(ads.interstitialLoaded); // the attempt ended: StartActivity may go on
        assertNull(ads.interstitialAd);

        // Interstitial images are given by full path, the other form houseAd supports.
        settings.interstitialAds.add(houseAd("com.house.one", "i0.png", true));
        settings.interstitialAds.add(houseAd("com.house.two", "i1.png", true));
        Intent started = null;
        // Not every call shows something, so up to 100 calls are made until one starts an
        // activity.
        for (int i = 0; i < 100 && started == null; i++) {
            ads.showInterstitial(activity);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(AdsInterstitial.class.getName(), started.getComponent().getClassName());
        // Once an ad has shown, the shared cooldown blocks further calls from starting anything.
        for (int i = 0; i < 20; i++) ads.showInterstitial(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Moving the looper clock 41 s runs the delayed reset, so the cooldown is no longer than
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(ads.canShowInterstitial);

        // The house interstitial shows the next stored image; a tap opens its store page and closes.
        AdsInterstitial house = Robolectric.buildActivity(AdsInterstitial.class, started).setup().get();
        awaitImage(house.adImage);
        house.adImage.performClick();
        assertEquals("market://details?id=com.house.two", shadowOf(house).getNextStartedActivity().getDataString());
        assertTrue(house.isFinishing());
        AdsInterstitial again = Robolectric.buildActivity(AdsInterstitial.class, started).setup().get();
        assertEquals(0, settings.interstitialIndex);
        // The close button finishes the screen without opening a store page.
        again.closeButton.performClick();
        assertTrue(again.isFinishing());

        // A held ad comes before the house ad; its dismissal reloads and restarts the cooldown.
        InterstitialAd held = new InterstitialAd();
        // handedIn supplies the ad the next load reports; assertSame below checks that AdManager
        // keeps that exact object.
        InterstitialAd.handedIn = held;
        ads.loadInterstitial(activity, false);
        idle();
        assertSame(held, ads.interstitialAd);
        // A held ad is shown in the activity through its own show call, so no AdsInterstitial
        // intent is recorded.
        for (int i = 0; i < 100 && held.shownIn == null; i++) ads.showInterstitial(activity);
        assertSame(activity, held.shownIn);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Calling the dismissal callback directly, as the ad does on close, reloads and restarts
        // the cooldown, so canShowInterstitial is false again.
        held.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        assertFalse(ads.canShowInterstitial);
    }

    /**
     * Returns null for a hidden field, so a field that should be visible shows up as "null" in the
     * joined string instead of as stale text.
     */
    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void nativeSlotsBindAHeldAdElseAHouseBanner() throws Exception {
        NativeAd ad = new NativeAd();
        ad.headline = "Head";
        ad.body = "Body";
        ad.callToAction = "Install";
        ad.icon = new NativeAd.Image(new ColorDrawable(Color.RED));
        ad.price = "Free";
        ad.starRating = 4.5;
        ad.advertiser = "Maker";
        ad.store = "Store";
        // Reporting the ad through NativeAdLoadHelper stores it and sets settings.useAds, the flag
        // the drawer and gallery timers poll for.
        new NativeAdLoadHelper(ads).onNativeAdLoaded(ad);
        assertTrue(settings.useAds);
        FrameLayout slot = new FrameLayout(activity);
        ads.populateNativeAd(activity, slot, R.layout.native_list);
        NativeAdView view = (NativeAdView) slot.getChildAt(0);
        assertSame(ad, view.getNativeAd());
        assertEquals("Head Body Install Free Maker Store", text(view, R.id.ad_headline) + " " + text(view, R.id.ad_body) + " "
                + text(view, R.id.ad_call_to_action) + " " + text(view, R.id.ad_price) + " " + text(view, R.id.ad_advertiser) + " " + text(view, R.id.ad_store));
        // starRating 4.5 reaches the RatingBar as a float; a delta of 0 requires an exact match.
        assertEquals(4.5f, ((RatingBar) view.findViewById(R.id.ad_stars)).getRating(), 0f);
        assertSame(ad.icon.getDrawable(), ((ImageView) view.findViewById(R.id.ad_icon)).getDrawable());

        NativeAd bare = new NativeAd();
        bare.headline = "Only";
        // Assigning the field directly skips the helper; populateNativeAd binds whatever
        // ads.nativeAd holds at call time.
        ads.nativeAd = bare;
        ads.populateNativeAd(activity, slot, R.layout.native_browse);
        view = (NativeAdView) slot.getChildAt(0);
        assertEquals("Only", text(view, R.id.ad_headline));
        // Each optional field this ad lacks must be GONE, not just left empty.
        for (int id : new int[]{R.id.ad_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_advertiser, R.id.ad_store})
            assertEquals(View.GONE, view.findViewById(id).getVisibility());

        // The progress dialog's slot holds the native ad once one is held.
        CompressProgressDialog progress = new CompressProgressDialog(activity);
        progress.show();
        assertTrue(progress.adContainer.getChildAt(0) instanceof NativeAdView);
        // LoaderDialog's safe show and dismiss are run with a native ad held, as the progress
        // dialog above is.
        LoaderDialog loader = new LoaderDialog(activity);
        loader.showSafely();
        assertTrue(loader.isShowing());
        loader.dismissSafely();

        // Without a native ad: the small house banner for native_list, the large one elsewhere.
        ads.nativeAd = null;
        settings.bannerAds.add(houseAd("com.small", "s.png", false));
        settings.largeBannerAds.add(houseAd("com.large", "l.png", false));
        ads.populateNativeAd(activity, slot, R.layout.native_list);
        assertEquals("market://details?id=com.small", clickTarget(slot.getChildAt(0)));
        // native_progress is not native_list, so the slot takes the large banner list.
        ads.populateNativeAd(activity, slot, R.layout.native_progress);
        assertEquals("market://details?id=com.large", clickTarget(slot.getChildAt(0)));
    }
}
