// Stand-in for the mobile ads SDK: built native ad loader with its context.
package unnamed;

import android.content.Context;

public class AdLoaderHandle {

    public Context context;
    public AdLoaderBuilderRemote.Loader loader;

    public AdLoaderHandle(Context context, AdLoaderBuilderRemote.Loader loader) {
        this.context = context;
        this.loader = loader;
    }
}
