// Stand-in for the mobile ads SDK: native ad request.
package unnamed;

public class AdRequestData {

    public AdRequestConfig config;

    public AdRequestData(AdRequestConfig config) {
        this.config = config;
    }
}
