package soldano.Point2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import soldano.Point1.Konwerter;

/**
 * Klasa odpowiadająca za odczytywanie ścieżek cząstek
 */
public class CzytaniePdb
{

    private ArrayList atoms;
    private ArrayList oldAtoms;
    private boolean endFrame;
    private boolean endFile;
    private int catom;
    private int cframe;
    private String retAtom = "CA";
    private BufferedReader br;
    private int dl = 4;
    private float oko;
    private Konwerter kon;
    private boolean firstFrame;
    private int atomsShift;

    
    public CzytaniePdb(String name, java.io.File dir, float o)
    {
        try
        {
            oko = o;
            atoms = new ArrayList();
            kon = new Konwerter(oko);
            oldAtoms = new ArrayList();
            endFrame = false;
            endFile = false;
            cframe = 0;

            java.io.File input = new java.io.File(dir.getAbsolutePath() + java.io.File.separator + name);
            br = new BufferedReader(new java.io.FileReader(input));
            firstFrame = true;
            atomsShift = 0;
        } catch (FileNotFoundException ex)
        {
            // If the file is missing, the error is logged and the file reads as an empty one.
            Logger.getLogger(CzytaniePdb.class.getName()).log(Level.SEVERE, null, ex);
            br = new BufferedReader(new StringReader(""));
        }

    }

    
    /**
     * Zwraca kolejny atom CA łańcucha A z pliku PDB
     * @return numer atomu i przekonwertowane współrzędne; same -1 na końcu klatki lub pliku
     */
    public double[] ZwrocJeden()
    {
        // A new array is made on each call, so every entry added to atoms is a separate object.
        double poz[] = new double[dl];
        double tmp[] = new double[dl];

        boolean read = true;

        while (read)
        {
            try
            {
                // After end of file the closed reader is not read again.
                String linia = endFile ? null : br.readLine();

                if (linia == null)
                {
                    endFile = true;
                    br.close();
                    // A frame with no END of its own ends here and keeps its atoms. After an END
                    // the frame was already returned, so a new empty list follows it and the
                    // returned one stays as it was.
                    if (endFrame)
                    {
                        atoms = new ArrayList();
                    }
                    endFrame = true;

                    for (int i = 0; i < dl; i++)
                    {
                        poz[i] = -1;
                    }

                    read = false;
                    continue;
                }

                // Only the first three characters are tested, so "END" also matches "ENDMDL". A
                // shorter line is tested whole.
                String kawalek = linia.substring(0, Math.min(3, linia.length()));
                kawalek = kawalek.replace(" ", "");


                if (kawalek.compareTo("END") == 0)
                {
                    // An END right after another (END after ENDMDL) closes an empty frame.
                    if (endFrame)
                    {
                        atoms = new ArrayList();
                    }
                    endFrame = true;

                    for (int i = 0; i < dl; i++)
                    {
                        poz[i] = -1;
                    }
                    read = false;
                    continue;
                }

                if (kawalek.compareTo("ATO") == 0)
                {

                    String kawalek2 = linia.substring(21);
                    String kawalek3 = linia.substring(12, 16);
                    kawalek3 = kawalek3.replace(" ", "");

                    char lancuch = linia.charAt(21);

                    if (kawalek3.compareTo(retAtom) == 0 && kawalek2.compareTo("I") != 0 && lancuch == 'A')
                    {
                        read = false;

                        // The first CA atom after a frame end starts the next frame. The finished
                        // list moves to oldAtoms. cframe does not advance for the very first
                        // frame, which stays frame 0.
                        if (endFrame)
                        {

                            endFrame = false;
                            oldAtoms = atoms;
                            atoms = new ArrayList();

                            cframe++;

                        }

                        // Fixed PDB columns are used: 13-16 atom name, 22 chain, 23-26 residue
                        // number, 31-38, 39-46 and 47-54 x, y and z.
                        kawalek = linia.substring(22, 26);
                        kawalek = kawalek.replace(" ", "");
                        catom = Integer.parseInt(kawalek);
                        
                        // The shift comes from the first residue number read and applies to every
                        // later frame. If the first residue is 5, residue 12 gets number 7. A
                        // first number of 0 leaves the shift at 0.
                        if(firstFrame)
                        {
                        firstFrame = false;
                            if(catom != 0)
                            atomsShift = catom;
                        }
                        
                        poz[0] = catom-atomsShift;

                        kawalek = linia.substring(30, 38);
                        kawalek = kawalek.replace(" ", "");
                        poz[1] = kon.konwertuj(Double.parseDouble(kawalek));
                        tmp[1] = Double.parseDouble(kawalek);

                        kawalek = linia.substring(38, 46);
                        kawalek = kawalek.replace(" ", "");
                        poz[2] = kon.konwertuj(Double.parseDouble(kawalek));
                        tmp[2] = Double.parseDouble(kawalek);

                        kawalek = linia.substring(46, 54);
                        kawalek = kawalek.replace(" ", "");
                        poz[3] = kon.konwertuj(Double.parseDouble(kawalek));
                        tmp[3] = Double.parseDouble(kawalek);
                        
                        // po konwersji wszystkie współrzędne wyzerowane - zachowaj przynajmniej kierunek
                        if(poz[1]==poz[2] && poz[2]==poz[3] && poz[1] ==0)
                        {
                        // Math.signum of 0 is 0, so an axis whose raw value was 0 stays 0.
                        poz[1] = 0.5*Math.signum(tmp[1]);
                        poz[2] = 0.5*Math.signum(tmp[2]);
                        poz[3] = 0.5*Math.signum(tmp[3]);
                        }
                        atoms.add(poz);
                    }
                }

            } catch (IOException ex)
            {
                Logger.getLogger(CzytaniePdb.class.getName()).log(Level.SEVERE, null, ex);
                // A read error ends the file.
                endFile = true;
            }
        }
        return poz;
    }

    public int getKlatka()
    {
        return cframe;
    }

    public int getCAtom()
    {
        return catom;
    }

    public ArrayList getOldAtoms()
    {
        return oldAtoms;
    }

    public ArrayList getAtoms()
    {
        return atoms;
    }

    public boolean koniecKlatki()
    {
        return endFrame;
    }

    public boolean koniecPliku()
    {
        return endFile;
    }

    public ArrayList zwrocWszystkie()
    {
        // Reads until the current frame ends, then returns the same list that atoms points to.
        do
        {
            ZwrocJeden();
        } while (!endFrame);

        return atoms;
    }
    
    public double[] zwrocWczytane(int n)
    {
        double[] wart;
        // n is a residue number as read, its entry at index n minus the shift. A residue not read
        // yet, or below the first, gives all -1.
        if(catom < n || n < atomsShift || n - atomsShift >= atoms.size())
        {
            wart = new double[dl];
            for(int i=0;i<dl;i++)
            {
                wart[i] = -1;
            }
        }
        else
        {
        wart = (double[]) atoms.get(n - atomsShift);
        }
        return wart;
    }

    public double[] zwrocWczytane2(int n)
    {
        // Reads on through the current frame only, so a residue it does not reach gives all -1.
        if(catom<n)
        {
            while(catom < n && !endFrame)
            {
            ZwrocJeden();
            }
        }
        return zwrocWczytane(n);
    }
    
    public float zwrocOko() 
    {
        return oko;
    }
}
