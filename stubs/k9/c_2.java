// Stand-in for the Unity Ads SCAR adapter's ScarAdMetadata (not served here; keeps the name the project code uses).
package k9;

public class c_2 {
    /** Placement id. */
    public final String a;
    /** Ad unit id. */
    public final String b;

    public c_2(String placementId, String adUnitId) {
        this.a = placementId;
        this.b = adUnitId;
    }
}
