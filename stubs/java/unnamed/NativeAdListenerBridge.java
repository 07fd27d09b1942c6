// Stand-in for the mobile ads SDK: wraps a native ad load listener.
package unnamed;

public class NativeAdListenerBridge {

    public NativeAdContent.LoadListener listener;

    public NativeAdListenerBridge(NativeAdContent.LoadListener listener) {
        this.listener = listener;
    }
}
