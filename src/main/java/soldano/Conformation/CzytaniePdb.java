package soldano.Conformation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the frames of one .pdb file: the CA atoms of chain A, a frame ending at END or ENDMDL.
 * Each atom is {index, x, y, z}, with the coordinates in Å as read and the index shifted by the
 * first residue number read.
 */
public class CzytaniePdb {

    private ArrayList atoms = new ArrayList();
    private boolean endFrame = false;
    private boolean endFile = false;
    private int cframe = 0;
    private BufferedReader br;
    private boolean firstFrame = true;
    private int atomsShift = 0;

    public CzytaniePdb(String name, File dir) {
        try {
            br = new BufferedReader(new FileReader(new File(dir, name)));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(CzytaniePdb.class.getName()).log(Level.SEVERE, null, ex);
            // A missing file reads as an empty one.
            br = new BufferedReader(new StringReader(""));
        }
    }

    /**
     * Reads up to the end of the next frame and returns its atoms. The first atom after an END
     * opens a new frame, so the opening frame is frame 0. An END right after another (END after
     * ENDMDL), or the end of file after an END, gives an empty list; a last frame with no END
     * ends at the end of file.
     */
    public ArrayList zwrocWszystkie() {
        try {
            String linia;
            while ((linia = br.readLine()) != null) {
                if (linia.startsWith("END")) {
                    if (endFrame) {
                        atoms = new ArrayList();
                    }
                    endFrame = true;
                    return atoms;
                }
                if (linia.startsWith("ATOM") && linia.substring(12, 16).trim().equals("CA")
                        && linia.charAt(21) == 'A') {
                    if (endFrame) {
                        endFrame = false;
                        atoms = new ArrayList();
                        cframe++;
                    }
                    int catom = Integer.parseInt(linia.substring(22, 26).trim());
                    if (firstFrame) {
                        firstFrame = false;
                        atomsShift = catom;
                    }
                    double[] poz = new double[4];
                    poz[0] = catom - atomsShift;
                    poz[1] = Double.parseDouble(linia.substring(30, 38).trim());
                    poz[2] = Double.parseDouble(linia.substring(38, 46).trim());
                    poz[3] = Double.parseDouble(linia.substring(46, 54).trim());
                    atoms.add(poz);
                }
            }
            endFile = true;
            if (endFrame) {
                atoms = new ArrayList();
            }
            endFrame = true;
            br.close();
        } catch (IOException ex) {
            Logger.getLogger(CzytaniePdb.class.getName()).log(Level.SEVERE, null, ex);
        }
        return atoms;
    }

    public int getKlatka() {
        return cframe;
    }

    public boolean koniecPliku() {
        return endFile;
    }
}
