/*
 * Builds the contacts net with an 8 Å threshold from three frames of three atoms, which gain two
 * contacts and then lose them. It then checks the places, transitions, header, times and arc count
 * that the builder writes.
 */
package soldano.Contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import soldano.Pliki;

public class TworzSiecTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void kontaktPowstajeIZnika() throws Exception {
        File dir = tmp.getRoot();
        // Gaps of 10, 10 and 20 Å leave no pair within 8 Å, so this frame's contact map is the
        // empty key.
        double[][] daleko = {{0, 0, 0}, {10, 0, 0}, {20, 0, 0}};
        // Atoms 0 and 1 come to exactly 8 Å, atoms 1 and 2 to 6 Å.
        double[][] blisko = {{2, 0, 0}, {10, 0, 0}, {16, 0, 0}};
        Pliki.trajektoria(dir, "a.pdb", new double[][][] {daleko, blisko, daleko});

        TworzSiec ts = new TworzSiec(dir.getAbsolutePath(), 8);
        ts.tworzenie();
        ts.koniec();

        File alg = new File(dir, "alg4");
        // The start place, place 0, is not listed; places 1 and 2 hold the empty map and the map
        // with both contacts.
        assertEquals(Arrays.asList("p 1 : ", "p 2 :  0-1, 1-2,"), Pliki.linie(alg, "mNazwy.txt"));
        assertEquals(Arrays.asList(
                "t 0 : z: p0 , do: p1",
                "t 1 : z: p1 , do: p2",
                "t 2 : z: p2 , do: p1"), Pliki.linie(alg, "tNazwy.txt"));
        // przes: 6 is the three atoms times two.
        assertEquals(Arrays.asList("4", "tranz: 2 miejsca: 2 przes: 6", "t 0 wys: 1", "t 1 wys: 1",
                "t 2 wys: 1"), Pliki.linie(alg, "wystapienia.txt"));
        // The return to the empty map is the frame with index 2.
        assertEquals("t 2 czas: 2", Pliki.linie(alg, "czasy.txt").get(2));
        assertEquals(6, Pliki.luki(alg).size());
        for (String plik : new String[] {"wysMiejsca.txt", "wystapieniaPlikiMiejsca.txt", "plikiIloscMiejsc.txt"}) {
            assertTrue(plik, new File(alg, plik).length() > 0);
        }
    }
}
