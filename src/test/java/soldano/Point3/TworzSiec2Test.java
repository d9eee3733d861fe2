/*
 * Builds a Point3 net from a two-frame, two-atom trajectory in a temporary folder, then checks
 * what lands in alg5: counts, place and transition names, times and arcs. Pliki writes the input
 * file and reads the output lines back.
 */
package soldano.Point3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import soldano.Pliki;

public class TworzSiec2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void kazdaTranzycjaMaDwaLuki() throws Exception {
        File dir = tmp.getRoot();
        Pliki.trajektoria(dir, "a.pdb", new double[][][] {
            {{3.0, 5.0, 7.0}, {7.0, 5.0, 7.0}},
            {{5.0, 5.0, 7.0}, {7.0, 5.0, 7.0}}});

        TworzSiec2 ts = new TworzSiec2(dir.getAbsolutePath(), 2f);
        ts.tworzenie();
        ts.koniec();

        File alg = new File(dir, "alg5");
        assertEquals(Arrays.asList("4", "tranz: 2 miejsca: 6 przes: 4", "t 0 wys: 1",
                "t 1 wys: 1", "t 2 wys: 1"), Pliki.linie(alg, "wystapienia.txt"));
        // The expected coordinates are the input ones rounded down to a multiple of 2 (3→2, 5→4,
        // 7→6).
        assertEquals(Arrays.asList(
                "p 4 : atom: 0 : 2.0,4.0,6.0",
                "p 5 : atom: 1 : 6.0,4.0,6.0",
                "p 6 : atom: 0 : 4.0,4.0,6.0"), Pliki.linie(alg, "mNazwy.txt"));
        // Atom 0 moves from x 3 to x 5, so transition 2 takes its token from p4 to p6.
        assertEquals("t 2 : atom: 0 , wsp do: p6 , wsp z: p4", Pliki.linie(alg, "tNazwy.txt").get(2));
        assertEquals(3, Pliki.linie(alg, "czasy.txt").size());
        // Arcs come in pairs, two per transition, so three transitions give six lines, and t2's
        // pair sits at indices 4 and 5.
        List<String> luki = Pliki.luki(alg);
        assertEquals(6, luki.size());
        assertTrue(luki.get(0).contains("\\from{T_0} \\to{P_4}"));
        assertTrue(luki.get(1).contains("\\from{P_2} \\to{T_0}"));
        assertTrue(luki.get(4).contains("\\from{T_2} \\to{P_6}"));
        assertTrue(luki.get(5).contains("\\from{P_4} \\to{T_2}"));
    }
}
