/*
 * Writes PDB files in which each atom is a marked place, with one model of ATOM and CONECT records
 * per marking in markingPN.txt in dir. The constructor does all the work. It reads typSieci and
 * the counts from wystapienia.txt, opens the marking and place readers, and may fix a single
 * marked place. It then loads place coordinates for typSieci 1 or 2 and calls generujPdb, or calls
 * generujPdb3 for typSieci 3. czytajMarking and czytajOstatnie refill marking, last and lastM
 * before each model, and the writers read them, so coordinates must be loaded before writing.
 */
package soldano;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PDBgeneration {
    
    /**
     * Folder for every input and output file; each path is this folder's absolute path plus a file
     * name.
     */
    private File dir;
    /**
     * One entry per place, liczM long, indexed by place number from 0; entries past the values on
     * a marking line keep what the previous marking left.
     */
    private int[] marking;
    /**
     * Transition numbers, one per atom slot, read from the second line of each typSieci 2 marking.
     */
    private int[] last;
    private int[] lastM;        //numery miejsc dla ostatnich tranzycji

    /**
     * Rows indexed by place number: for typSieci 1, field 4 of the place's line and then x, y, z;
     * for typSieci 2, only x, y, z.
     */
    private double[][] miejsca;
    /**
     * Place count, so valid place numbers run from 0 to liczM - 1.
     */
    private int liczM;
    /**
     * Atoms per model in generujPdb; it stays 0 for typSieci 3, which sizes its models from
     * mNazwy.txt.
     */
    private int ilosc;
    /**
     * Row where the typSieci 1 search for a marked place starts.
     */
    private int przes;
    private int typSieci;
    private BufferedReader wyst;
    /**
     * Columns per miejsca row for typSieci 1; coordinate buffers and typSieci 2 rows use dl - 1,
     * the three coordinates.
     */
    private int dl = 4;
    private BufferedReader mNazwy; //robocze
    private BufferedReader mPlik;
    
    public PDBgeneration(File d, int place){
        this.dir = d;
        try {
            this.wyst = new BufferedReader(new FileReader(dir.getAbsolutePath() + File.separator + "wystapienia.txt"));
            String linia = wyst.readLine();
            // Only the first line, typSieci, and fields 3 and 5 of the space-separated second line
            // are used.
            this.typSieci = Integer.parseInt(linia);
                
            linia = wyst.readLine();
            String[] tab = linia.split(" ");
            wyst.close();
            this.liczM = Integer.parseInt(tab[3]);
            this.liczM ++; //numeracja od 0
            marking = new int[liczM];
                
            if(typSieci == 1 || typSieci == 2) {
                    // Field 5 gives both przes and twice the atom count; for example, 20 gives
                    // przes 20 and ilosc 10, and 21 gives the same ilosc because integer division
                    // drops the remainder.
                    przes = Integer.parseInt(tab[5]);
                    ilosc = Integer.parseInt(tab[5]);
                    ilosc /= 2;
            }
            if(typSieci == 2){
                // Both arrays hold one slot per atom, so last[i] and lastM[i] describe atom i.
                last = new int[ilosc];
                lastM = new int[ilosc];
            }
                
            this.mPlik = new BufferedReader(new FileReader(dir.getAbsolutePath() + File.separator + "markingPN.txt"));//czytam marking z pliku
            this.mNazwy = new BufferedReader(new FileReader(dir.getAbsolutePath() + File.separator + "mNazwy.txt"));
            boolean markingSet = false;
            if(place != -1){ //konkretny marking; uwaga na indeksowanie tabeli
                // With a place given, markingPN.txt is not read by the writers, which produce a
                // single model from this marking.
                setMarking(place);
                markingSet = true;
            }
            // Any other typSieci writes nothing.
            if(typSieci == 1) {            
                czytajMiejsca1();
                generujPdb(markingSet);
            }
            else if(typSieci == 2) {
                czytajMiejsca2();
                generujPdb(markingSet);
            }
            else if(typSieci == 3)
                generujPdb3(markingSet);
                
        } catch (IOException ex) {
            // An I/O failure is only logged; the object is still built, and fields not yet set
            // keep their defaults.
            Logger.getLogger(PDBgeneration.class.getName()).log(Level.SEVERE, null, ex);
        }
          
    }

    /**
     * Sets place to 1 and every other entry to 0; a place outside 0 to liczM - 1 leaves every
     * entry 0.
     */
    private void setMarking(int place) {
        for ( int i = 0; i < liczM; i++ )
            if ( i == place ) marking[i] = 1;
            else marking[i] = 0;
    }
    
    /**
     * Writes generated.pdb with ilosc ATOM and ilosc - 1 CONECT records per marking. Without
     * markingSet it loops over markingPN.txt, where czytajMarking returns STOP when no marking is
     * left, END after the last one, and otherwise the line it read after the marking.
     */
    public final void generujPdb(boolean markingSet) {
         
        BufferedWriter pdb = null;
        double[] pomM = new double[dl-1];
        // AAA is neither STOP nor END, so a set marking runs the loop once and writes no END
        // record.
        String line = "AAA";
        try {
            pdb = new BufferedWriter(new FileWriter(dir.getAbsolutePath() + File.separator + "generated.pdb"));
            if(!markingSet)
                line = czytajMarking(mPlik);
            while (line.compareTo("STOP") != 0) {
                for (int i = 0; i < ilosc; i++) {
                    String linia = "";
                    if (typSieci == 2) {
                        // Atom i sits at the place named by lastM[i], so its row needs only three
                        // columns here.
                        pomM[0] = miejsca[lastM[i]][0];
                        pomM[1] = miejsca[lastM[i]][1];
                        pomM[2] = miejsca[lastM[i]][2];
                    } else if (typSieci == 1) {
                        int j = przes;
                        // Type 1 searches from index przes, the first position place, for a marked
                        // place whose first column equals atom index i. If none is found before
                        // liczM, the row of place i supplies the coordinates, whether marked or
                        // not.
                        while (!((miejsca[j][0] == 1.0 * i) && (marking[j] == 1))) { //szukam aktywnego miejsca odpowiedzialnego za i
                            j++;
                            if (j >= liczM) {
                                j = i;
                                break;
                            }
                        }
                        pomM[0] = miejsca[j][1];
                        pomM[1] = miejsca[j][2];
                        pomM[2] = miejsca[j][3];
                    }
                    // Each ATOM line follows the PDB fixed columns, 80 characters: serial 7-11,
                    // atom name 13-16, residue 18-20, chain A in 22, residue number 23-26, x, y, z
                    // in 31-54, occupancy 55-60, temperature factor 61-66, and A left-aligned in
                    // 73-76; serial and residue number both equal i.
                    char[] czesc = new char[6];
                    String pom = "ATOM  ";
                    linia = pomocnicza(linia, czesc, pom);
                    czesc = new char[5];
                    pom = Integer.toString(i);
                    linia = pomocnicza(linia, czesc, pom);
                    linia = linia + " ";
                    czesc = new char[4];
                    pom = "O";
                    linia = pomocnicza(linia, czesc, pom);
                    linia = linia + " ";
                    czesc = new char[3];
                    pom = "VAL";
                    linia = pomocnicza(linia, czesc, pom);
                    linia = linia + " A";
                    czesc = new char[4];
                    pom = Integer.toString(i);
                    linia = pomocnicza(linia, czesc, pom);
                    linia = linia + "    ";
                    // A place's coordinates are whole cells times the range, so they are rounded
                    // to three decimals to fit the 8 columns; 2.7000001072883606 gives 2.7.
                    czesc = new char[8];
                    pom = Double.toString(Math.round(pomM[0] * 1000) / 1000.0);
                    linia = pomocnicza(linia, czesc, pom);
                    czesc = new char[8];
                    pom = Double.toString(Math.round(pomM[1] * 1000) / 1000.0);
                    linia = pomocnicza(linia, czesc, pom);
                    czesc = new char[8];
                    pom = Double.toString(Math.round(pomM[2] * 1000) / 1000.0);
                    linia = pomocnicza(linia, czesc, pom);
                    czesc = new char[6];
                    pom = "1.00";
                    linia = pomocnicza(linia, czesc, pom);
                    czesc = new char[6];
                    pom = "0.00";
                    linia = pomocnicza(linia, czesc, pom);
                    linia = linia + "      ";
                    czesc = new char[4];
                    pom = "A";
                    czesc = wpiszLewa(czesc, pom);
                    linia = linia + new String(czesc);
                    linia = linia + "    ";
                
                    pdb.write(linia);
                    pdb.newLine();
                
                }
                    // Bonds chain the atoms in order, i to i + 1; for example, i = 3 gives CONECT,
                    // a space, 3 left-aligned in 4 characters, 4 left-aligned in 5, then 15
                    // spaces.
                    for (int i = 0; i < ilosc -1; i++) { //bez ostatniego
                        String linia = "CONECT ";
                        char[] czesc = new char[4];
                        String pom = Integer.toString(i);
                        czesc = wpiszLewa(czesc, pom);
                        linia = linia + new String(czesc);
                        czesc = new char[5];
                        pom = Integer.toString(i+1);
                        czesc = wpiszLewa(czesc, pom);
                        linia = linia + new String(czesc);
                        for(int j= 0; j < 15; j++) linia = linia + " ";
                        pdb.write(linia);
                        pdb.newLine();
                
                    }
                    // END follows only the model of the final marking, because czytajMarking
                    // returns END only when no line follows that marking.
                    if(line.compareTo("END") == 0){ pdb.write("END"); pdb.newLine(); }    
                if(!markingSet) line = czytajMarking(mPlik);
                else line = "STOP";
            }
            pdb.close();
            mPlik.close();
        } catch (IOException ex) {
            Logger.getLogger(PDBgeneration.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (pdb != null) {
                    pdb.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(PDBgeneration.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
            
    } 

/**
 * Right-aligns tekst in tab with space padding on the left; longer text keeps only its rightmost
 * tab.length characters. For example, 12 in 5 cells gives three spaces and 12, and 123456 in 4
 * gives 3456.
 */
private char[] wpisz(char[] tab, String tekst) {
    int n = tab.length;
    int m = tekst.length();
    int i = n-1;
    int j = m - 1;
    while(i >= 0 ) 
        if(j >= 0) {
        tab[i] = tekst.charAt(j);
        i--; j--;
    }
    else {tab[i] = ' ';
        i--; j--;
    }
    return tab;
}

/**
 * Left-aligns tekst in tab with space padding on the right; longer text keeps only its first
 * tab.length characters. For example, A in 4 cells gives A and three spaces.
 */
private char[] wpiszLewa(char[] tab, String tekst) {
    int n = tab.length;
    int m = tekst.length();
    int i = 0;
    int j = 0;
    while(i < n ) 
        if(j < m) {
        tab[i] = tekst.charAt(j);
        i++; j++;
    }
    else {tab[i] = ' ';
        i++; j++;
    }
    return tab;
}

/**
 * Appends pom right-aligned in a field of tab.length characters; callers size a fresh array to
 * each field width.
 */
private String pomocnicza(String linia, char[] tab, String pom) {
    tab = wpisz(tab, pom);
    linia = linia + new String(tab);
    return linia;
}

    /**
     * Fills marking from one space-separated line, so the line must hold at most liczM values. For
     * typSieci 2 the next line fills last, and lastM is recomputed. One more line is then consumed
     * and returned, or END if none is left; a first read at end of file gives STOP.
     */
    private String czytajMarking(BufferedReader mPlik) throws IOException {
        String linia = mPlik.readLine();
        if(linia == null) return "STOP"; //uwaga numeracja od 0
        String[] tab = linia.split(" ");
        int n = tab.length;
        for(int i = 0; i <  n; i++){
            // The value count comes from the line itself; a trailing space adds no value because
            // split drops trailing empty strings.
            marking[i] = Integer.parseInt(tab[i]);
        }
        if(typSieci == 2) {
            linia = mPlik.readLine();
            tab = linia.split(" ");
            n = tab.length;
            for(int i = 0; i <  n; i++){
                last[i] = Integer.parseInt(tab[i]);//ostatnia tranzycja
            }
            czytajOstatnie();
        }
        linia = mPlik.readLine(); //zapisuje więcej markingów;
        if(linia == null) linia = "END";
        return linia;
    }

    /**
     * Fills miejsca for typSieci 1 from space-separated lines: field 1 is the place number, field
     * 4 an integer kept in column 0, and field 6 holds x,y,z separated by commas. Places not
     * listed keep all-zero rows, and a zero column 0 matches atom 0 in the search in generujPdb.
     */
    private void czytajMiejsca1() {  
        try {
            miejsca = new double[liczM][dl]; 
            // wsp is reused for each line; przepiszMiejsca copies its values into the row, so a
            // later line never changes an earlier row.
            double[] wsp = new double[dl];
            String linia = null;
            while((linia = mNazwy.readLine())!= null){
                String[] tab = linia.split(" ");
                int p = Integer.parseInt(tab[1]);
                int a = Integer.parseInt(tab[4]);
                wsp[0] = 1.0*a;//wysokość
                String[] tab2 = tab[6].split(",");
                wsp[1] = Double.parseDouble(tab2[0]);
                wsp[2] = Double.parseDouble(tab2[1]);
                wsp[3] = Double.parseDouble(tab2[2]);
                przepiszMiejsca(p, wsp, dl);
                
                    
            }   
            mNazwy.close(); 
        } catch (IOException ex) {
            Logger.getLogger(PDBgeneration.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Copies the first n values of tab into row nr, so nr must be below liczM.
     */
    private void przepiszMiejsca(int nr, double[] tab, int n) {
        System.arraycopy(tab, 0, miejsca[nr], 0, n);
    }

    /**
     * Each line is split at space-colon-space: the part after it holds x,y,z, and the second
     * space-separated token before it is the place number.
     */
    private void czytajMiejsca2() { //tNazwy.txt, mNazwy.txt
        try {
            int nn = dl-1;
            miejsca = new double[liczM][nn]; 
            double[] wsp = new double[nn];
            String linia = null;
            while((linia = mNazwy.readLine())!= null){
                String[] tab = linia.split(" : ");
                String[] tab2 = tab[1].split(",");
                
                wsp[0] = Double.parseDouble(tab2[0]);
                wsp[1] = Double.parseDouble(tab2[1]);
                wsp[2] = Double.parseDouble(tab2[2]);
                                
                tab2 = tab[0].split(" ");
                int p = Integer.parseInt(tab2[1]);
                przepiszMiejsca(p, wsp, nn);                    
            }   
            mNazwy.close();
            // No marking has been read yet, so last holds zeros: each tNazwy line for transition 0
            // sets lastM[0], and the other slots stay 0. When the constructor got a place,
            // generujPdb uses these values.
            czytajOstatnie();
            
        } catch (IOException ex) {
            Logger.getLogger(PDBgeneration.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sets lastM, the destination place of each branch's last transition, from tNazwy.txt. It
     * runs again after each marking is read, because each marking comes with its own last.
     */
    private void czytajOstatnie() throws IOException {
        // The file is opened afresh on each call, so each marking's matching starts from its first
        // line.
        BufferedReader tNazwy = new BufferedReader(new FileReader(new File(dir.getAbsolutePath() + File.separator + "tNazwy.txt") ));           
        String linia = null;
        int i = 0;
        // i counts matched lines; the loop ends after ilosc matches or at end of file, so a slot
        // whose transition never appears keeps its earlier lastM.
        while(((linia = tNazwy.readLine())!= null) && (i < ilosc)){
            String[] tab = linia.split(" ");
            int tr = Integer.parseInt(tab[1]);
            
            // Field 8 is the destination place with a p prefix; removing every p turns p12 into
            // 12.
            tab[8] = tab[8].replace("p","");
            int p =  Integer.parseInt(tab[8]);
            for(int j = 0; j < ilosc; j++){
                // One line fills only the first slot holding that transition, so a transition
                // listed twice in last leaves its later slot unchanged.
                if(tr == last[j]) {  //jesli to ta tranzycja
                i++; //bo tyle juz mam
                lastM[j] = p;
                break;  
                }
            }
            
        }  
        tNazwy.close();
    }
    
     /**
      * Writes poSieci.pdb for typSieci 3, taking coordinates straight from mNazwy.txt rather than
      * from miejsca. For each marking only the lowest-numbered place with a nonzero entry is
      * drawn, and a marking with none adds no records.
      */
     private void generujPdb3(boolean markingSet) {//na podstawie mNazwy
        try {
            double[] pomM = new double[dl - 1];
            String line = "AAA";
            BufferedWriter pdb = new BufferedWriter(new FileWriter(dir.getAbsolutePath() + File.separator + "poSieci.pdb"));
            if(!markingSet)
                line = czytajMarking(mPlik);
            while (line.compareTo("STOP") != 0) {
                for (int i = 0; i < liczM; i++) { //nr aktywnego miejsca
                    if (marking[i] != 0) {
                        String linia2 = ""; int nr = -1;
                        // Reads forward from the reader's position until a line's number equals i;
                        // field 0 with spaces and every p removed is that number, so ' p7 ' gives
                        // 7. If no line matches, the file is read to its end and nothing is
                        // written.
                        while ((nr != i) && ((linia2 = mNazwy.readLine()) != null)){
                            String[] tab = linia2.split(":");
                            tab[0] = tab[0].replace(" ", "");
                            tab[0] = tab[0].replace("p", "");
                            nr = Integer.parseInt(tab[0]);
                            if(nr == i){
                                int dlg = tab.length;
                                // Fields 0 and 1 are skipped; each later colon-separated field
                                // holds one atom's x,y,z, numbered from 0 as j - 2.
                                for (int j = 2; j < dlg; j++) { // nr miejsca: coś
                                    String linia = "";
                                    String[] tab2 = tab[j].split(","); //podtabela
                                    pomM[0] = Double.parseDouble(tab2[0]);
                                    pomM[1] = Double.parseDouble(tab2[1]);
                                    pomM[2] = Double.parseDouble(tab2[2]);
                                    char[] czesc = new char[6];
                                    String pom = "ATOM  ";
                                    linia = pomocnicza(linia, czesc, pom);
                                    czesc = new char[5];
                                    pom = Integer.toString(j - 2);
                                    linia = pomocnicza(linia, czesc, pom);
                                    linia = linia + " ";
                                    czesc = new char[4];
                                    pom = "O";
                                    linia = pomocnicza(linia, czesc, pom);
                                    linia = linia + " ";
                                    czesc = new char[3];
                                    pom = "VAL";
                                    linia = pomocnicza(linia, czesc, pom);
                                    linia = linia + " A";
                                    czesc = new char[4];
                                    pom = Integer.toString(j - 2);
                                    linia = pomocnicza(linia, czesc, pom);
                                    linia = linia + "    ";

                                    czesc = new char[8];
                                    // Coordinates go out as Double.toString gives them, without
                                    // the rounding used in generujPdb.
                                    pom = Double.toString(pomM[0]);
                                    linia = pomocnicza(linia, czesc, pom);
                                    czesc = new char[8];
                                    pom = Double.toString(pomM[1]);
                                    linia = pomocnicza(linia, czesc, pom);
                                    czesc = new char[8];
                                    pom = Double.toString(pomM[2]);
                                    linia = pomocnicza(linia, czesc, pom);
                                    czesc = new char[6];
                                    pom = "1.00";
                                    linia = pomocnicza(linia, czesc, pom);
                                    czesc = new char[6];
                                    pom = "0.00";
                                    linia = pomocnicza(linia, czesc, pom);
                                    linia = linia + "      ";
                                    czesc = new char[4];
                                    pom = "A";
                                    czesc = wpiszLewa(czesc, pom);
                                    linia = linia + new String(czesc);
                                    linia = linia + "    ";

                                    pdb.write(linia);
                                    pdb.newLine();

                                }
                                // Bonds link atoms j and j + 1 in field order; for example, 5
                                // fields give atoms 0 to 2 and bonds 0-1 and 1-2.
                                int pp = dlg-3;
                                for (int j = 0; j < pp; j++) { //bez ostatniego
                                    String linia = "CONECT ";
                                    char[] czesc = new char[4];
                                    String pom = Integer.toString(j);
                                    czesc = wpiszLewa(czesc, pom);
                                    linia = linia + new String(czesc);
                                    czesc = new char[5];
                                    pom = Integer.toString(j + 1);
                                    czesc = wpiszLewa(czesc, pom);
                                    linia = linia + new String(czesc);
                                    for (int k = 0; k < 15; k++) {
                                        linia = linia + " ";
                                    }
                                    pdb.write(linia);
                                    pdb.newLine();

                                }
                            }
                        }    
                        // Leaves the place loop after the first marked place, whether or not
                        // mNazwy.txt listed it.
                        break;
                    }
                }
                if (line.compareTo("END") == 0) {
                    pdb.write("END");
                    pdb.newLine();
                }
                if (!markingSet) {
                    line = czytajMarking(mPlik);
                } else line = "STOP";
                // The search only reads forward, so mNazwy is reopened to let the next marking
                // find a place listed before the previous one.
                mNazwy.close();
                mNazwy = new BufferedReader(new FileReader(dir.getAbsolutePath() + File.separator + "mNazwy.txt"));
            }
            pdb.close();
            mPlik.close();
            mNazwy.close();
            
        } catch (IOException ex) {
            Logger.getLogger(PDBgeneration.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
     
     /**
      * Overwrites markingPN.txt with the current marking on one line, each value followed by a
      * space; for example, 0 1 0 becomes '0 1 0 ', which czytajMarking reads back as three values.
      */
     public void zapiszMarking(){
        int n = marking.length; 
        try{    
            BufferedWriter bw = new BufferedWriter(new FileWriter(new File(dir.getAbsolutePath() + File.separator + "markingPN.txt")));
            for(int i = 0; i < n; i++){
                bw.write("" + marking[i] + " ");
            }
            bw.newLine();
            bw.close();
        } catch (IOException ex) {
            Logger.getLogger(PDBgeneration.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
