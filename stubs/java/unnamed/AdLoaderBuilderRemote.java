// Stand-in for the mobile ads SDK: native ad loader builder and its loader.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzadz;

public class AdLoaderBuilderRemote {

    public String adUnitId;
    public NativeAdListenerBridge nativeListener;
    public AdEventListenerBridge adListener;

    public AdLoaderBuilderRemote(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void addNativeAdListener(NativeAdListenerBridge listener) throws RemoteException {
        nativeListener = listener;
    }

    public void setAdListener(AdEventListenerBridge listener) throws RemoteException {
        adListener = listener;
    }

    public void setNativeAdOptions(zzadz options) throws RemoteException {
    }

    public Loader build() throws RemoteException {
        return new Loader(this);
    }

    public static class Loader {

        public AdLoaderBuilderRemote builder;

        public Loader(AdLoaderBuilderRemote builder) {
            this.builder = builder;
        }

        // Serves a placeholder ad, or fails for an empty ad unit id
        public void loadAd(AdRequestData request) throws RemoteException {
            // Unlike the SDK, which fetches an ad over the network, this stub sends no request: it
            // posts an empty NativeAdContent, or a failure for an empty id.
            final boolean ok = builder.adUnitId != null && builder.adUnitId.length() > 0;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        if (builder.nativeListener != null) {
                            builder.nativeListener.listener.onNativeAdLoaded(new NativeAdContent());
                        }
                    } else if (builder.adListener != null) {
                        builder.adListener.listener.onAdFailedToLoad(new AdLoadError());
                    }
                }
            });
        }
    }
}
