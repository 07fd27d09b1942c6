// Stand-in for the mobile ads SDK: turns a request into what the loader takes.
package unnamed;

import android.content.Context;

public class AdRequestParcels {

    public static AdRequestData fromRequest(Context context, AdRequestData request) {
        return request;
    }
}
