// Stand-in for the mobile ads SDK: interstitial ad request.
package unnamed;

public class AdLoadRequest {

    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
