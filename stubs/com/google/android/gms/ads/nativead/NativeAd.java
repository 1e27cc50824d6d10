// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAd (not served here): no load fills one; a test may build one and set its fields.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/**
 * Unlike the real abstract class, this one is concrete and each asset is a public field that a
 * test sets directly; the getters just return those fields.
 */
public class NativeAd {
    public String headline, body, callToAction, price, advertiser, store;
    public Double starRating;
    public Image icon;
    public MediaContent mediaContent;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getStore() {
        return store;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }
}
