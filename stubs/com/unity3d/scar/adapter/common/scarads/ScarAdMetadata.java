// Stand-in for the Unity Ads SCAR adapter's ScarAdMetadata (not served here).
package com.unity3d.scar.adapter.common.scarads;

public class ScarAdMetadata {
    private final String placementId;
    private final String adUnitId;

    public ScarAdMetadata(String placementId, String adUnitId) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
