// Stand-in for the Unity Ads SCAR adapter's IAdsErrorHandler (not served here).
package com.unity3d.scar.adapter.common;

public interface IAdsErrorHandler {
}
