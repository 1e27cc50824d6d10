// Stand-in for the Unity Ads SCAR adapter's QueryInfoMetadata (not served here; keeps the name the project code uses).
package u9;

public class b_2 {
    public final String placementId;

    public b_2(String placementId) {
        this.placementId = placementId;
    }
}
