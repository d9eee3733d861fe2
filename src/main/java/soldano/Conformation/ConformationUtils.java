package soldano.Conformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry for matching a frame against a stored conformation: centres of mass, the summed squared
 * distance between two structures, and rotations of a structure kept as x,y,z triples.
 */
public class ConformationUtils {

    /**
     * The base rotation step, 10 degrees. The rotation search tries multiples of it.
     */
    private static final double PODSTAWA_KAT = Math.PI / 18;

    /**
     * Mean of entries {index, x, y, z}, returned in slots 1..3 like the entries themselves.
     */
    public double[] centerOfMass(List<double[]> atoms) {
        double[] srodek = new double[4];
        for (double[] tab : atoms) {
            for (int k = 1; k <= 3; k++) {
                srodek[k] += tab[k] / atoms.size();
            }
        }
        return srodek;
    }

    /**
     * Mean of a list of x,y,z triples, returned in slots 0..2.
     */
    public double[] centerOfMassList(List<Double> wsp) {
        double[] srodek = new double[3];
        int m = wsp.size() / 3;
        for (int i = 0; i < wsp.size(); i++) {
            srodek[i % 3] += wsp.get(i) / m;
        }
        return srodek;
    }

    /**
     * Sum over k of the squared distance between triple k and atom k's slots 1..3. The caller
     * divides by the atom count and takes the square root.
     */
    public double calcRmsd(List<Double> wspPrzes, List<double[]> wsp) {
        double suma = 0;
        for (int k = 0; k < wsp.size(); k++) {
            double[] tab = wsp.get(k);
            for (int os = 0; os < 3; os++) {
                double d = wspPrzes.get(k * 3 + os) - tab[os + 1];
                suma += d * d;
            }
        }
        return suma;
    }

    public double getPodstawaKat() {
        return PODSTAWA_KAT;
    }

    /**
     * Returns a new list with every triple rotated by kat radians about each flagged axis, X
     * first, then Y, then Z.
     */
    public List<Double> obroc(List<Double> wsp, double kat, boolean osX, boolean osY, boolean osZ) {
        double cos = Math.cos(kat);
        double sin = Math.sin(kat);
        List<Double> wynik = new ArrayList<Double>();
        for (int i = 0; i < wsp.size(); i += 3) {
            double x = wsp.get(i);
            double y = wsp.get(i + 1);
            double z = wsp.get(i + 2);
            double t;
            if (osX) {
                t = y * cos - z * sin;
                z = y * sin + z * cos;
                y = t;
            }
            if (osY) {
                t = x * cos + z * sin;
                z = z * cos - x * sin;
                x = t;
            }
            if (osZ) {
                t = x * cos - y * sin;
                y = x * sin + y * cos;
                x = t;
            }
            wynik.add(x);
            wynik.add(y);
            wynik.add(z);
        }
        return wynik;
    }
}
