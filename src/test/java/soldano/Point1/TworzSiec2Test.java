package soldano.Point1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import soldano.Pliki;

public class TworzSiec2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void siecPunkt1ZDwochTrajektorii() throws Exception {
        File dir = tmp.getRoot();
        // With cells of 2 Å, atom 0 moves one cell along x and back; atom 1 stays near the origin,
        // where every coordinate truncates to 0.
        double[][] start = {{5.3, -5.3, 3.0}, {0.2, -0.3, 0.1}};
        double[][] dalej = {{7.9, -5.3, 3.0}, {0.2, -0.3, 0.1}};
        Pliki.trajektoria(dir, "a.pdb", new double[][][] {start, dalej, start});
        Pliki.trajektoria(dir, "b.pdb", new double[][][] {{{5.1, -5.1, 3.1}, {0.2, -0.3, 0.1}}});

        TworzSiec2 ts = new TworzSiec2(dir.getAbsolutePath(), 2f);
        ts.tworzenie();
        ts.koniec();

        File alg = new File(dir, "alg1");
        assertEquals(Arrays.asList(
                "p 4 : atom: 0 : 4.0,-4.0,2.0",
                "p 5 : atom: 1 : 1.0,-1.0,1.0",
                "p 6 : atom: 0 : 6.0,-4.0,2.0"), Pliki.linie(alg, "mNazwy.txt"));
        assertEquals(Arrays.asList(
                "t 0 : atom: 0 , wsp do: p4",
                "t 1 : atom: 1 , wsp do: p5",
                "t 2 : atom: 0 , wsp do: p6 , wsp z: p4",
                "t 3 : atom: 0 , wsp do: p4 , wsp z: p6"), Pliki.linie(alg, "tNazwy.txt"));
        assertEquals(Arrays.asList("1", "tranz: 3 miejsca: 6 przes: 4",
                "t 0 wys: 2", "t 1 wys: 2", "t 2 wys: 1", "t 3 wys: 1"),
                Pliki.linie(alg, "wystapienia.txt"));
        assertEquals(Arrays.asList("t 0 czas: 0", "t 1 czas: 0", "t 2 czas: 1", "t 3 czas: 2"),
                Pliki.linie(alg, "czasy.txt"));
        // Each transition has the read loop through P_atom and the two arcs that move the token.
        assertEquals(16, Pliki.luki(alg).size());
    }

    @Test(timeout = 10000)
    public void czytnikKonczyKlatkeIPlik() throws Exception {
        File dir = tmp.getRoot();
        double[] xyz = {5.3, -5.3, 3.0};
        Files.write(new File(dir, "m.pdb").toPath(), Arrays.asList("MODEL        1",
                Pliki.atom(1, xyz), Pliki.atom(2, xyz), Pliki.atom(3, xyz), "ENDMDL", "END"));
        Files.write(new File(dir, "k.pdb").toPath(), Arrays.asList(Pliki.atom(1, xyz)));

        CzytaniePdb czyt = new CzytaniePdb("m.pdb", dir, 2f);
        // Residues count from 1, so residue 2 has index 1; residue 4 is past the frame's end and
        // residue 0 before its start.
        assertEquals(1.0, czyt.zwrocWczytane2(2)[0], 0);
        assertEquals(-1.0, czyt.zwrocWczytane2(4)[0], 0);
        assertEquals(3, czyt.getCAtom());
        assertEquals(-1.0, czyt.zwrocWczytane(0)[0], 0);
        // END after ENDMDL is an empty frame, and so is the end of file after it.
        assertEquals(0, czyt.zwrocWszystkie().size());
        assertEquals(-1.0, czyt.zwrocWczytane(1)[0], 0);
        assertEquals(0, czyt.zwrocWszystkie().size());
        assertTrue(czyt.koniecPliku());
        assertEquals(-1.0, czyt.ZwrocJeden()[0], 0);
        // A last frame with no END keeps its atoms; a missing file reads as an empty one.
        assertEquals(1, new CzytaniePdb("k.pdb", dir, 2f).zwrocWszystkie().size());
        CzytaniePdb brak = new CzytaniePdb("brak.pdb", dir, 2f);
        assertEquals(0, brak.zwrocWszystkie().size());
        assertTrue(brak.koniecPliku());
    }
}
