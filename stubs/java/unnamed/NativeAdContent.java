// Stand-in for the mobile ads SDK: a loaded (placeholder) native ad.
package unnamed;

public class NativeAdContent {

    public interface LoadListener {
        void onNativeAdLoaded(NativeAdContent nativeAd);
    }
}
