// Stand-in for the Unity Ads SCAR adapter's SignalsStorage (not served here; keeps the name the project code uses).
package y7;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
    /** Query info by placement id. */
    public Map<String, u9.b_2> a = new HashMap<>();
}
