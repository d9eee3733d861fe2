package soldano.Conformation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.biojava.nbio.structure.Atom;
import org.biojava.nbio.structure.AtomImpl;
import org.biojava.nbio.structure.Calc;
import org.biojava.nbio.structure.Chain;
import org.biojava.nbio.structure.ChainImpl;
import org.biojava.nbio.structure.Element;
import org.biojava.nbio.structure.Group;
import org.biojava.nbio.structure.HetatomImpl;
import org.biojava.nbio.structure.SVDSuperimposer;
import org.biojava.nbio.structure.StructureException;
import org.biojava.nbio.structure.align.StructureAlignment;
import org.biojava.nbio.structure.align.StructureAlignmentFactory;
import org.biojava.nbio.structure.align.fatcat.FatCatRigid;
import org.biojava.nbio.structure.align.fatcat.calc.FatCatParameters;
import org.biojava.nbio.structure.align.model.AFPChain;

public class TworzSiec {
    /**
     * True until the first frame of the first file is read; that frame alone creates start place
     * 0, the first real place and transition 0, and sets ilosc.
     */
    private boolean pierCzyt;
    /**
     * Place reached by the last processed frame; the next frame's transition starts from it.
     */
    private int aktMiejsca;
    private int aktTranz;
    private BufferedWriter miejsca;
    private BufferedWriter tranz;
    private BufferedWriter luki;
    private BufferedWriter mNazwy;//nazwy miejsc
    private BufferedWriter tNazwy;//nazwy tranzycji
    /**
     * Indexed by transition number: the frame number when the transition was created, lowered by
     * kolejneCzyt when the same move is met at an earlier frame.
     */
    private ArrayList<Integer> czTranz = new ArrayList<Integer>();// czasy tranzycji
    private BufferedWriter czasy;//zapis czasow tranzycji
    private BufferedWriter wystapienia;//zapis wystapien tranzycji
    private BufferedWriter wystapieniaMiej;
    private BufferedWriter wystapieniaPliki;//zapis plikow tranzycji
    private BufferedWriter wystapieniaPlikiMiejsca;
    /**
     * Indexed by transition number; starts at 1 on creation and grows each time the same from,to
     * move is seen again.
     */
    private List<Integer> wys = new ArrayList<Integer>();//wystapien tranzycji
    //tranz liczba
    //index tranzcyji, wartosc wys
    private List pliki = new ArrayList();
    /**
     * Per place number, the distinct file names whose frames matched that place; place 0 holds
     * only "start".
     */
    private List plikiM = new ArrayList();
    //miejsca liczba
    //index miejsca, wartosc lista nazw plikow
    private ArrayList<ArrayList<Integer>> plikiIlosciMiejsc = new ArrayList<ArrayList<Integer>>();
    /**
     * File names in the same order as the rows of plikiIlosciMiejsc.
     */
    private ArrayList<String> nazwyPlikow = new ArrayList<String>();
    /**
     * Row of plikiIlosciMiejsc for the file being read.
     */
    private int fileIndex;
    private BufferedWriter plikiIlosciMiejscPlik;
    /**
     * Per place number, how many frames matched it; place 0 is counted once.
     */
    private ArrayList miejWyst = new ArrayList();
    private CzytaniePdb czyt;
    /**
     * Per place number, the coordinate key from klucz that rmsdAlign parses back; place 0 holds an
     * empty string and czyZawiera never compares it.
     */
    protected ArrayList mapaM = new ArrayList();//miejsca
    /**
     * Key is the "from,to" place pair, value the transition number, so moves are directional:
     * "1,2" and "2,1" are separate transitions.
     */
    Map<String, Integer> mapaT = new HashMap();//tranzycje
    /**
     * Frame number of the frame being processed, taken from CzytaniePdb.getKlatka.
     */
    private int czas;
    private File dir;
    /**
     * Highest place, transition and arc number used so far; -1 means none, so the first one
     * created gets number 0.
     */
    private int liczM = -1;
    private int liczT = -1;
    private int liczL = -1;
    private BufferedWriter siecGotowa;
    /**
     * Atom count of the very first frame; klucz stores only this many atoms.
     */
    protected int ilosc = 0;
    private boolean pierPlik = false;
    //proga do ustawienia
    private double prog = 5.0;
    /**
     * Number of the start place.
     */
    private int start = 0;
    private int przes;
    private File newDir;
    private String fileName;
    /**
     * 2 selects bioJavaAlignment, 1 rmsdAlign with a pivot per atom, any other value the
     * centre-of-mass variant; 0 unless a constructor sets it.
     */
    private int myAlignment;
    private ConformationUtils utils;
    private String dirName = "";
    private String katalog;
    /**
     * First line written to wystapienia.txt.
     */
    private String typ = "3";

    /**
     * Reads from the working directory with prog 5.0 and myAlignment 0, which selects
     * centre-of-mass matching; output goes to the folder alg3- because dirName is empty.
     */
    public TworzSiec () {
        this.utils = new ConformationUtils();
        dir = new File(System.getProperty("user.dir"));
        inicjacja();
    }

    /**
     * kat holds the .pdb files and receives the output folder alg3-, p is the distance threshold
     * and alg the matching mode.
     */
    public TworzSiec(String kat, double p, int alg) {
        this.utils = new ConformationUtils();
        this.dir = new File(kat);
        this.prog = p;
        this.myAlignment = alg;
        inicjacja();

    }

    /**
     * As above, but the output folder is alg3-<name>; name run1 gives kat/alg3-run1.
     */
    public TworzSiec(String kat, double p, int alg, String name) {
        this.utils = new ConformationUtils();
        this.dir = new File(kat);
        this.prog = p;
        this.myAlignment = alg;
        this.dirName = name;
        inicjacja();

    }

    /**
     * For a builder that shares this state net: katalog is its output folder in kat, and typ the
     * first line of wystapienia.txt.
     */
    protected TworzSiec(String kat, String katalog, String typ) {
        this.dir = new File(kat);
        this.katalog = katalog;
        this.typ = typ;
        inicjacja();
    }

    /**
     * Output goes to <dir>/alg3-<dirName>, or to the folder a subclass names. The mkdir result is
     * ignored, so an existing directory is reused, and each FileWriter truncates the earlier file
     * there. On IOException the error is only logged, and the writers not yet opened stay null.
     */
    private void inicjacja() {
        try {
            pierCzyt = true;
            czas = 0;
            if (katalog == null) {
                katalog = "alg3" + "-" + dirName;
            }
            newDir = new File("" + dir.getAbsolutePath() + File.separator + katalog);
            newDir.mkdir();
            miejsca = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "miejsca.tmp")));
            tranz = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "tranz.tmp")));
            luki = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "luki.tmp")));
            mNazwy = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "mNazwy.txt")));
            wystapienia = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "wystapienia.txt")));
            wystapieniaPliki = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "wystapieniaPliki.txt")));
            wystapieniaPlikiMiejsca = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "wystapieniaPlikiMiejsca.txt")));
            czasy = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "czasy.txt")));
            tNazwy = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "tNazwy.txt")));
            plikiIlosciMiejscPlik = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "plikiIloscMiejsc.txt")));
            siecGotowa = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "siecAlg1.apnn")));
            wystapieniaMiej = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "wysMiejsca.txt")));
            // Written at once so that typ precedes the header and per-transition lines koniec adds
            // later.
            wystapienia.write(typ);
            wystapienia.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Registers a file before its first frame: its name and a zero-filled row with liczM+1
     * entries, one per known place, which is empty for the first file since liczM is then -1.
     */
    private void nowyPlik(String name) {
        nazwyPlikow.add(name);
        ArrayList<Integer> lista = new ArrayList<Integer>();
        for (int i = 0; i <= liczM; i++) {
            lista.add(i, 0);
        }
        plikiIlosciMiejsc.add(lista);
        fileIndex = plikiIlosciMiejsc.indexOf(lista);
    }

    /**
     * Reads each .pdb file in dir frame by frame and routes each frame to one of three handlers:
     * the first frame overall, the first frame of a later file, or any later frame; the time is
     * printed before and after.
     */
    public void tworzenie() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        FilenameFilter filtr = new FilenameFilter() {

            public boolean accept(File dir, String name) {
                return name.endsWith(".pdb");
            }
        };
        // File.list gives no fixed order, and the first file listed sets ilosc and the first real
        // place, so the order can change the resulting net.
        String[] list = dir.list(filtr);
        boolean koniecP;
        int dl = list.length;
        try {
            for (int i = 0; i < dl; i++) {
                System.out.println("czytam plik: " + list[i]);
                czyt = new CzytaniePdb(list[i], dir);
                fileName = list[i];
                nowyPlik(list[i]);
                // pierPlik makes this file's first frame link from the start place rather than
                // from the last place of the previous file.
                czas = 0;
                pierPlik = true;
                // A do-while, so one frame is requested even if the reader is already at the end;
                // koniecPliku is asked after each frame.
                do {
                    ArrayList wsp = czyt.zwrocWszystkie();
                    czas = czyt.getKlatka();
                    if (pierCzyt) {
                        //ile atomow ma uklad
                        ilosc = wsp.size();
                        pierCzyt = false;
                        //pier miejsce = brak ruchu
                        liczM++;
                        miejsca.write("\\place{P_" + liczM + "}{\\name{p" + liczM + "}\\capacity{1}\\init{1}}");
                        miejsca.newLine();
                        //liczba wystapien p1
                        miejWyst.add(liczM, 1);
                        // The first file's row is empty here, so this add at index 0 appends; the
                        // add after noweMiejsce appends likewise.
                        plikiIlosciMiejsc.get(fileIndex).add(liczM, 1);
                        
                        List<String> pom = new ArrayList<String>();
                        pom.add("start");
                        plikiM.add(pom);
                        mapaM.add(liczM, "");
                        //miejsca z ruchem
                        noweMiejsce(wsp, false);
                        miejWyst.add(liczM, 1);
                        plikiIlosciMiejsc.get(fileIndex).add(liczM, 1);
                        //tworze pierw tranz
                        nowaTranz(czas, start, liczM);
                        aktTranz = liczT;
                        aktMiejsca = liczM;
                        stworzPolaczenia(start, liczM);
                        //index do miejsc jest ich liczba
                        przes = liczM+1;
                        pierPlik = false;
                    } else if(pierPlik) {//gdy czytam pierwsza klatke
                        //to samo co gdy kolejna tylko ze start
                        pierPlik = false;
                        czytaniePierKlatki(wsp);
                    } else if (wsp != null && wsp.size() > 0) {//nie koniec pliku
                        kolejneCzyt(wsp);
                    }
                    koniecP = czyt.koniecPliku();
                } while (!koniecP);
            }
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec.class.getName()).log(Level.SEVERE, null, ex);
        }
        date = new Date();
        System.out.println(dateFormat.format(date));
    }

    /**
     * Handles the first frame of each file after the first, like kolejneCzyt except that the move
     * always starts at the start place, so each file adds or reuses a transition out of place 0
     * even when its first frame matches an earlier place. A reused transition gets its file list
     * and count updated, but unlike kolejneCzyt its time is left as is.
     */
    private void czytaniePierKlatki(ArrayList wsp) {
        boolean tworzTranz = false;
        int nrMiej = czyZawiera(wsp);
        if (nrMiej == -1) {//nie ma w bazie -> nowe miejsce
            noweMiejsce(wsp, false);
            nrMiej = liczM;
            //liczba wystapien p1
            miejWyst.add(liczM, 1);
            plikiIlosciMiejsc.get(fileIndex).add(liczM, 1);
            tworzTranz = true;
        } else {//znalezione miejsce dla struktury
            //zwieksz wys miejsca i tranzycji z ktorego przyszlismy
            //i wskaz aktualna tranzycje
            int ile = (Integer) miejWyst.get(nrMiej);
            ile++;
            miejWyst.set(nrMiej, ile);
            int ilePlik = plikiIlosciMiejsc.get(fileIndex).get(nrMiej);
            ilePlik++;
            plikiIlosciMiejsc.get(fileIndex).set(nrMiej, ilePlik);
            //dodanie pliku do miejsca
            List<String> pomM = (List<String>) plikiM.get(nrMiej);
            if (!pomM.contains(fileName)) {
                pomM.add(fileName);
                plikiM.set(nrMiej, pomM);
            }
            // E.g. "0,3" when the frame matches place 3.
            String klucz = "" + start + "," + nrMiej;
            //sprawdz czy jest taka tranz w bazie
            if (mapaT.containsKey(klucz)) {
                int nrTr = mapaT.get(klucz);
                //zwieksz plik tranzycji
                List<String> pom = (List<String>) pliki.get(nrTr);
                if (!pom.contains(fileName)) {
                    pom.add(fileName);
                    pliki.set(nrTr, pom);
                }
                //zwieksz wys t o 1
                int oldWys = wys.get(nrTr);
                wys.set(nrTr, oldWys + 1);
                aktTranz = nrTr;
            } else {
                tworzTranz = true;
            }
        }
        aktMiejsca = nrMiej;
        if (tworzTranz) {//nie znalazl tranzycji, utworz ja
            nowaTranz(czas, start, nrMiej);
            stworzPolaczenia(start, nrMiej);
            aktTranz = liczT;
        }
    }

    /**
     * Returns the place whose stored key is closest to wsp, or -1 if the best distance exceeds
     * prog. Ties keep the lower number because only a strictly smaller distance replaces the best.
     * With only the start place known the loop does nothing, minOdl stays at Double.MAX_VALUE and
     * the result is -1 for any ordinary prog.
     */
    protected int czyZawiera(ArrayList wsp) {
        int minNr = 1;
        double minOdl = Double.MAX_VALUE;
        int n = mapaM.size();
        int m = wsp.size();
        String jeden;
        for (int i = 1; i < n; i++) {
            //zawsze odlegle jest gdzies 0
            //wiec zaczynaj od 1            
            jeden = (String) mapaM.get(i);
            double rmsd = 0;
            if (myAlignment == 2) {
                rmsd = this.bioJavaAlignment(jeden, wsp);
            } else {
                if (myAlignment == 1) {
                    rmsd = rmsdAlign(jeden, wsp, true, false);
                } else {
                    rmsd = rmsdAlign(jeden, wsp, false, true);
                }
            }

            if (rmsd < minOdl) {
                minOdl = rmsd;
                minNr = i;
            }
        }
        // For modes other than 2 the value is divided by the atom count and square-rooted: 100
        // over m = 4 atoms gives sqrt(25) = 5.0, which matches under the default prog 5.0 since
        // the test is inclusive. FATCAT's RMSD is used as returned.
        if (myAlignment != 2) {
            //obliczayn odleglosc - rmsd
            minOdl *= (1.0 / m);
            minOdl = Math.sqrt(minOdl);
        }
        if (minOdl <= this.prog) {//poprawnie znalezione
            return minNr;
        }
        return -1;
    }

    /**
     * Parses the stored key back into a flat list x0,y0,z0,x1,... and passes it to the pivot
     * search or the centre-of-mass alignment. Splitting " atom - 5:1.0,2.0,3.0, atom -
     * 6:4.0,5.0,6.0," on ':' leaves the first atom label alone in segment 0, and segment j starts
     * with the three coordinates of atom j-1, so the key must hold at least m atoms.
     */
    private double rmsdAlign(String poprzednia, ArrayList wsp, boolean obrot, boolean massCenter) {
        double tabMiejsce[] = new double[3];
        int m = wsp.size();
        //musze podzielic na czesci
        //x1,y1,z1:x2,y2,z2: itd
        String[] tab1 = poprzednia.split(":");
        ArrayList poprzW = new ArrayList();
        for (int j = 1; j <= m; j++) {//j=1 bo kmanda atom - bedzie
            // Fields after the third hold the next atom's label and are ignored.
            String[] tab2 = tab1[j].split(",");
            tabMiejsce[0] = Double.parseDouble(tab2[0]);
            tabMiejsce[1] = Double.parseDouble(tab2[1]);
            tabMiejsce[2] = Double.parseDouble(tab2[2]);
            poprzW.add(tabMiejsce[0]);
            poprzW.add(tabMiejsce[1]);
            poprzW.add(tabMiejsce[2]);
        }
        double minOdl;
        if (massCenter == false) {
            minOdl = prepareData(wsp, poprzW, obrot);
        } else {
            minOdl = alignCenterMass(wsp, poprzW);
        }
        return minOdl;
    }

    /**
     * Shifts both structures by centres of mass from ConformationUtils and runs one
     * translate-and-rotate search with rotation on; translateAndRotate reads the new frame's
     * offset at indices 1 to 3 and the stored one at 0 to 2. Working on a copy keeps the caller's
     * frame arrays unshifted.
     */
    private double alignCenterMass(ArrayList wsp, ArrayList poprzW) {
        double minOdl = Double.MAX_VALUE;
        List<double[]> wspKopia = copyList(wsp);
        double moveFirst[];
        moveFirst = utils.centerOfMass(wspKopia);
        double moveSecond[];
        moveSecond = utils.centerOfMassList(poprzW);
        //przesuwam drugi do centrum
        double odl = translateAndRotate(moveSecond, poprzW, wspKopia, moveFirst, true);
        if (odl < minOdl) {
            minOdl = odl;
        }
        return minOdl;
    }

    /**
     * Tries each atom j as a common anchor: both structures are shifted so atom j lies at the
     * origin, translateAndRotate searches rotations, and the lowest distance over all anchors is
     * returned. With rotation on, each anchor costs up to 57 distance evaluations (1 plus 7 axis
     * sets times 8 angles), each over all m atoms.
     */
    private double prepareData(ArrayList wsp, ArrayList poprzW, boolean obrot) {
        //wszystkie rotacje w koncu zaczyna sie od miejsca pierwszego
        //index i = miejsce 0, i+1, itd.
        // 0; 0,1,2; 3,4,5; 6,7,8 .....
        int m = wsp.size();
        double minOdl = Double.MAX_VALUE;
        double tabMiejsce[] = new double[3];
        double odlPoj[] = new double[3];
        for (int j = 0; j < m; j++) {
            // tabNowe and odlPoj are arrays apart from the shifted copy, so the anchor values stay
            // fixed while translateAndRotate shifts the copy atom by atom.
            double[] tabNowe = new double[4];
            double[] tabTmp = (double[]) wsp.get(j);
            tabNowe[0] = tabTmp[0];
            tabNowe[1] = tabTmp[1];
            tabNowe[2] = tabTmp[2];
            tabNowe[3] = tabTmp[3];
            tabMiejsce[0] = (double) poprzW.get(j * 3);
            tabMiejsce[1] = (double) poprzW.get(j * 3 + 1);
            tabMiejsce[2] = (double) poprzW.get(j * 3 + 2);

            //sprawdzamy czytolerancja
            //dla kazdego atomu
            //obrot danej struktury i dypserjsa
            odlPoj[0] = tabMiejsce[0];
            odlPoj[1] = tabMiejsce[1];
            odlPoj[2] = tabMiejsce[2];
            // A fresh copy per anchor is needed because translateAndRotate shifts the arrays it is
            // given in place.
            List<double[]> wspKopia = copyList(wsp);
            double odl = translateAndRotate(odlPoj, poprzW, wspKopia, tabNowe, obrot);
            if (odl < minOdl) {
                minOdl = odl;
            }
        }
        return minOdl;
    }

    /**
     * Copies each frame row [id, x, y, z] into a new array; entries past index 3 are dropped.
     */
    public List<double[]> copyList(List<double[]> wsp) {
        List<double[]> wspKopia = new ArrayList<double[]>();
        for (double[] tab : wsp) {
            double[] tabCopy = new double[4];
            tabCopy[0] = tab[0];
            tabCopy[1] = tab[1];
            tabCopy[2] = tab[2];
            tabCopy[3] = tab[3];
            wspKopia.add(tabCopy);
        }
        return wspKopia;
    }

    /**
     * Gives each rotation its own list, so every angle in obrotRmsd is measured from the unrotated
     * coordinates instead of adding to the previous one.
     */
    public List<Double> copyList2(List<Double> wsp) {
        List<Double> wspKopia = new ArrayList<Double>();
        for (Double liczba : wsp) {
            wspKopia.add(liczba);
        }
        return wspKopia;
    }

    /**
     * Shifts the new frame by tabPocz[1..3] inside wsp's own arrays and the stored coordinates by
     * odlPoj[0..2], measures calcRmsd, and if obrot is set rotates the stored side about each of
     * the seven non-empty combinations of the X, Y and Z axes. rmsdMin is passed through the seven
     * calls, so each sweep can only lower the result.
     */
    private double translateAndRotate(double[] odlPoj, ArrayList poprzW, List<double[]> wsp, double[] tabPocz, boolean obrot) {
        int m = wsp.size();
        double tabMiejsce[] = new double[3];
        List<Double> wspPrzes = new ArrayList<Double>();
        List<double[]> wspCenter = new ArrayList<double[]>();
        for (int k = 0; k < m; k++) {
            //przesun w centrum
            double[] tabNowe = wsp.get(k);
            tabNowe[1] -= tabPocz[1];
            tabNowe[2] -= tabPocz[2];
            tabNowe[3] -= tabPocz[3];
            wspCenter.add(tabNowe);
            //poprzedni
            tabMiejsce[0] = (double) poprzW.get(k * 3);
            tabMiejsce[1] = (double) poprzW.get(k * 3 + 1);
            tabMiejsce[2] = (double) poprzW.get(k * 3 + 2);
            wspPrzes.add(tabMiejsce[0] - odlPoj[0]);
            wspPrzes.add(tabMiejsce[1] - odlPoj[1]);
            wspPrzes.add(tabMiejsce[2] - odlPoj[2]);
        }
        //poczatkowy rmsd
        double rmsd1 = utils.calcRmsd(wspPrzes, wspCenter);
        double rmsdMin = rmsd1;
        if (obrot) {
            // Four steps each way per axis set: angles of plus and minus one to four times the
            // base angle from ConformationUtils.
            int katy = 4;
            rmsdMin = obrotRmsd(wspCenter, wspPrzes, true, false, false, rmsdMin, rmsd1, katy);
            rmsdMin = obrotRmsd(wspCenter, wspPrzes, false, true, false, rmsdMin, rmsd1, katy);
            rmsdMin = obrotRmsd(wspCenter, wspPrzes, false, false, true, rmsdMin, rmsd1, katy);
            rmsdMin = obrotRmsd(wspCenter, wspPrzes, true, true, false, rmsdMin, rmsd1, katy);
            rmsdMin = obrotRmsd(wspCenter, wspPrzes, true, false, true, rmsdMin, rmsd1, katy);
            rmsdMin = obrotRmsd(wspCenter, wspPrzes, false, true, true, rmsdMin, rmsd1, katy);
            rmsdMin = obrotRmsd(wspCenter, wspPrzes, true, true, true, rmsdMin, rmsd1, katy);
            

        }
        return rmsdMin;
    }

    /**
     * Rotates the stored coordinates by +1..+katy and then -1..-katy multiples of the base angle
     * and returns the lowest distance seen, never above the rmsdMin passed in. A direction stops
     * at the first step that neither beats the minimum nor stays at or below the previous step:
     * with rmsdMin 3.1 and steps giving 3.0, 2.5, 2.7 the minimum becomes 2.5 and the sweep stops
     * at 2.7.
     */
    private double obrotRmsd(List<double[]> wsp, List<Double> wspPrzes, boolean osX, boolean osY, boolean osZ, double rmsdMin, double rmsd, int katy) {
        double podstawaKat = utils.getPodstawaKat();
        for (int i = 1; i <= katy; i++) {
            List<Double> wspPrzesKopia = copyList2(wspPrzes);
            wspPrzesKopia = utils.obroc(wspPrzesKopia, i * podstawaKat, osX, osY, osZ);
            double rmsdPop = rmsd;
            
            rmsd = utils.calcRmsd(wspPrzesKopia, wsp);
            
            //drukowanie
            if (rmsd == 0) {
                System.out.println(rmsd);
            }            
            
            if (rmsd < rmsdMin) {
                rmsdMin = rmsd;
            } else {
                if (rmsd > rmsdPop) {
                    break;
                }
            }
        }
        // rmsd is not reset here, so the first negative step is compared with the last value of
        // the positive sweep rather than with the unrotated distance.
        for (int i = 1; i <= katy; i++) {
            List<Double> wspPrzesKopia = copyList2(wspPrzes);
            wspPrzesKopia = utils.obroc(wspPrzesKopia, (-1.0) * i * podstawaKat, osX, osY, osZ);
            
            double rmsdPop = rmsd;
            
            rmsd = utils.calcRmsd(wspPrzesKopia, wsp);
            
            //drukowanie
            if (rmsd == 0) {
                System.out.println(rmsd);
            }            
            
            
            if (rmsd < rmsdMin) {
                rmsdMin = rmsd;
            } else {
                if (rmsd > rmsdPop) {
                    break;
                }
            }
        }
        return rmsdMin;
    }

    /**
     * Builds BioJava atoms from the stored key and from the new frame, lets SVDSuperimposer
     * compute the rotation and translation that lay the new atoms over the stored ones, applies
     * them to the new atoms and returns the RMS between the two sets. A StructureException yields
     * Double.MAX_VALUE, which fails any ordinary prog.
     */
    private double simpleAlignBioJava(String poprzednia, ArrayList wsp) {
        int m = wsp.size();
        double tabNowa2[] = new double[3];
        String[] tab1 = poprzednia.split(":");
        AtomImpl[] impls = new AtomImpl[m];
        AtomImpl[] impls1 = new AtomImpl[m];
        for (int j = 0; j < m; j++) {
            impls[j] = new AtomImpl();
            impls1[j] = new AtomImpl();
            String[] tab2 = tab1[j + 1].split(",");
            impls[j].setX(Double.parseDouble(tab2[0]));
            impls[j].setY(Double.parseDouble(tab2[1]));
            impls[j].setZ(Double.parseDouble(tab2[2]));
            double[] tabNowe = (double[]) wsp.get(j);
            tabNowa2[0] = tabNowe[1];
            tabNowa2[1] = tabNowe[2];
            tabNowa2[2] = tabNowe[3];
            impls1[j].setCoords(tabNowa2);
        }
        try {
            SVDSuperimposer superimposer = new SVDSuperimposer(impls, impls1);
            for (Atom atom : impls1) {
                Calc.rotate(atom, superimposer.getRotation());
                Calc.shift(atom, superimposer.getTranslation());
            }
            return SVDSuperimposer.getRMS(impls, impls1);
        } catch (StructureException ex) {
            Logger.getLogger(TworzSiec.class.getName()).log(Level.SEVERE, null, ex);
            return Double.MAX_VALUE;
        }

    }

    /**
     * Selected when myAlignment is 2: each coordinate becomes a CA atom in its own ALA group
     * numbered by position, then the two atom arrays are aligned with BioJava's rigid FATCAT and
     * the optimal total RMSD is returned. A StructureException gives Double.MAX_VALUE, so no place
     * matches.
     */
    private double bioJavaAlignment(String poprzednia, ArrayList wsp) {
        try {
            int m = wsp.size();
            String[] tab1 = poprzednia.split(":");
            AtomImpl[] impls = new AtomImpl[m];
            AtomImpl[] impls1 = new AtomImpl[m];
            HetatomImpl[] groupsA = new HetatomImpl[m];
            HetatomImpl[] groupsB = new HetatomImpl[m];
            //tworze nowy lancuch zeby moc zaglowic atomami
            Chain chainA = new ChainImpl();
            chainA.setChainID("A");
            Chain chainB = new ChainImpl();
            chainB.setChainID("B");
            for (int j = 0; j < m; j++) {
                impls[j] = new AtomImpl();
                impls1[j] = new AtomImpl();

                //Atom name
                impls[j] = (AtomImpl) setAtom(impls[j], j);
                impls1[j] = (AtomImpl) setAtom(impls1[j], j);

                String[] tab2 = tab1[j + 1].split(",");
                impls[j].setX(Double.parseDouble(tab2[0]));
                impls[j].setY(Double.parseDouble(tab2[1]));
                impls[j].setZ(Double.parseDouble(tab2[2]));
                double[] tabNowe = (double[]) wsp.get(j);
                double[] tabNowa2 = new double[3];
                tabNowa2[0] = tabNowe[1];
                tabNowa2[1] = tabNowe[2];
                tabNowa2[2] = tabNowe[3];
                impls1[j].setCoords(tabNowa2);

                groupsA[j] = new HetatomImpl();
                groupsB[j] = new HetatomImpl();
                groupsA[j] = (HetatomImpl) setGroup(groupsA[j], j, "A");
                groupsB[j] = (HetatomImpl) setGroup(groupsB[j], j, "B");

                //dodaj atomy do grup
                groupsA[j].addAtom(impls1[j]);
                groupsB[j].addAtom(impls[j]);
                //dodaj grupy do lancuchow
                chainA.addGroup(groupsA[j]);
                chainB.addGroup(groupsB[j]);
            }
            StructureAlignment alignment = StructureAlignmentFactory.getAlgorithm(FatCatRigid.algorithmName);
            FatCatParameters params = new FatCatParameters();
            AFPChain afpChain = alignment.align(impls, impls1, params);
            return afpChain.getTotalRmsdOpt();
        } catch (StructureException ex) {
            Logger.getLogger(TworzSiec.class.getName()).log(Level.SEVERE, null, ex);
            return Double.MAX_VALUE;
        }

    }

    private Group setGroup(Group group, int j, String chain) {
        //Sets the PDB name for the Group. This is typically the three or
        //  one-letter IUPAC recognized amino acid name (e.g., Ala or A).
        group.setPDBName("ALA");
        
        group.setPDBFlag(false);
        //Set the residue number for this Group. The format of this integer
        //identifier can vary between different structures. In particular
        //  it can be a PDB file number (e.g., -1,1A,1B,2,...), or
        //a DSSP file specific number (which is the ResidueNumber in the PDB file
        //-1,0,1...)
        group.setResidueNumber(chain, j, null);
        return group;
    }

    /**
     * Labels an atom as element Ca named CA with PDB serial j, its position index.
     */
    private Atom setAtom(Atom atom, int j) {
        atom.setElement(Element.Ca);
        //Fill out additional fields - needed for atoms with 3 letter and 1
        //  letter codes.
        atom.setName("CA");
        atom.setPDBserial(j);
        return atom;
    }

    /**
     * Handles each frame after a file's first. An unmatched frame becomes a new place with a new
     * transition from the current place; a matched frame updates the place's counts and file list
     * and, if it differs from the current place, reuses or creates the transition for that move. A
     * frame matching the current place only raises place counts, so staying in one conformation
     * adds no transition.
     */
    private void kolejneCzyt(ArrayList wsp) {
        //czy takie istnieje
        //-1 - nie ma takiego miejsca, inaczej numer miejsca
        int miejscePlik = czyZawiera(wsp);
        if (miejscePlik == -1) {//nie moze znalezc czyli dodajemy nowe
            noweMiejsce(wsp, false);
            //liczba wystapien miejsc = 1
            miejWyst.add(liczM, 1);
            plikiIlosciMiejsc.get(fileIndex).add(liczM, 1);
            //tworz nowa tranz
            nowaTranz(czas, aktMiejsca, liczM);
            stworzPolaczenia(aktMiejsca, liczM);
            aktMiejsca = liczM;
            aktTranz = liczT;
        } else {//znalazl to miejsce
            //ustaw aktualne miejsce
            int popMiej = aktMiejsca;
            aktMiejsca = miejscePlik;
            List<String> pomM = (List<String>) plikiM.get(miejscePlik);
            if (!pomM.contains(fileName)) {
                pomM.add(fileName);
                plikiM.set(miejscePlik, pomM);
            }
            int ile = (Integer) miejWyst.get(miejscePlik);
            ile++;
            miejWyst.set(miejscePlik, ile);
            //zwiekszanie iloci wystapien danego miejsca w danym pliku
            int ilePlik = plikiIlosciMiejsc.get(fileIndex).get(miejscePlik);
            ilePlik++;
            plikiIlosciMiejsc.get(fileIndex).set(miejscePlik, ilePlik);
            String klucz;
            if (popMiej != miejscePlik) {                
                klucz = "" + popMiej + "," + miejscePlik;
                boolean wystap = mapaT.containsKey(klucz);
                //nie moze znalezc to nowa tranz
                if (!wystap) {
                    // A new transition keeps this frame's number as its time.
                    nowaTranz(czas, popMiej, miejscePlik);
                    stworzPolaczenia(popMiej, miejscePlik);
                    aktTranz = liczT;
                }
                else {//i znalazl tranzycje
                    //znalezl, ustaw wskaznik na nia
                    int nrTranz = mapaT.get(klucz);
                    //zwieksz plik tranzycji
                    List<String> pom = (List<String>) pliki.get(nrTranz);
                    if (!pom.contains(fileName)) {
                        pom.add(fileName);
                        pliki.set(nrTranz, pom);
                    }
                    //jesli czas jest mniejszy to zmienkaj czas
                    int oldCzas = czTranz.get(nrTranz);
                    if (oldCzas > czas) {
                        czTranz.set(nrTranz, czas);
                    }
                    //zwieksz wys t o 1
                    int oldWys = wys.get(nrTranz);
                    wys.set(nrTranz, oldWys + 1);
                    aktTranz = nrTranz;
                }
            }
        }
    }

    /**
     * Appends place liczM+1: its APNN line, with one initial token only when full is true (each
     * call here passes false), its file list, its key in mapaM and a line in mNazwy. The adds at
     * index liczM work because each place list has exactly liczM entries at that moment; the
     * caller then adds the place's count to miejWyst and the file row.
     */
    private void noweMiejsce(ArrayList wsp, boolean full) {
        try {
            //utworz nowe miejsce
            liczM++;
            if (full == false) {
                miejsca.write("\\place{P_" + liczM + "}{\\name{p" + liczM + "}\\capacity{1}\\init{0}}");
            } else {
                miejsca.write("\\place{P_" + liczM + "}{\\name{p" + liczM + "}\\capacity{1}\\init{1}}");
            }

            miejsca.newLine();
            //zapisz plik miejsca
            List<String> pomList = new ArrayList<String>();
            pomList.add(fileName);
            plikiM.add(liczM, pomList);
            //dodac do bazy i do zbioru
            String klucz = klucz(wsp);
            mapaM.add(liczM, klucz);
            mNazwy.write("p " + liczM + " : " + klucz);
            mNazwy.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The key of a place, built from the first ilosc atoms of wsp.
     */
    protected String klucz(ArrayList wsp) {
        String klucz = "";
        for (int i = 0; i < ilosc; i++) {
            double[] tab = (double[]) wsp.get(i);
            // The cast drops any fraction of the atom id, and the coordinates use Java's
            // double-to-string form, which Double.parseDouble in rmsdAlign reads back to the same
            // value; atom 7 at (1.5, -2.0, 0.25) gives " atom - 7:1.5,-2.0,0.25,".
            klucz += " atom - " + (int) tab[0] + ":" + tab[1]
                    + "," + tab[2] + ","
                    + tab[3] + ",";
        }
        return klucz;
    }

    /**
     * Appends transition liczT+1: its APNN line, first time czas, count 1, a file list with the
     * current file, its from,to entry in mapaT and a tNazwy line such as "t 3 : z: p1 , do: p4".
     * The czas parameter hides the field of the same name.
     */
    private void nowaTranz(int czas, int popMiej, int miejscePlik) {
        try {
            //nie ma w bazie tranz
            //index poprz miejsca = aktualny poniewaz jeszcze w nim jestesmy
            liczT++;
            tranz.write("\\transition{T_" + liczT + "}{\\name{t" + liczT + "}}");
            tranz.newLine();
            //dodanie czasu do polozenia
            czTranz.add(liczT, czas);
            //dodac do wys
            wys.add(liczT, 1);
            //zapisz plik tranzycji
            List<String> pomList = new ArrayList<String>();
            pomList.add(fileName);
            pliki.add(liczT, pomList);
            mapaT.put("" + popMiej + "," + miejscePlik, liczT);//to do indeksu tranz
            
            tNazwy.write("t " + liczT + " : " + "z: p" + popMiej + " , do: p" + miejscePlik);
            tNazwy.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the two arcs of the newest transition, T_liczT to the target place and the source
     * place to T_liczT, each of weight 1; it reads liczT, so it must follow nowaTranz for the same
     * move. Arc numbers rise by two per call, so transition 0 gets A_0 and A_1.
     */
    private void stworzPolaczenia(int popMiej, int miejscePlik) {
        try {
            liczL++;
            luki.write("\\arc{A_" + liczL + "}{\\from{T_" + liczT + "} \\to{P_" + miejscePlik + "} \\weight{1} \\type{ordinary}}");
            luki.newLine();
            liczL++;
            luki.write("\\arc{A_" + liczL + "}{\\from{P_" + popMiej + "} \\to{T_" + liczT + "} \\weight{1} \\type{ordinary}}");
            luki.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Copies a section file line by line into siecAlg1.apnn and adds a blank line; the file's
     * writer must be closed first so its buffered text is on disk.
     */
    private void przepisz(String name) {
        try {
            try (BufferedReader br = new BufferedReader(new FileReader(name))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // process the line.
                    siecGotowa.write(line);
                    siecGotowa.newLine();
                }
                siecGotowa.newLine();
            }
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The summary line of wystapienia.txt. liczT and liczM are the highest indices, one less than
     * the counts. Places p0..p4 give "miejsca: 4".
     */
    protected String naglowek() {
        return "tranz: " + liczT + " miejsca: " + liczM;
    }

    /**
     * Runs after tworzenie: closes the section writers, assembles siecAlg1.apnn as a \beginnet
     * header, the places, transitions and arcs, and \endnet, writes each summary file and removes
     * the three temporary files. An IOException is logged and ends the method, so later files stay
     * unwritten.
     */
    public void koniec() {
        try {
            // Closing flushes these writers before przepisz reads their files.
            miejsca.close();
            tranz.close();
            luki.close();
            tNazwy.close();
            mNazwy.close();
            siecGotowa.write("\\beginnet{unnamed3}");
            siecGotowa.newLine();
            siecGotowa.newLine();
            siecGotowa.newLine();
            przepisz("" + newDir.getAbsolutePath() + File.separator + "miejsca.tmp");
            przepisz("" + newDir.getAbsolutePath() + File.separator + "tranz.tmp");
            przepisz("" + newDir.getAbsolutePath() + File.separator + "luki.tmp");
            siecGotowa.newLine();
            siecGotowa.write("\\endnet");
            siecGotowa.newLine();
            siecGotowa.close();
            // wystapienia.txt ends up as typ, the naglowek line, then one "t i wys: n" line per
            // transition.
            int n = wys.size();
            wystapienia.write(naglowek());
            wystapienia.newLine();
            for (int i = 0; i < n; i++) {
                wystapienia.write("t " + i + " wys: " + wys.get(i));
                wystapienia.newLine();
            }
            wystapienia.close();
            //czasy
            n = czTranz.size();
            for (int i = 0; i < n; i++) {
                czasy.write("t " + i + " czas: " + czTranz.get(i));
                czasy.newLine();
            }
            // czas still holds the frame number of the last frame of the last file.
            czasy.write("ostatni czas ostatniej symulacji: " + czas);
            czasy.newLine();
            czasy.close();
            //pliki
            n = pliki.size();
            for (int i = 0; i < n; i++) {
                List<String> pom = (List<String>) pliki.get(i);
                wystapieniaPliki.write("t " + i + " plik: ");
                for (String napis : pom) {
                    wystapieniaPliki.write(napis + ", ");
                }
                wystapieniaPliki.newLine();
            }
            wystapieniaPliki.close();
            //pliki miejsca
            n = plikiM.size();
            for (int i = 0; i < n; i++) {
                List<String> pom = (List<String>) plikiM.get(i);
                wystapieniaPlikiMiejsca.write("p " + i + " plik: ");
                for (String napis : pom) {
                    wystapieniaPlikiMiejsca.write(napis + ", ");
                }

                wystapieniaPlikiMiejsca.newLine();
            }
            wystapieniaPlikiMiejsca.close();
            //miejsca - wystapienia
            n = miejWyst.size();
            for (int i = 0; i < n; i++) {
                wystapieniaMiej.write("p " + i + " wys: " + miejWyst.get(i));
                wystapieniaMiej.newLine();
            }
            wystapieniaMiej.close();
            //nowe zapisywanie miejsca - plik - ilosc
            plikiIlosciMiejscPlik.write("miejsce,");
            for (int i = 0; i <= liczM; i++) {
                plikiIlosciMiejscPlik.write(i+",");
            }
            plikiIlosciMiejscPlik.newLine();
            int index = 0;
            for (ArrayList<Integer> lista : plikiIlosciMiejsc) {
                plikiIlosciMiejscPlik.write(nazwyPlikow.get(index) + ",");
                for (Integer ilosciPlik : lista) {
                    plikiIlosciMiejscPlik.write(ilosciPlik + ",");
                }
                plikiIlosciMiejscPlik.newLine();
                index++;
            }
            plikiIlosciMiejscPlik.close();
            //usun tymczasowe
            File plik = new File("" + newDir.getAbsolutePath() + File.separator + "miejsca.tmp");
            plik.delete();
            plik = new File("" + newDir.getAbsolutePath() + File.separator + "tranz.tmp");
            plik.delete();
            plik = new File("" + newDir.getAbsolutePath() + File.separator + "luki.tmp");
            plik.delete();

            tNazwy.close();
            mNazwy.close();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
