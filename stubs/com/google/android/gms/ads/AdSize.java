// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdSize (not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Anchored adaptive banner for widthDp: the ideal height for that width, capped at 90 dp and
     * at 15% of the screen height, and never below 50 dp; INVALID when the screen is unknown.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources resources = app.getResources();
        DisplayMetrics metrics = resources != null ? resources.getDisplayMetrics() : null;
        if (metrics == null || resources.getConfiguration() == null) return INVALID;
        int heightDp = Math.round(metrics.heightPixels / metrics.density);
        int maxHeight = Math.min(90, Math.round(heightDp * 0.15f));
        int idealHeight;
        if (widthDp > 655) idealHeight = Math.round((widthDp / 728.0f) * 90f);
        else if (widthDp > 632) idealHeight = 81;
        else if (widthDp > 526) idealHeight = Math.round((widthDp / 468.0f) * 60f);
        else if (widthDp > 432) idealHeight = 68;
        else idealHeight = Math.round((widthDp / 320.0f) * 50f);
        return new AdSize(widthDp, Math.max(Math.min(idealHeight, maxHeight), 50));
    }
}
