// Stand-in for the Unity Ads SCAR adapter's IScarLoadListener (not served here).
package com.unity3d.scar.adapter.common.scarads;

public interface IScarLoadListener {
    void onAdLoaded();
}
