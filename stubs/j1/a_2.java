// Stand-in for the Unity Ads SCAR adapter's Utils (not served here; keeps the name the project code uses).
package j1;

import android.os.Handler;
import android.os.Looper;

public class a_2 {
    /** runOnUiThread */
    public static void c(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
