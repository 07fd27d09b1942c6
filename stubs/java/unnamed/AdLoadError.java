// Stand-in for the mobile ads SDK: an ad load failure.
package unnamed;

public class AdLoadError {
}
