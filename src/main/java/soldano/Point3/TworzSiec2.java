package soldano.Point3;

/**
 * Builds the "less connections" net into alg5: the places, transitions and files of
 * soldano.Point1.TworzSiec2, but each transition gets only the two arcs that move the atom's
 * token. wystapienia.txt starts with "4", the type Simulation reads such a net's arcs by.
 */
public class TworzSiec2 extends soldano.Point1.TworzSiec2 {

    public TworzSiec2(String kat, float wartOko) {
        super(kat, wartOko, "alg5", "4");
    }

    /**
     * No read loop through P_atom.
     */
    @Override
    protected void petla(int atom, int nrTranz) {
    }
}
