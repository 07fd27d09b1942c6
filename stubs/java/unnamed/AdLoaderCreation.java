// Stand-in for the mobile ads SDK: creates the native ad loader builder.
package unnamed;

import android.content.Context;

public class AdLoaderCreation {

    public String adUnitId;

    public AdLoaderCreation(Object loaderFactory, Context context, String adUnitId, AdapterCreator adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public Object create(Context context, boolean unused) {
        return new AdLoaderBuilderRemote(adUnitId);
    }
}
