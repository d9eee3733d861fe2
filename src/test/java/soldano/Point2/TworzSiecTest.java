package soldano.Point2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import soldano.Pliki;

public class TworzSiecTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dwaAtomyWJednejKomorceMajaJednoMiejsce() throws Exception {
        File dir = tmp.getRoot();
        // Atom 0 moves into the cell (2, 2, 3); one frame later atom 1 moves into it too.
        Pliki.trajektoria(dir, "a.pdb", new double[][][] {
            {{3.0, 5.0, 7.0}, {7.0, 5.0, 7.0}},
            {{5.0, 5.0, 7.0}, {7.0, 5.0, 7.0}},
            {{5.0, 5.0, 7.0}, {5.5, 5.0, 7.0}}});

        TworzSiec ts = new TworzSiec(dir.getAbsolutePath(), 2f);
        ts.tworzenie();
        ts.koniec();

        File alg = new File(dir, "alg2");
        assertEquals(Arrays.asList("p 4 : 2.0,4.0,6.0", "p 5 : 6.0,4.0,6.0", "p 6 : 4.0,4.0,6.0"),
                Pliki.linie(alg, "mNazwy.txt"));
        assertEquals(Arrays.asList(
                "t 0 : atom: 0 , wsp do: p4",
                "t 1 : atom: 1 , wsp do: p5",
                "t 2 : atom: 0 , wsp do: p6 , wsp z: p4",
                "t 3 : atom: 1 , wsp do: p6 , wsp z: p5"), Pliki.linie(alg, "tNazwy.txt"));
        assertEquals(Arrays.asList("2", "tranz: 3 miejsca: 6 przes: 4"),
                Pliki.linie(alg, "wystapienia.txt").subList(0, 2));
        List<String> luki = Pliki.luki(alg);
        assertEquals(16, luki.size());
        // Atom 1's move: read through its atom place P_1, out of P_5 and into the shared P_6.
        assertTrue(luki.get(12).contains("\\from{P_1} \\to{T_3}"));
        assertTrue(luki.get(13).contains("\\from{T_3} \\to{P_1}"));
        assertTrue(luki.get(14).contains("\\from{T_3} \\to{P_6}"));
        assertTrue(luki.get(15).contains("\\from{P_5} \\to{T_3}"));
    }

    @Test(timeout = 10000)
    public void czytnikKonczyKlatkeIPlik() throws Exception {
        File dir = tmp.getRoot();
        double[] xyz = {3.0, 5.0, 7.0};
        Files.write(new File(dir, "m.pdb").toPath(), Arrays.asList(Pliki.atom(5, xyz),
                Pliki.atom(6, xyz), "ENDMDL", "END", Pliki.atom(5, xyz), Pliki.atom(6, xyz)));

        CzytaniePdb czyt = new CzytaniePdb("m.pdb", dir, 2f);
        // Residues count from 5, so residue 5 has index 0; residue 7 is past the frame's end and
        // residue 4 before its start.
        assertEquals(0.0, czyt.zwrocWczytane2(5)[0], 0);
        assertEquals(-1.0, czyt.zwrocWczytane2(7)[0], 0);
        assertEquals(-1.0, czyt.zwrocWczytane(4)[0], 0);
        List<?> klatka = czyt.getAtoms();
        // END after ENDMDL is an empty frame and leaves the frame returned before as it was.
        assertEquals(0, czyt.zwrocWszystkie().size());
        assertEquals(-1.0, czyt.zwrocWczytane(5)[0], 0);
        assertEquals(2, klatka.size());
        // The last frame has no END and keeps its atoms; after it nothing more is read.
        assertEquals(2, czyt.zwrocWszystkie().size());
        assertTrue(czyt.koniecPliku());
        assertEquals(-1.0, czyt.ZwrocJeden()[0], 0);
        assertEquals(0, new CzytaniePdb("brak.pdb", dir, 2f).zwrocWszystkie().size());
    }
}
