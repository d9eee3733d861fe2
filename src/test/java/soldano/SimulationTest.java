package soldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import soldano.Point1.TworzSiec2;

public class SimulationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File punkt1(double[][][] klatki) throws IOException {
        File dir = tmp.newFolder();
        Pliki.trajektoria(dir, "a.pdb", klatki);
        TworzSiec2 ts = new TworzSiec2(dir.getAbsolutePath(), 2f);
        ts.tworzenie();
        ts.koniec();
        return new File(dir, "alg1");
    }

    /**
     * A type 3 net written by hand: the token in p0 goes to p1 by t0 or to p2 by t1, and comes
     * back by t2 or t3. prio are the counts in wystapienia.txt, czas the times in czasy.txt.
     */
    private File siecReczna(int[] prio, int[] czas) throws IOException {
        File dir = tmp.newFolder();
        Files.write(new File(dir, "tNazwy.txt").toPath(), Arrays.asList("t 0 : z: p0 , do: p1",
                "t 1 : z: p0 , do: p2", "t 2 : z: p1 , do: p0", "t 3 : z: p2 , do: p0"));
        Files.write(new File(dir, "siecAlg1.apnn").toPath(), Arrays.asList(
                "\\place{P_0}{\\name{p0}\\capacity{1}\\init{1}}",
                "\\place{P_1}{\\name{p1}\\capacity{1}\\init{0}}",
                "\\place{P_2}{\\name{p2}\\capacity{1}\\init{0}}"));
        List<String> wyst = new ArrayList<>(Arrays.asList("3", "tranz: 3 miejsca: 2"));
        List<String> czasy = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            wyst.add("t " + t + " wys: " + prio[t]);
            czasy.add("t " + t + " czas: " + czas[t]);
        }
        Files.write(new File(dir, "wystapienia.txt").toPath(), wyst);
        Files.write(new File(dir, "czasy.txt").toPath(), czasy);
        return dir;
    }

    /**
     * The transitions fired, from numeryMiejsc.txt of a per-step run.
     */
    private List<Integer> odpalone(File dir, int kroki, int alg) throws IOException {
        new Simulation(dir, kroki, alg, false).simulate();
        List<Integer> tr = new ArrayList<>();
        for (String l : Pliki.linie(dir, "numeryMiejsc.txt")) {
            tr.add(Integer.parseInt(l.substring("tranz: ".length())));
        }
        return tr;
    }

    private static int[] marking(String linia) {
        return Arrays.stream(linia.trim().split(" ")).mapToInt(Integer::parseInt).toArray();
    }

    @Test
    public void siecPunkt1ZwyklymAlgorytmem() throws Exception {
        File dir = punkt1(new double[][][] {
            {{3, 5, 7}, {11, 5, 7}}, {{5, 5, 7}, {11, 5, 7}}, {{3, 5, 7}, {15, 5, 7}},
            {{5, 5, 7}, {11, 5, 7}}});
        new Simulation(dir, 20, 0, true).simulate();

        List<String> linie = Pliki.linie(dir, "markingPN.txt");
        assertEquals(1, linie.size());
        assertEquals(0, new File(dir, "numeryMiejsc.txt").length());
        int[] m = marking(linie.get(0));
        // Atom places P_0, P_1 keep their tokens; each atom's token is on its start place or on
        // one of its position places.
        int[] naAtom = new int[2];
        naAtom[0] = m[2];
        naAtom[1] = m[3];
        for (String l : Pliki.linie(dir, "mNazwy.txt")) {
            String[] tab = l.split(" ");
            naAtom[Integer.parseInt(tab[4])] += m[Integer.parseInt(tab[1])];
        }
        assertEquals(1, m[0]);
        assertEquals(1, m[1]);
        assertEquals(1, naAtom[0]);
        assertEquals(1, naAtom[1]);
    }

    @Test
    public void czasowyOdpalaNajmniejszyPozostalyCzas() throws Exception {
        File dir = siecReczna(new int[] {1, 1, 1, 1}, new int[] {5, 2, 1, 1});
        // t1 (2) wins twice while t0 waits, its time going 5, 3, 1; then t0 (1) beats t1 (2).
        assertEquals(Arrays.asList(1, 3, 1, 3, 0, 2), odpalone(dir, 6, 1));
    }

    @Test
    public void priorytetowyOdpalaNajwyzszyWKonflikcie() throws Exception {
        File dir = siecReczna(new int[] {1, 5, 1, 1}, new int[] {0, 0, 0, 0});
        List<Integer> tr = odpalone(dir, 20, 2);
        assertFalse(tr.contains(0));
        assertEquals(10, Collections.frequency(tr, 1));
    }

    @Test
    public void losowoPriorytetowyLosujeWagaPriorytetu() throws Exception {
        File dir = siecReczna(new int[] {1, 3, 1, 1}, new int[] {0, 0, 0, 0});
        List<Integer> tr = odpalone(dir, 2000, 3);
        int t0 = Collections.frequency(tr, 0);
        int t1 = Collections.frequency(tr, 1);
        // Priorities 1 and 3 give t0 one draw in four: about 250 of 1000, never near 400.
        assertEquals(1000, t0 + t1);
        assertTrue("t0 " + t0, t0 > 180 && t0 < 320);
    }

    @Test
    public void strazCzasuCzekaNaZegar() throws Exception {
        // The atom stays in its first cell for five frames and moves in frame 5, so its move
        // transition has time 5 while the clock starts at 1.
        double[][] a = {{3, 5, 7}};
        double[][] b = {{7, 5, 7}};
        File dir = punkt1(new double[][][] {a, a, a, a, a, b});
        assertEquals(Arrays.asList(0, -1, -1, -1, 1, -1), odpalone(dir, 6, 4));
        assertEquals(12, Pliki.linie(dir, "markingPN.txt").size());
        assertEquals("1 0 0 1 ", Pliki.linie(dir, "markingPN.txt").get(10));
    }

    @Test
    public void zapisPoKazdymKroku() throws Exception {
        File dir = tmp.newFolder();
        Pliki.lancuch(dir);
        soldano.Point2.TworzSiec ts = new soldano.Point2.TworzSiec(dir.getAbsolutePath(), 2f);
        ts.tworzenie();
        ts.koniec();
        File alg = new File(dir, "alg2");
        assertEquals(3, odpalone(alg, 3, 0).size());
        List<String> linie = Pliki.linie(alg, "markingPN.txt");
        assertEquals(9, linie.size());
        for (int k = 0; k < 3; k++) {
            assertEquals(8, marking(linie.get(3 * k)).length);
            // The lastFire line: one transition per branch, one branch per atom.
            assertEquals(2, marking(linie.get(3 * k + 1)).length);
            assertEquals("END", linie.get(3 * k + 2));
        }
    }

    @Test
    public void sieciKazdegoTypuSieWczytuja() throws Exception {
        File dir = tmp.getRoot();
        Pliki.lancuch(dir);
        TworzSiec2 t1 = new TworzSiec2(dir.getAbsolutePath(), 2f);
        t1.tworzenie();
        t1.koniec();
        soldano.Point2.TworzSiec t2 = new soldano.Point2.TworzSiec(dir.getAbsolutePath(), 2f);
        t2.tworzenie();
        t2.koniec();
        soldano.Conformation.TworzSiec t3 = new soldano.Conformation.TworzSiec(dir.getAbsolutePath(), 1.0, 0);
        t3.tworzenie();
        t3.koniec();
        soldano.Point3.TworzSiec2 t4 = new soldano.Point3.TworzSiec2(dir.getAbsolutePath(), 2f);
        t4.tworzenie();
        t4.koniec();
        // Run to the end of the chain: the token of atom 1 in its last cell, or the last
        // conformation.
        String[][] oczekiwane = {{"alg1", "1 1 0 0 1 0 0 1 "}, {"alg2", "1 1 0 0 1 0 0 1 "},
            {"alg3-", "0 0 0 1 "}, {"alg5", "1 1 0 0 1 0 0 1 "}};
        for (String[] o : oczekiwane) {
            File alg = new File(dir, o[0]);
            new Simulation(alg, 10, 0, true).simulate();
            assertEquals(o[0], o[1], Pliki.linie(alg, "markingPN.txt").get(0));
        }
    }
}
