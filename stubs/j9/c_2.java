// Stand-in for the Unity Ads SCAR adapter's IAdsErrorHandler (not served here; keeps the name the project code uses).
package j9;

public interface c_2 {
}
