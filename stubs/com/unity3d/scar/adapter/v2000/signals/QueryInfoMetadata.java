// Stand-in for the Unity Ads SCAR adapter's QueryInfoMetadata (not served here).
package com.unity3d.scar.adapter.v2000.signals;

public class QueryInfoMetadata {
    public final String placementId;

    public QueryInfoMetadata(String placementId) {
        this.placementId = placementId;
    }
}
