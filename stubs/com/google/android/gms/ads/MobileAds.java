// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds (not served here).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike Google Mobile Ads, where this call starts initializing the SDK.
     */
    public static void initialize(Context context) {
    }
}
