// Stand-in for the mobile ads SDK: native ad options (none).
package unnamed;

public class NativeAdSettings {

    public static class Builder {
        public NativeAdSettings build() {
            return new NativeAdSettings();
        }
    }
}
