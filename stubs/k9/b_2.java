// Stand-in for the Unity Ads SCAR adapter's IScarLoadListener (not served here; keeps the name the project code uses).
package k9;

public interface b_2 {
    void onAdLoaded();
}
