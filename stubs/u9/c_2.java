// Stand-in for the Unity Ads SCAR adapter's SignalsCollector (not served here; keeps the name the project code uses).
package u9;

public class c_2 {
    public final y7.e_2 signalsStorage;

    public c_2(y7.e_2 signalsStorage) {
        this.signalsStorage = signalsStorage;
    }
}
