// Stand-in for the mobile ads SDK: logging helpers.
package unnamed;

import android.util.Log;

public class AdLogger {

    public static void logWarning(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void logError(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
