/*
 * Runs net builders on the chain trajectory, simulates each net and checks the .pdb that
 * PDBgeneration writes. The checks cover the coordinates each atom is drawn at, the CONECT and END
 * lines, one model per step when markings are kept per step, and a single frame for a chosen
 * place.
 */
package soldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import soldano.Point1.TworzSiec2;

public class PDBgenerationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;

    @Before
    public void trajektoria() throws IOException {
        // Each test gets a fresh temporary folder holding only the a.pdb that Pliki.lancuch
        // writes.
        dir = tmp.getRoot();
        Pliki.lancuch(dir);
    }

    /**
     * Cells of 0.3 Å, whose coordinates are long fractions such as 2.7000001072883606.
     */
    private File punkt1() {
        // With 0.3 Å cells, x = 3 divided by the float 0.3f falls just under 10 and truncates to
        // cell 9, drawn as 2.7. y = 5, z = 7 and x = 19 give cells 16, 23 and 63, drawn as 4.8,
        // 6.9 and 18.9.
        TworzSiec2 ts = new TworzSiec2(dir.getAbsolutePath(), 0.3f);
        ts.tworzenie();
        ts.koniec();
        return new File(dir, "alg1");
    }

    /**
     * The x, y, z columns of each ATOM line.
     */
    private static List<String> atomy(File alg, String plik) throws IOException {
        List<String> wsp = new ArrayList<>();
        for (String l : Pliki.linie(alg, plik)) {
            if (l.startsWith("ATOM")) {
                // Slices the fixed PDB coordinate columns, the same ones the readers parse.
                wsp.add(l.substring(30, 38).trim() + "," + l.substring(38, 46).trim() + ","
                        + l.substring(46, 54).trim());
            }
        }
        return wsp;
    }

    @Test
    public void siecPunkt1ZMarkingiemNaKoniec() throws Exception {
        File alg = punkt1();
        new Simulation(alg, 10, 0, true).simulate();
        new PDBgeneration(alg, -1);
        // Atom 0 never leaves its first place, the first position place of the net.
        assertEquals(Arrays.asList("2.7,4.8,6.9", "18.9,4.8,6.9"), atomy(alg, "generated.pdb"));
        List<String> linie = Pliki.linie(alg, "generated.pdb");
        // A model is two ATOM lines, the CONECT joining atoms 0 and 1, then END; here the file
        // holds just one model.
        assertEquals("CONECT 0   1", linie.get(2).trim());
        assertEquals(Arrays.asList("END"), linie.subList(3, linie.size()));
    }

    @Test
    public void siecPunkt2RysujeCelOstatniejTranzycji() throws Exception {
        soldano.Point2.TworzSiec ts = new soldano.Point2.TworzSiec(dir.getAbsolutePath(), 2f);
        ts.tworzenie();
        ts.koniec();
        File alg = new File(dir, "alg2");
        new Simulation(alg, 10, 0, true).simulate();
        assertEquals("0 3 ", Pliki.linie(alg, "markingPN.txt").get(1));
        new PDBgeneration(alg, -1);
        // Cells of 2 Å: atom 0 stays in (1, 2, 3) and atom 1 ends in (9, 2, 3), where its last
        // frame at x = 19 puts it.
        assertEquals(Arrays.asList("2.0,4.0,6.0", "18.0,4.0,6.0"), atomy(alg, "generated.pdb"));
    }

    @Test
    public void siecKonformacjiRysujePierwszeOznaczoneMiejsce() throws Exception {
        soldano.Conformation.TworzSiec ts = new soldano.Conformation.TworzSiec(dir.getAbsolutePath(), 1.0, 0);
        ts.tworzenie();
        ts.koniec();
        File alg = new File(dir, "alg3-");
        new Simulation(alg, 10, 0, true).simulate();
        new PDBgeneration(alg, -1);
        // The conformation net writes poSieci.pdb with the unscaled coordinates of the last frame.
        assertEquals(Arrays.asList("3.0,5.0,7.0", "19.0,5.0,7.0"), atomy(alg, "poSieci.pdb"));
    }

    @Test
    public void markingPoKazdymKrokuDajeModelNaKrok() throws Exception {
        File alg = punkt1();
        new Simulation(alg, 3, 0, false).simulate();
        new PDBgeneration(alg, -1);
        List<String> linie = Pliki.linie(alg, "generated.pdb");
        assertEquals(6, atomy(alg, "generated.pdb").size());
        // Three models of four lines each, one per step of the 3-step simulation whose flag is
        // false.
        assertEquals(12, linie.size());
        for (int k = 0; k < 3; k++) {
            assertEquals("END", linie.get(4 * k + 3));
        }
    }

    @Test
    public void wpisaneMiejsceDajeJednaKlatke() throws Exception {
        File alg = punkt1();
        new Simulation(alg, 10, 0, true).simulate();
        // Place 4 is atom 0's first place; atom 1 then has no marked place and is drawn at its
        // atom place's empty row.
        new PDBgeneration(alg, 4);
        assertEquals(Arrays.asList("2.7,4.8,6.9", "0.0,0.0,0.0"), atomy(alg, "generated.pdb"));
        // A chosen place gives one frame without an END line.
        assertFalse(Pliki.linie(alg, "generated.pdb").contains("END"));
    }
}
