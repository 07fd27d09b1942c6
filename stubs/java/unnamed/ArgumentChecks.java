// Stand-in for the mobile ads SDK: argument checks.
package unnamed;

public class ArgumentChecks {

    public static Object checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
