package soldano.Conformation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import soldano.Pliki;

public class TworzSiecTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A helix of 12 CA atoms, 1.5 Å rise per residue.
     */
    private static double[][] helisa() {
        double[][] wsp = new double[12][];
        for (int k = 0; k < 12; k++) {
            wsp[k] = new double[] {2.3 * Math.cos(k * 1.75), 2.3 * Math.sin(k * 1.75), 1.5 * k};
        }
        return wsp;
    }

    /**
     * The second half of the helix bent away along x, a real change of conformation.
     */
    private static double[][] zgieta() {
        double[][] wsp = helisa();
        for (int k = 6; k < 12; k++) {
            wsp[k][0] += 3.0 * (k - 6);
        }
        return wsp;
    }

    private static double[][] przesun(double[][] wsp, double d) {
        double[][] nowe = new double[wsp.length][];
        for (int k = 0; k < wsp.length; k++) {
            nowe[k] = new double[] {wsp[k][0] + d, wsp[k][1] - d, wsp[k][2] + d / 2};
        }
        return nowe;
    }

    private File zbuduj(double prog, int alg) {
        TworzSiec ts = new TworzSiec(tmp.getRoot().getAbsolutePath(), prog, alg);
        ts.tworzenie();
        ts.koniec();
        return new File(tmp.getRoot(), "alg3-");
    }

    @Test
    public void siecKonformacjiKazdymAlgorytmem() throws Exception {
        File dir = tmp.getRoot();
        Pliki.trajektoria(dir, "a.pdb", new double[][][] {helisa(), przesun(helisa(), 7), zgieta()});
        Pliki.trajektoria(dir, "b.pdb", new double[][][] {zgieta(), helisa()});
        for (int alg = 0; alg <= 2; alg++) {
            File wynik = zbuduj(2.0, alg);
            // The shifted frame stays in the helix's place, the bent one gets a place of its own,
            // and b.pdb starts in the bent place and returns to the helix.
            assertEquals("alg " + alg, Arrays.asList(
                    "t 0 : z: p0 , do: p1",
                    "t 1 : z: p1 , do: p2",
                    "t 2 : z: p0 , do: p2",
                    "t 3 : z: p2 , do: p1"), Pliki.linie(wynik, "tNazwy.txt"));
            assertEquals(Arrays.asList("3", "tranz: 3 miejsca: 2", "t 0 wys: 1", "t 1 wys: 1",
                    "t 2 wys: 1", "t 3 wys: 1"), Pliki.linie(wynik, "wystapienia.txt"));
            assertEquals(2, Pliki.linie(wynik, "mNazwy.txt").size());
            assertEquals("t 3 czas: 1", Pliki.linie(wynik, "czasy.txt").get(3));
            assertEquals(8, Pliki.luki(wynik).size());
        }
    }

    @Test
    public void klatkiModeliIPlikBezEnd() throws Exception {
        List<String> a = new ArrayList<>();
        for (double[][] klatka : new double[][][] {helisa(), zgieta()}) {
            for (int k = 0; k < klatka.length; k++) {
                a.add(Pliki.atom(k + 1, klatka[k]));
            }
            a.add("ENDMDL");
        }
        a.add("END");
        Files.write(new File(tmp.getRoot(), "a.pdb").toPath(), a);
        Files.write(new File(tmp.getRoot(), "b.pdb").toPath(), a.subList(0, 12));
        // Each frame counts once in its place: the helix in both files, the bent one in a.pdb.
        assertEquals(Arrays.asList("p 0 wys: 1", "p 1 wys: 2", "p 2 wys: 1"),
                Pliki.linie(zbuduj(2.0, 0), "wysMiejsca.txt"));
        // A missing file reads as an empty one.
        assertEquals(0, new CzytaniePdb("brak.pdb", tmp.getRoot()).zwrocWszystkie().size());
    }

    /**
     * The no-argument builder reads the .pdb files of the working folder, alignment 0.
     */
    @Test
    public void bezArgumentowCzytaKatalogRoboczy() throws Exception {
        Pliki.trajektoria(tmp.getRoot(), "a.pdb", new double[][][] {helisa(), zgieta()});
        String roboczy = System.getProperty("user.dir");
        System.setProperty("user.dir", tmp.getRoot().getAbsolutePath());
        try {
            TworzSiec ts = new TworzSiec();
            ts.tworzenie();
            ts.koniec();
        } finally {
            System.setProperty("user.dir", roboczy);
        }
        // Within the default threshold of 5 Å the bent frame joins the helix's place.
        assertEquals(Arrays.asList("p 0 wys: 1", "p 1 wys: 2"),
                Pliki.linie(new File(tmp.getRoot(), "alg3-"), "wysMiejsca.txt"));
    }

    @Test
    public void progDecydujeONowymMiejscu() throws Exception {
        Pliki.trajektoria(tmp.getRoot(), "a.pdb", new double[][][] {helisa(), zgieta()});
        File wynik = zbuduj(10.0, 0);
        assertEquals(1, Pliki.linie(wynik, "mNazwy.txt").size());
        assertEquals(Arrays.asList("t 0 : z: p0 , do: p1"), Pliki.linie(wynik, "tNazwy.txt"));
    }

    /**
     * wsp turned by kat about each axis in osie (0 = x, 1 = y, 2 = z) in turn, through its centre
     * of mass, in the order and direction ConformationUtils.obroc turns.
     */
    private static double[][] obroc(double[][] wsp, double kat, int... osie) {
        double[] c = new double[3];
        for (double[] atom : wsp) {
            for (int i = 0; i < 3; i++) {
                c[i] += atom[i] / wsp.length;
            }
        }
        double[][] nowe = new double[wsp.length][];
        for (int k = 0; k < wsp.length; k++) {
            double[] p = {wsp[k][0] - c[0], wsp[k][1] - c[1], wsp[k][2] - c[2]};
            for (int os : osie) {
                int a = (os + 1) % 3;
                int b = (os + 2) % 3;
                double t = p[a] * Math.cos(kat) - p[b] * Math.sin(kat);
                p[b] = p[a] * Math.sin(kat) + p[b] * Math.cos(kat);
                p[a] = t;
            }
            nowe[k] = new double[] {p[0] + c[0], p[1] + c[1], p[2] + c[2]};
        }
        return nowe;
    }

    @Test
    public void obroconaKlatkaTrafiaDoSwojegoMiejsca() throws Exception {
        // The helix turned by 30 degrees about the x axis.
        Pliki.trajektoria(tmp.getRoot(), "a.pdb",
                new double[][][] {helisa(), obroc(helisa(), Math.toRadians(30), 0)});
        assertEquals(1, Pliki.linie(zbuduj(1.0, 0), "mNazwy.txt").size());
        // The helix turned by 10 degrees about x, then y, then z, matched by the rotation search
        // of both full alignments.
        Pliki.trajektoria(tmp.getRoot(), "a.pdb",
                new double[][][] {helisa(), obroc(helisa(), Math.toRadians(10), 0, 1, 2)});
        for (int alg = 0; alg <= 1; alg++) {
            assertEquals("alg " + alg, 1, Pliki.linie(zbuduj(0.3, alg), "mNazwy.txt").size());
        }
    }
}
