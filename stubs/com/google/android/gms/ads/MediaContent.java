// Stand-in for Google Mobile Ads com.google.android.gms.ads.MediaContent (not served here).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
