/*
 * Process-wide singleton that loads ads from several sources, shows them and falls back between
 * them. Interstitials go through a chain: a held Google Mobile Ads interstitial, then a local
 * house interstitial screen, then a loaded Unity ad. The chain is gated by canShowInterstitial,
 * which restartCooldownTimer closes for 40 seconds after a show. Banner and native requests try
 * the primary unit id, then the fallback id, and finally a house image banner taken from the
 * settings lists and drawn with Glide. SDK callbacks fill the ad and flag fields that the show
 * methods later read, so a load has to finish before a show can use its result.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dorraro.whatstatusdownload.AdsInterstitial;
import com.dorraro.whatstatusdownload.R;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.Random;

public final class AdManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static AdManager instance;

    /**
     * Timer that reopens canShowInterstitial; null until the first restart and replaced on each
     * later one.
     */
    public CountDownTimer cooldownTimer;
    public AppSettings settings;
    public NativeAd nativeAd;
    public InterstitialAd interstitialAd = null;
    /**
     * canShowInterstitial starts true, so the first eligible call can show at once.
     * interstitialLoaded is set when a load chain ends, whether or not it succeeded. unityLoaded
     * reflects only the latest Unity load.
     */
    public boolean canShowInterstitial = true, interstitialLoaded = false, unityLoaded = false;

    /**
     * An id of "0" skips that id: a primary "0" goes straight to the fallback id, and a fallback
     * "0" ends the chain.
     */
    public String bannerAdUnitId = "", interstitialAdUnitId = "", nativeAdUnitId = "";
    public String fallbackBannerAdUnitId = "", fallbackInterstitialAdUnitId = "", fallbackNativeAdUnitId = "";
    /**
     * Used for both loading and showing, so a show only finds an ad that was loaded under this
     * same id.
     */
    public String unityPlacementId = "Android_Interstitial";

    /**
     * Applied to every text view of a populated native ad.
     */
    public Typeface typeface;

    public AdManager() {
        this.cooldownTimer = null;
        // Settings are fetched once; the banner lists, indexes and screen size are read from them
        // on each call.
        this.settings = AppSettings.getInstance();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Closes the interstitial gate and reopens it 40 seconds later. Any earlier timer is cancelled
     * first, so repeated calls push the reopening back and an older timer cannot reopen the gate
     * early.
     */
    public final void restartCooldownTimer() {
        try {
            if (cooldownTimer != null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        canShowInterstitial = false;
        // 40000 ms total with 1000 ms ticks; ticks are ignored, and only onFinish changes state.
        cooldownTimer = new CountDownTimer(40000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                canShowInterstitial = true;
            }
        }.start();
    }


    /**
     * Shows at most one interstitial per call, only when the gate is open and a draw from 0..2
     * gives 0 or 1, so about two in three eligible calls try. Sources are tried in order: the held
     * Google ad, the local screen, then Unity. Every exception is caught and printed.
     */
    public final void showInterstitial(Activity activity) {
        try {
            int r = new Random().nextInt(3);
            if (canShowInterstitial && r <= 1) {
                // Counted as shown once show() returns; ShowAdCallback closes the gate later, on
                // dismissal.
                boolean adShown = true;
                try {
                    if (interstitialAd != null)
                        interstitialAd.show(activity);
                    else {
                        adShown = false;
                        // The load is asynchronous, so this call falls through to the other
                        // sources while the next one may find the new ad.
                        loadInterstitial(activity, false);
                    }
                } catch (Exception e) {
                    adShown = false;
                    loadInterstitial(activity, false);
                    e.printStackTrace();
                }

                if (!adShown) {
                    // showLocalInterstitial restarts the cooldown itself when it starts its
                    // screen.
                    if (showLocalInterstitial(activity)) {
                        adShown = true;
                    }
                }
                if (!adShown) {
                    try {
                        // With no Unity ad loaded, nothing is shown on this call;
                        // UnityShowListener handles reload and cooldown after a show.
                        if (unityLoaded)
                            UnityAds.show(activity, unityPlacementId, new UnityShowListener(this));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances settings.bannerIndex round-robin before drawing, so each call shows the next house
     * banner. For example, with 3 banners and index 2, the index wraps to 0. With an empty list,
     * the index resets to 0 and the view is left untouched.
     */
    public final void loadBrowseBanner(Context context, ImageView imageView) {
        settings.bannerIndex++;
        if (settings.bannerIndex >= settings.bannerAds.size()) {
            settings.bannerIndex = 0;
        }

        if (settings.bannerAds.size() > 0) {


            // Full screen width at a 720:120 aspect; for example, 1080 px wide gives 1080 x 180.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(settings.screenWidth, 120 * settings.screenWidth / 720, Gravity.CENTER);
            imageView.setLayoutParams(params);
            imageView.setVisibility(View.VISIBLE);

            // The entry's mimeType is used as a file name in the interstitial directory. If that
            // file exists it is loaded from disk; otherwise the same string is passed to Glide as
            // its source.
            if (new File(settings.getInterstitialDir(context) + File.separator + settings.bannerAds.get(settings.bannerIndex).mimeType).exists()) {
                com.bumptech.glide.Glide.with(context).load(new File(settings.getInterstitialDir(context) + File.separator + settings.bannerAds.get(settings.bannerIndex).mimeType)).into(imageView);
            } else {
                com.bumptech.glide.Glide.with(context).load(settings.bannerAds.get(settings.bannerIndex).mimeType).into(imageView);
            }
            // The listener captures the current index, so a click opens the store page of the
            // banner being shown.
            imageView.setOnClickListener(new ContextMarketClickListener(this, settings.bannerIndex, context));
        }
    }

    /**
     * Requests an interstitial with the primary id. On "0" or a load failure, it retries once
     * with the fallback id. A fallback failure or "0" only sets interstitialLoaded and leaves
     * interstitialAd unchanged.
     */
    public final void loadInterstitial(Context context, boolean fallback) {
        try {
            String adID = interstitialAdUnitId;
            if (fallback)
                adID = fallbackInterstitialAdUnitId;
            // For example, with primary "0" and fallback "x", this call recurses once with
            // fallback true and requests "x".
            if (adID.equals("0")) {
                if (!fallback) {
                    loadInterstitial(context, true);
                } else {
                    interstitialLoaded = true;
                }
                return;
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            // Callbacks arrive later. Because fallback is captured per call, a failed fallback
            // request sets the flag instead of recursing, which limits a call to two requests.
            InterstitialAd.load(context, adID, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    if (!fallback) {
                        loadInterstitial(context, true);
                    } else {
                        interstitialLoaded = true;
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // Replaces any ad held before; the next showInterstitial call uses this one.
                    interstitialAd = ad;
                    interstitialLoaded = true;
                    // On dismissal ShowAdCallback loads the next one and restarts the cooldown.
                    interstitialAd.setFullScreenContentCallback(new ShowAdCallback(AdManager.this, context));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same round-robin as loadBrowseBanner, but over settings.largeBannerAds with its own index.
     * The image fills the parent frame instead of keeping a fixed aspect, and its visibility is
     * not changed.
     */
    public final void loadListBanner(Context context, ImageView imageView) {
        settings.largeBannerIndex++;
        if (settings.largeBannerIndex >= settings.largeBannerAds.size()) {
            settings.largeBannerIndex = 0;
        }
        if (settings.largeBannerAds.size() > 0) {

            try {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);

                if (new File(settings.getInterstitialDir(context) + File.separator + settings.largeBannerAds.get(settings.largeBannerIndex).mimeType).exists()) {
                    com.bumptech.glide.Glide.with(context).load(new File(settings.getInterstitialDir(context) + File.separator + settings.largeBannerAds.get(settings.largeBannerIndex).mimeType)).into(imageView);
                } else {
                    com.bumptech.glide.Glide.with(context).load(settings.largeBannerAds.get(settings.largeBannerIndex).mimeType).into(imageView);
                }

                // Captures the index of the large banner drawn above.
                imageView.setOnClickListener(new ListMarketClickListener(this, settings.largeBannerIndex, context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Requests a native ad with the primary id and retries once with the fallback on "0" or a
     * load failure. No flag is set when both fail.
     */
    public final void loadNativeAd(Context context, boolean fallback) {
        String adID = nativeAdUnitId;
        if (fallback)
            adID = fallbackNativeAdUnitId;
        // A fallback "0" just returns, so nativeAd keeps whatever it held before.
        if (adID.equals("0")) {
            if (!fallback) {
                loadNativeAd(context, true);
            }
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, adID);

        // forNativeAd hands each loaded ad to this helper, which is given this manager.
        adloader.NativeAdLoadHelper loadHelper = new adloader.NativeAdLoadHelper(this);
        // Each exception while configuring the builder is only logged, and the request still
        // goes out.
        try {
            builder.forNativeAd(loadHelper);
        } catch (Exception e) {
            Log.e("AdManager", "Failed to add google native ad listener", e);
        }

        try {
            builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        } catch (Exception e) {
            Log.e("AdManager", "Failed to specify native ad options", e);
        }
        // Only failure is acted on here: a failed primary retries with the fallback, and a failed
        // fallback stops silently.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!fallback)
                    loadNativeAd(context, true);
            }

            @Override
            public void onAdLoaded() {

            }
        };
        try {
            builder.withAdListener(adListener);
        } catch (Exception e) {
            Log.e("AdManager", "Failed to set AdListener.", e);
        }

        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();

        // Sends one request; the result arrives asynchronously.
        adLoader.loadAd(adRequest);
    }


    /**
     * Clears unityLoaded before requesting, so showInterstitial skips Unity until this load
     * succeeds; a failed load leaves it false.
     */
    public final void loadUnityAd() {
        unityLoaded = false;
        UnityAds.load(unityPlacementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {
                unityLoaded = true;
            }

            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                unityLoaded = false;
            }
        });
    }

    /**
     * Adds a Google banner for the primary id, then for the fallback id. When the fallback is "0"
     * or also fails, the frame is cleared and filled with a house banner from loadBrowseBanner.
     */
    public final void loadAdmobBanner(Context context, FrameLayout bannerFrame, boolean fallback) {


        String adID = bannerAdUnitId;
        if (fallback)
            adID = fallbackBannerAdUnitId;
        if (adID.equals("0")) {
            if (!fallback)
                loadAdmobBanner(context, bannerFrame, true);
            else
                try {
                    bannerFrame.removeAllViews();
                    ImageView bannerImage = new ImageView(context);
                    bannerFrame.addView(bannerImage);
                    loadBrowseBanner(context, bannerImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return;
        }


        // A new AdView is added on each call; the frame is cleared only on the house-banner path.
        AdView mAdView = new AdView(context);
        mAdView.setAdUnitId(adID);
        // settings.adSize, when set, is used as the size in place of the default.
        if (settings.adSize != null)
            mAdView.setAdSize(settings.adSize);
        else
            mAdView.setAdSize(AdSize.SMART_BANNER);

        // Bottom-centred and wrap-content, so the banner keeps its own ad size inside the frame.
        bannerFrame.addView(mAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mAdView.loadAd(adRequestBuilder.build());
        // A primary failure moves to the fallback id, and a fallback failure replaces the frame's
        // content with a house banner.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!fallback)
                    loadAdmobBanner(context, bannerFrame, true);
                else
                    try {
                        bannerFrame.removeAllViews();
                        ImageView bannerImage = new ImageView(context);
                        bannerFrame.addView(bannerImage);
                        loadBrowseBanner(context, bannerImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });
    }

    /**
     * Starts the AdsInterstitial screen when the entry at settings.interstitialIndex exists on
     * disk, then restarts the cooldown; returns whether it started it. When a Unity ad is loaded,
     * a draw of 0 skips this step so Unity gets a turn. With no Unity ad loaded, it always tries.
     * The path checked is the entry's mimeType as given, not joined to the interstitial directory.
     */
    public final boolean showLocalInterstitial(Activity activity) {
        int r = new Random().nextInt(2);
        boolean shown = false;
        if (r != 0 || !unityLoaded) {
            if (this.settings.interstitialAds != null) {
                if (this.settings.interstitialAds.size() > 0) {
                    try {
                        // An index out of range or a missing file leaves shown false; an exception
                        // is printed.
                        if (new File(this.settings.interstitialAds.get(this.settings.interstitialIndex).mimeType).exists()) {
                            activity.startActivity(new Intent(activity, AdsInterstitial.class));
                            shown = true;
                            restartCooldownTimer();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return shown;
    }

    /**
     * Renders the native ad already held into adFrame with the given layout, then requests the
     * next one, so each call shows the result of an earlier load. If no ad is held or rendering
     * throws, the frame gets a house banner instead: native_list uses loadBrowseBanner, and any
     * other layout uses loadListBanner.
     */
    public final void populateNativeAd(Context context, FrameLayout adFrame, int layout) {

        try {


            adFrame.removeAllViews();

            if (nativeAd != null) {
                // Inflated without a parent, so the layout's root params are not applied; the
                // frame's defaults apply once it is added.
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layout, null);

                // Locate the view that will hold the headline, set its text, and use the
// NativeAd object to register the native ad's UI.
                ImageView adIcon = adView.findViewById(R.id.ad_icon);
                TextView adHeadline = (TextView) adView.findViewById(R.id.ad_headline);
                TextView adBody = (TextView) adView.findViewById(R.id.ad_body);
                AppCompatRatingBar adRating = (AppCompatRatingBar) adView.findViewById(R.id.ad_stars);
                TextView adPrice = (TextView) adView.findViewById(R.id.ad_price);
                TextView adAdvertiser = (TextView) adView.findViewById(R.id.ad_advertiser);
                TextView adStore = (TextView) adView.findViewById(R.id.ad_store);
                Button adCallToAction = (Button) adView.findViewById(R.id.ad_call_to_action);


                MediaView mediaView = adView.findViewById(R.id.ad_media);

                adHeadline.setTypeface(typeface);
                adBody.setTypeface(typeface);
                adPrice.setTypeface(typeface);
                adCallToAction.setTypeface(typeface);
                adAdvertiser.setTypeface(typeface);
                adStore.setTypeface(typeface);


                if (layout == R.layout.native_browse) {
                    // For example, a 1080 px wide screen gives a 72 px tall button (1080 / 3 / 5).
                    int height = settings.screenWidth / 3 / 5;
                    adCallToAction.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                } else if (layout == R.layout.native_list) {
                    // Sizes scale from a 720 x 1280 reference. On 1080 x 1920, the headline is 48
                    // px, the icon 120 px square, and each side margin 15 px.
                    adHeadline.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * settings.screenWidth / 720);
                    int w = 80 * settings.screenHeight / 1280;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
                    layoutParams.leftMargin = (10 * settings.screenWidth) / 720;
                    layoutParams.rightMargin = (10 * settings.screenWidth) / 720;
                    adIcon.setLayoutParams(layoutParams);
                }


                adFrame.addView(adView);

                // Each asset view is registered with the NativeAdView so the SDK can attribute
                // clicks and impressions to it.
                adView.setMediaView(mediaView);

                adView.setHeadlineView(adHeadline);
                adView.setBodyView(adBody);
                adView.setCallToActionView(adCallToAction);
                adView.setIconView(adIcon);
                adView.setPriceView(adPrice);
                adView.setStarRatingView(adRating);
                adView.setAdvertiserView(adAdvertiser);
                adView.setStoreView(adStore);

                // Each field read may throw an exception. It is logged and the field treated as
                // null, so one failing field does not drop the whole ad.
                MediaContent mediaContent;
                try {
                    if (nativeAd.getMediaContent() != null) {
                        mediaContent = nativeAd.getMediaContent();
                    } else {
                        mediaContent = null;
                    }
                } catch (Exception e) {
                    Log.e("AdManager", "", e);
                    mediaContent = null;
                }
                mediaView.setMediaContent(mediaContent);

                String headline;
                try {
                    headline = nativeAd.getHeadline();
                } catch (Exception e) {
                    Log.e("AdManager", "", e);
                    headline = null;
                }
                adHeadline.setText(headline);

                String body;
                try {
                    body = nativeAd.getBody();
                } catch (Exception e) {
                    Log.e("AdManager", "", e);
                    body = null;
                }
                adBody.setText(body);

                String callToAction;
                try {
                    callToAction = nativeAd.getCallToAction();
                } catch (Exception e) {
                    Log.e("AdManager", "", e);
                    callToAction = null;
                }
                adCallToAction.setText(callToAction);

                // Icon and star rating are read outside the per-field guards; an exception there
                // reaches the outer catch, which swaps in a house banner.
                if (nativeAd.getIcon() == null) {
                    adIcon.setVisibility(View.GONE);
                } else {
                    try {
                        adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String price;
                try {
                    price = nativeAd.getPrice();
                } catch (Exception e) {
                    Log.e("AdManager", "", e);
                    price = null;
                }
                // Optional fields are hidden when null and otherwise shown, with the value read a
                // second time for the text.
                if (price == null) {
                    adPrice.setVisibility(View.GONE);
                } else {
                    adPrice.setVisibility(View.VISIBLE);
                    String priceText;
                    try {
                        priceText = nativeAd.getPrice();
                    } catch (Exception e) {
                        Log.e("AdManager", "", e);
                        priceText = null;
                    }
                    adPrice.setText(priceText);
                }


                // The rating bar is hidden without a rating, and otherwise shows the value as a
                // float.
                if (nativeAd.getStarRating() == null) {
                    adRating.setVisibility(View.GONE);
                } else {
                    adRating.setRating(nativeAd.getStarRating().floatValue());
                    adRating.setVisibility(View.VISIBLE);
                }

                String advertiser;
                try {
                    advertiser = nativeAd.getAdvertiser();
                } catch (Exception e) {
                    Log.e("AdManager", "", e);
                    advertiser = null;
                }
                if (advertiser == null) {
                    adAdvertiser.setVisibility(View.GONE);
                } else {
                    String advertiserText;
                    try {
                        advertiserText = nativeAd.getAdvertiser();
                    } catch (Exception e) {
                        Log.e("AdManager", "", e);
                        advertiserText = null;
                    }
                    adAdvertiser.setText("" + advertiserText);
                    adAdvertiser.setVisibility(View.VISIBLE);
                }

                String store;
                try {
                    store = nativeAd.getStore();
                } catch (Exception e) {
                    Log.e("AdManager", "", e);
                    store = null;
                }
                if (store == null) {
                    adStore.setVisibility(View.GONE);
                } else {
                    String storeText;
                    try {
                        storeText = nativeAd.getStore();
                    } catch (Exception e) {
                        Log.e("AdManager", "", e);
                        storeText = null;
                    }
                    adStore.setText("" + storeText);
                    adStore.setVisibility(View.VISIBLE);
                }


                // This method tells the Google Mobile Ads SDK that you have finished populating your
                // native ad view with this native ad.
                adView.setNativeAd(nativeAd);
            } else {
                // No native ad loaded yet: show a house banner instead
                if (layout == R.layout.native_list) {
                    try {
                        // native_list falls back to the fixed-aspect banner; other layouts get the
                        // frame-filling large banner.
                        adFrame.removeAllViews();
                        ImageView bannerImage = new ImageView(context);
                        adFrame.addView(bannerImage);
                        loadBrowseBanner(context, bannerImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        adFrame.removeAllViews();
                        ImageView bannerImage = new ImageView(context);
                        adFrame.addView(bannerImage);
                        loadListBanner(context, bannerImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            // Same fallback as when no ad is held. The frame is cleared first because a partly
            // built ad view may already be attached.
            e.printStackTrace();
            try {
                if (layout == R.layout.native_list) {
                    try {
                        adFrame.removeAllViews();
                        ImageView bannerImage = new ImageView(context);
                        adFrame.addView(bannerImage);
                        loadBrowseBanner(context, bannerImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        adFrame.removeAllViews();
                        ImageView bannerImage = new ImageView(context);
                        adFrame.addView(bannerImage);
                        loadListBanner(context, bannerImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // Runs after both the rendered and the fallback path, requesting the ad that the next call
        // will render.
        loadNativeAd(context, false);
    }


}
