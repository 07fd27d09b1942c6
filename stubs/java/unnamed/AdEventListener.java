// Stand-in for the mobile ads SDK: ad event callbacks.
package unnamed;

public abstract class AdEventListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
