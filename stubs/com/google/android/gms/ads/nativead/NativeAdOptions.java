// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAdOptions (not served here): the default options (AdChoices top right).
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
