// Stand-in for the Unity Ads SCAR adapter's SignalsCollector (not served here).
package com.unity3d.scar.adapter.v2000.signals;

import com.unity3d.scar.adapter.common.signals.SignalsStorage;

public class SignalsCollector {
    public final SignalsStorage signalsStorage;

    public SignalsCollector(SignalsStorage signalsStorage) {
        this.signalsStorage = signalsStorage;
    }
}
