// Stand-in for the Unity Ads SCAR adapter's SignalsStorage (not served here).
package com.unity3d.scar.adapter.common.signals;

import com.unity3d.scar.adapter.v2000.signals.QueryInfoMetadata;

import java.util.HashMap;
import java.util.Map;

public class SignalsStorage {
    /** Query info by placement id. */
    public Map<String, QueryInfoMetadata> queryInfoMap = new HashMap<>();
}
