// Stand-in for the mobile ads SDK: wraps an ad event listener.
package unnamed;

public class AdEventListenerBridge {

    public AdEventListener listener;

    public AdEventListenerBridge(AdEventListener listener) {
        this.listener = listener;
    }
}
