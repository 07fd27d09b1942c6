// Stand-in for the mobile ads SDK: native ad request settings.
package unnamed;

import java.util.HashSet;

public class AdRequestConfig {

    public HashSet<String> testDevices = new HashSet<String>();
}
