// Stand-in for the mobile ads SDK: mediation adapter creator (unused).
package unnamed;

public class AdapterCreator {
}
