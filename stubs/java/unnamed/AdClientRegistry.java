// Stand-in for the mobile ads SDK: registry holding the shared loader factory.
package unnamed;

public class AdClientRegistry {

    public static AdClientRegistry instance = new AdClientRegistry();

    // Only passed on to AdLoaderCreation
    public Object loaderFactory = new Object();
}
