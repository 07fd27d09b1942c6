// Stand-in for the mobile ads SDK: interstitial (full-screen) ad.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FullScreenAd {

    public Context context;
    public String adUnitId;
    public boolean loaded;
    public AdEventListener listener;

    public FullScreenAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    // Loads at once, unless the ad unit id is empty
    public void loadAd(AdLoadRequest request) {
        loaded = adUnitId != null && adUnitId.length() > 0;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Uses the ad up; the close goes to the listener set when the post runs
    public void show() {
        // Unlike the SDK's interstitial, this stub shows nothing on screen: it uses up the load
        // and posts onAdClosed straight away.
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
