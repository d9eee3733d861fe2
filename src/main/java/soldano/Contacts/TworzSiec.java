package soldano.Contacts;

import java.util.ArrayList;

/**
 * Builds the "contacts" net into alg4: the state net of soldano.Conformation.TworzSiec, where a
 * frame's state is its contact map, the pairs of atoms i < j whose CA atoms lie at most odl Å
 * apart. Two frames share a place only when their maps are equal.
 */
public class TworzSiec extends soldano.Conformation.TworzSiec {

    private int odl;

    public TworzSiec(String kat, int odl) {
        super(kat, "alg4", "4");
        this.odl = odl;
    }

    /**
     * The contact pairs of the first ilosc atoms, e.g. " 0-3, 1-4,".
     */
    @Override
    protected String klucz(ArrayList wsp) {
        String klucz = "";
        for (int i = 0; i < ilosc; i++) {
            double[] a = (double[]) wsp.get(i);
            for (int j = i + 1; j < ilosc; j++) {
                double[] b = (double[]) wsp.get(j);
                double dx = a[1] - b[1];
                double dy = a[2] - b[2];
                double dz = a[3] - b[3];
                if (dx * dx + dy * dy + dz * dz <= odl * odl) {
                    klucz += " " + i + "-" + j + ",";
                }
            }
        }
        return klucz;
    }

    /**
     * The place with the same contact map, or -1. The start place 0 is skipped.
     */
    @Override
    protected int czyZawiera(ArrayList wsp) {
        String klucz = klucz(wsp);
        for (int i = 1; i < mapaM.size(); i++) {
            if (klucz.equals(mapaM.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Simulation reads the atom count n of a type 4 net from "przes: 2n".
     */
    @Override
    protected String naglowek() {
        return super.naglowek() + " przes: " + ilosc * 2;
    }
}
