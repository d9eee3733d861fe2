package soldano;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: writes small .pdb trajectories and reads output files.
 */
public class Pliki {

    /**
     * The ATOM line of a chain A CA atom with serial and residue number nr.
     */
    public static String atom(int nr, double[] xyz) {
        return String.format(java.util.Locale.ROOT,
                "ATOM  %5d  CA  ALA A%4d    %8.3f%8.3f%8.3f  1.00  0.00           C",
                nr, nr, xyz[0], xyz[1], xyz[2]);
    }

    /**
     * Writes frames[f][a] = {x, y, z} as chain A CA atoms, residues from 1, each frame closed by END.
     */
    public static void trajektoria(File dir, String name, double[][][] frames) throws IOException {
        List<String> linie = new ArrayList<>();
        for (double[][] klatka : frames) {
            for (int a = 0; a < klatka.length; a++) {
                linie.add(atom(a + 1, klatka[a]));
            }
            linie.add("END");
        }
        Files.write(new File(dir, name).toPath(), linie);
    }

    /**
     * Atom 0 stays in the 2 Å cell (1, 2, 3); atom 1 moves through cells 5, 7 and 9 along x. Every
     * builder makes a chain of it, so a simulation long enough ends in one marking.
     */
    public static void lancuch(File dir) throws IOException {
        trajektoria(dir, "a.pdb", new double[][][] {
            {{3, 5, 7}, {11, 5, 7}}, {{3, 5, 7}, {15, 5, 7}}, {{3, 5, 7}, {19, 5, 7}}});
    }

    public static List<String> linie(File dir, String name) throws IOException {
        return Files.readAllLines(new File(dir, name).toPath());
    }

    /**
     * The arc lines of siecAlg1.apnn.
     */
    public static List<String> luki(File dir) throws IOException {
        List<String> luki = new ArrayList<>();
        for (String l : linie(dir, "siecAlg1.apnn")) {
            if (l.startsWith("\\arc")) {
                luki.add(l);
            }
        }
        return luki;
    }
}
