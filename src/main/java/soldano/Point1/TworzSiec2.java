/*
 * Builds one Petri net in APNN text form from every .pdb file in a directory: each distinct scaled
 * atom position becomes a place, and each observed atom move becomes a transition. tworzenie lists
 * the files and feeds each to czytajPlik, which hands every frame to klatka. klatka picks one of
 * three paths: the first frame of the run, the first frame of a later file, or an ordinary frame.
 * Each path reuses places and transitions through the shared maps mapaM and mapaT, and streams
 * places, transitions and arcs into three temporary files while counts build up in memory. koniec
 * must run once after tworzenie: it joins the temporaries into siecAlg1.apnn, writes the count
 * files and deletes the temporaries.
 */
package soldano.Point1;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TworzSiec2 {

    /**
     * True until the first frame of the whole run is read; that frame sizes the net and creates
     * the fixed places.
     */
    private boolean pierCzyt;
    /**
     * Indexed by atom number: the place the atom sits in after the latest frame, which becomes the
     * source place of its next move.
     */
    private ArrayList aktMiejsca = new ArrayList();
    private ArrayList aktTranz = new ArrayList();
    private BufferedWriter miejsca;
    private BufferedWriter tranz;
    private BufferedWriter luki;
    private BufferedWriter mNazwy;
    private BufferedWriter tNazwy;
    /**
     * Indexed by transition number: the frame number it was created in, lowered by kolejneCzyt
     * whenever the same move is seen in an earlier frame.
     */
    private ArrayList czTranz = new ArrayList();
    private BufferedWriter czasy;
    private BufferedWriter wystapienia;
    /**
     * Indexed by transition number: how many times the move was seen, starting at 1 on creation.
     */
    private ArrayList wys = new ArrayList();
    private BufferedWriter wystapieniaM;
    /**
     * Occurrence counts of coordinate places, indexed by place number minus przes, so index 0 is
     * the first coordinate place.
     */
    private ArrayList wysMiej = new ArrayList();
    private CzytaniePdb czyt;
    /**
     * Maps a klucz text to its place number; a hit means some atom was at that scaled position
     * before, in any file.
     */
    Map<String, Integer> mapaM = new HashMap<>();
    /**
     * Maps a transition key to its number: "atom,place" for an entry from a start place,
     * "atom,to,from" for a move; the differing number of parts keeps the two kinds apart.
     */
    Map<String, Integer> mapaT = new HashMap<>();
    private int czas;
    protected File dir;
    /**
     * Last number used, -1 before any; the summaries in koniec print these last numbers, not
     * counts.
     */
    private int liczM = -1;
    private int liczT = -1;
    private int liczL = -1;
    private BufferedWriter siecGotowa;
    /**
     * Atom count of the first frame ever read; P_(atom+ilosc) is that atom's start place.
     */
    private int ilosc = 0;
    /**
     * True from the start of each file until its first frame is handled, so that frame links atoms
     * from start places instead of from their previous place.
     */
    private boolean pierPlik = false;
    protected float oko;
    /**
     * Number of the first coordinate place, 2*ilosc: P_0..P_(ilosc-1) are read-loop places and
     * P_ilosc..P_(2*ilosc-1) are start places.
     */
    private int przes;
    private File newDir;
    /**
     * Indexed by transition number: the distinct names of the files in which the move was seen.
     */
    private List pliki = new ArrayList();
    private BufferedWriter wystapieniaPliki;
    private String fileName;
    private String katalog = "alg1";
    private String typ = "1";

    /**
     * Works on the process's current directory; oko stays 0 until klatka takes the reader's value
     * on the first frame.
     */
    public TworzSiec2() {
        dir = new File(System.getProperty("user.dir"));
        inicjacja();
    }

    public TworzSiec2(String kat, float wartOko) {
        this(kat, wartOko, "alg1", "1");
    }

    /**
     * For the builders that share this net: katalog is the output folder in kat, and typ the first
     * line of wystapienia.txt.
     */
    protected TworzSiec2(String kat, float wartOko, String katalog, String typ) {
        this.dir = new File(kat);
        oko = wartOko;
        this.katalog = katalog;
        this.typ = typ;
        inicjacja();
    }

    /**
     * Creates the output subdirectory (alg1 here) and opens every output. FileWriter without
     * append truncates files left over from an earlier run.
     */
    private void inicjacja() {
        try {
            pierCzyt = true;
            czas = 0;
            // An existing folder is simply reused; if a writer below cannot be opened, the
            // exception ends the block and is only logged.
            newDir = new File("" + dir.getAbsolutePath() + File.separator + katalog);
            newDir.mkdir();
            miejsca = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "miejsca.tmp")));
            tranz = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "tranz.tmp")));
            luki = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "luki.tmp")));
            mNazwy = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "mNazwy.txt")));
            wystapienia = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "wystapienia.txt")));
            wystapieniaM = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "wystapieniaM.txt")));
            wystapieniaPliki = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "wystapieniaPliki.txt")));
            czasy = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "czasy.txt")));
            tNazwy = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "tNazwy.txt")));
            siecGotowa = new BufferedWriter(new FileWriter(new File("" + newDir.getAbsolutePath() + File.separator + "siecAlg1.apnn")));
            // wystapienia.txt always starts with the net type ("1" here) ahead of the summary
            // written in koniec.
            wystapienia.write(typ);
            wystapienia.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void tworzenie() {
        Date date = new Date();
        System.out.println(date);
        FilenameFilter filtr = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {

                return name.endsWith(".pdb");
            }
        };
        // File.list returns null when dir is not a readable directory and gives no fixed order;
        // the file order decides how new places and transitions are numbered.
        String[] list = this.dir.list(filtr);
        int dl = list.length;
        for (int i = 0; i < dl; i++) {
            System.out.println("czytam plik: " + list[i]);
            fileName = list[i];
            czas = 0;
            pierPlik = true;
            czytajPlik(list[i]);
        }
        date = new Date();
        System.out.println(date);
    }

    /**
     * Reads one file frame by frame until the reader reports end of file.
     */
    protected void czytajPlik(String name) {
        this.czyt = new CzytaniePdb(name, this.dir, oko);
        boolean koniecP;
        // The body runs before the end check, so at least one frame of every file reaches klatka.
        do {
            klatka(czyt.zwrocWszystkie(), czyt.getKlatka(), czyt.zwrocOko());
            koniecP = czyt.koniecPliku();
        } while (!koniecP);
    }

    /**
     * Adds frame nrKlatki of the current file, read by a reader with scale okoCzyt.
     */
    protected void klatka(ArrayList wsp, int nrKlatki, float okoCzyt) {
        czas = nrKlatki;
        // The first frame of the run builds the fixed places through pierCzytanie, the first frame
        // of a later file goes to czytaniePierKlatki, and later frames go to kolejneCzyt, which
        // skips null or empty frames.
        if (pierCzyt) {
            // oko must be set before pierCzytanie, since every klucz of that frame uses it.
            oko = okoCzyt;
            ilosc = wsp.size();
            pierCzyt = false;
            // Clearing pierPlik keeps the second frame of the first file from being taken as a
            // file start.
            pierPlik = false;
            pierCzytanie(wsp);
        } else {
            if (pierPlik) {
                pierPlik = false;
                czytaniePierKlatki(wsp);
            } else {
                if (wsp != null && wsp.size() > 0) {
                    kolejneCzyt(wsp);
                }
            }
        }
    }

    /**
     * Links each atom of a file's first frame from its start place to the place of its position.
     * The same atom reaching the same position in two files shares one transition. Example with
     * ilosc 3: if atom 0 makes P_6 and T_0, and atom 1 is then at a new position P_7, it gets T_1
     * with arcs P_1<->T_1, T_1->P_7 and P_4->T_1.
     */
    private void czytaniePierKlatki(ArrayList wsp) {
        int n = wsp.size();
        double[] tab;
        for (int i = 0; i < n; i++) {
            int miejscePlik;
            boolean tworzTranz = false;
            tab = (double[]) wsp.get(i);
            String klucz = klucz(tab);
            if (!mapaM.containsKey(klucz)) {
                noweMiejsce(tab, false);
                miejscePlik = liczM;
                tworzTranz = true;
            } else {
                miejscePlik = mapaM.get(klucz);
                // The place exists, so its count rises; the index is shifted by przes because
                // wysMiej holds only coordinate places.
                int w = (int) wysMiej.get(miejscePlik - przes);
                wysMiej.set(miejscePlik - przes, ++w);
                // The variable now holds the entry-transition key, for example "1,7" for atom 1
                // entering P_7.
                klucz = "" + (int) tab[0] + "," + miejscePlik;
                if (mapaT.containsKey(klucz)) {
                    int nrTr = mapaT.get(klucz);
                    List<String> pom = (List) pliki.get(nrTr);
                    if (!pom.contains(fileName)) {
                        pom.add(fileName);
                        pliki.set(nrTr, pom);
                    }
                    int oldWys = (int) wys.get(nrTr);
                    wys.set(nrTr, ++oldWys);
                    aktTranz.set((int) tab[0], nrTr);
                } else {
                    tworzTranz = true;
                }
            }
            // Set whatever branch was taken, since the next frame reads the atom's source place
            // from here.
            aktMiejsca.set((int) tab[0], miejscePlik);
            if (tworzTranz) {
                nowaTranz(czas, (int) tab[0], miejscePlik);
                aktTranz.set((int) tab[0], liczT);
                stworzPolaczenia((int) tab[0], miejscePlik, liczT, (int) tab[0] + ilosc);
            }
        }
    }

    /**
     * Places are keyed by the exact text of the atom and its scaled coordinates. Two positions share
     * a place only when their scaled values print identically.
     */
    protected String klucz(double[] tab) {
        // Example: atom 3 with values 1.5, 2.0, -0.5 and oko 2 gives "atom: 3 : 3.0,4.0,-1.0"; the
        // atom number is in the key, so two atoms never share a place.
        return "atom: " + (int) tab[0] + " : " + tab[1] * oko + "," + tab[2] * oko + "," + tab[3] * oko;
    }

    /**
     * Adds n marked start places after the read-loop places and sets przes to the next free
     * number. Example: with three atoms liczM is 2 on entry; this writes P_3..P_5 and sets przes
     * to 6.
     */
    private void dodajZerowe(int n) {
        for (int i = 0; i < n; i++) {
            try {
                this.liczM++;
                miejsca.write("\\place{P_" + liczM + "}{\\name{p" + liczM + "}\\capacity{1}\\init{1}}");
                miejsca.newLine();
            } catch (IOException ex) {
                Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        przes = this.liczM + 1;
    }

    /**
     * Runs once, on the first frame of the run: it writes one marked read-loop place per atom,
     * then the start places, then fills the per-atom lists and passes the same frame to
     * czytaniePierKlatki. These places are numbered by position in the frame while petla uses the
     * atom number, so the two match when atoms come numbered 0 to n-1.
     */
    private void pierCzytanie(ArrayList wsp) {
        int n, i;
        double[] tab;
        try {
            n = wsp.size();
            for (i = 0; i < n; i++) {
                this.liczM++;
                miejsca.write("\\place{P_" + liczM + "}{\\name{p" + liczM + "}\\capacity{1}\\init{1}}");
                miejsca.newLine();
            }
            ilosc = n;
            dodajZerowe(ilosc);
            for (i = 0; i < n; i++) {
                tab = (double[]) wsp.get(i);
                // ArrayList.add at an index inserts and throws when the index exceeds the size, so
                // this acts as an append when atom numbers run 0, 1, 2 in order;
                // czytaniePierKlatki then overwrites the stored values.
                aktMiejsca.add((int) tab[0], i);
                aktTranz.add((int) tab[0], i);
            }
            this.czytaniePierKlatki(wsp);
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * For each atom in a later frame: a new position creates a place and a move from the old
     * place. A known but different place reuses or makes an "atom,to,from" transition, and an
     * unchanged place only raises the place count.
     */
    private void kolejneCzyt(ArrayList wsp) {
        int n = wsp.size();
        double[] tab;
        for (int i = 0; i < n; i++) {
            boolean wystap;
            int miejscePlik;
            tab = (double[]) wsp.get(i);
            String klucz = klucz(tab);

            wystap = mapaM.containsKey(klucz);
            if (!wystap) {
                // nowaTranz2 and stworzPolaczenia2 read the old place from aktMiejsca and the new
                // one from liczM, so they must run right after noweMiejsce and before aktMiejsca
                // is updated.
                noweMiejsce(tab, false);
                nowaTranz2(czas, (int) tab[0]);
                stworzPolaczenia2((int) tab[0]);
                aktMiejsca.set((int) tab[0], liczM);
                aktTranz.set((int) tab[0], liczT);

            } else {
                // Read before the update below; it is the source of any move.
                int popMiej = (int) aktMiejsca.get((int) tab[0]);
                miejscePlik = mapaM.get(klucz);
                int w = (int) wysMiej.get(miejscePlik - przes);
                wysMiej.set(miejscePlik - przes, ++w);
                aktMiejsca.set((int) tab[0], miejscePlik);
                if (popMiej != miejscePlik) {
                    // Example: atom 2 moving from P_8 to P_9 gives the key "2,9,8".
                    klucz = "" + (int) tab[0] + "," + miejscePlik + "," + popMiej;

                    wystap = mapaT.containsKey(klucz);
                    if (!wystap) {
                        nowaTranz3(czas, (int) tab[0], miejscePlik, popMiej);
                        stworzPolaczenia3((int) tab[0], miejscePlik, popMiej);
                        aktTranz.set((int) tab[0], liczT);

                    } else {
                        int nrTranz = mapaT.get(klucz);
                        List<String> pom = (List) pliki.get(nrTranz);
                        if (!pom.contains(fileName)) {
                            pom.add(fileName);
                            pliki.set(nrTranz, pom);
                        }
                        int oldCzas = (int) czTranz.get(nrTranz);
                        // Keeps the earliest frame number at which this move was seen, across all
                        // files.
                        if (oldCzas > czas) {
                            czTranz.set(nrTranz, czas);
                        }

                        int oldWys = (int) wys.get(nrTranz);
                        wys.set(nrTranz, ++oldWys);
                        aktTranz.set((int) tab[0], nrTranz);
                    }
                }
            }
        }
    }

    /**
     * Every call here passes full false, so coordinate places start empty and only read-loop and
     * start places are marked. liczM - przes equals the current size of wysMiej, so the count is
     * appended.
     */
    private void noweMiejsce(double[] tab, boolean full) {
        try {
            this.liczM++;
            if (!full) {
                miejsca.write("\\place{P_" + liczM + "}{\\name{p" + liczM + "}\\capacity{1}\\init{0}}");
            } else {
                miejsca.write("\\place{P_" + liczM + "}{\\name{p" + liczM + "}\\capacity{1}\\init{1}}");
            }
            miejsca.newLine();
            String klucz = klucz(tab);
            mapaM.put(klucz, liczM);
            wysMiej.add(liczM - przes, 1);
            mNazwy.write("p " + liczM + " : " + klucz);
            mNazwy.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Time, count 1 and the file name are all stored at index liczT, keeping the per-transition
     * lists aligned with transition numbers.
     */
    private void nowaTranz(int czas, int atom, int nrMiej) {
        try {
            this.liczT++;
            tranz.write("\\transition{T_" + liczT + "}{\\name{t" + liczT + "}}");
            tranz.newLine();
            czTranz.add(liczT, czas);
            wys.add(liczT, 1);

            mapaT.put("" + atom + "," + nrMiej, liczT);
            List<String> pomList = new ArrayList<>();
            pomList.add(fileName);
            pliki.add(liczT, pomList);
            tNazwy.write("t " + liczT + " : " + "atom: " + atom + " , wsp do: p" + nrMiej);
            tNazwy.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Makes a move transition into the place just created (liczM) from the place still held in
     * aktMiejsca.
     */
    private void nowaTranz2(int czas, int atom) {
        try {
            int popMiej = (int) this.aktMiejsca.get(atom);
            this.liczT++;

            tranz.write("\\transition{T_" + liczT + "}{\\name{t" + liczT + "}}");
            tranz.newLine();
            czTranz.add(liczT, czas);
            wys.add(liczT, 1);
            List<String> pomList = new ArrayList<>();
            pomList.add(fileName);
            pliki.add(liczT, pomList);
            mapaT.put("" + atom + "," + liczM + "," + popMiej, liczT);
            tNazwy.write("t " + liczT + " : " + "atom: " + atom + " , wsp do: p" + liczM + " , wsp z: p" + popMiej);
            tNazwy.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Like nowaTranz2, but for a move between two existing places given by the caller.
     */
    private void nowaTranz3(int czas, int atom, int miejscePlik, int popMiej) {
        try {
            this.liczT++;

            tranz.write("\\transition{T_" + liczT + "}{\\name{t" + liczT + "}}");
            tranz.newLine();
            czTranz.add(liczT, czas);
            wys.add(liczT, 1);
            List<String> pomList = new ArrayList<>();
            pomList.add(fileName);
            pliki.add(liczT, pomList);
            mapaT.put("" + atom + "," + miejscePlik + "," + popMiej, liczT);
            tNazwy.write("t " + liczT + " : " + "atom: " + atom + " , wsp do: p" + miejscePlik + " , wsp z: p" + popMiej);
            tNazwy.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the read loop on P_atom, an output arc to the new place and an input arc from the old
     * one, so firing T_liczT moves the atom's token.
     */
    private void stworzPolaczenia3(int atom, int miejscePlik, int popMiej) {
        try {
            petla(atom, liczT);
            this.liczL++;
            luki.write("\\arc{A_" + liczL + "}{\\from{T_" + liczT + "} \\to{P_" + miejscePlik + "} \\weight{1} \\type{ordinary}}");
            luki.newLine();
            this.liczL++;
            luki.write("\\arc{A_" + liczL + "}{\\from{P_" + popMiej + "} \\to{T_" + liczT + "} \\weight{1} \\type{ordinary}}");
            luki.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same arcs as stworzPolaczenia3, taking the new place from liczM and the old place from
     * aktMiejsca, which must still hold it.
     */
    private void stworzPolaczenia2(int atom) {
        try {
            int popMiej = (int) this.aktMiejsca.get(atom);
            petla(atom, liczT);
            this.liczL++;
            luki.write("\\arc{A_" + liczL + "}{\\from{T_" + liczT + "} \\to{P_" + liczM + "} \\weight{1} \\type{ordinary}}");
            luki.newLine();
            this.liczL++;
            luki.write("\\arc{A_" + liczL + "}{\\from{P_" + popMiej + "} \\to{T_" + liczT + "} \\weight{1} \\type{ordinary}}");
            luki.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The read loop: P_atom is both input and output of T_nrTranz, so it enables the transition
     * without losing its token.
     */
    protected void petla(int atom, int nrTranz) throws IOException {
        // liczL is shared by all arc writers, so each arc gets the next number.
        this.liczL++;
        luki.write("\\arc{A_" + liczL + "}{\\from{P_" + atom + "} \\to{T_" + nrTranz + "} \\weight{1} \\type{ordinary}}");
        luki.newLine();
        this.liczL++;
        luki.write("\\arc{A_" + liczL + "}{\\from{T_" + nrTranz + "} \\to{P_" + atom + "} \\weight{1} \\type{ordinary}}");
        luki.newLine();
    }

    /**
     * Arcs of an entry transition: the read loop on P_atom, an output to the position's place and
     * an input from nrStart, which the caller passes as atom+ilosc.
     */
    private void stworzPolaczenia(int atom, int nrMiej, int nrTranz, int nrStart) {
        try {
            petla(atom, nrTranz);
            this.liczL++;

            luki.write("\\arc{A_" + liczL + "}{\\from{T_" + nrTranz + "} \\to{P_" + nrMiej + "} \\weight{1} \\type{ordinary}}");
            luki.newLine();
            this.liczL++;

            luki.write("\\arc{A_" + liczL + "}{\\from{P_" + nrStart + "} \\to{T_" + nrTranz + "} \\weight{1} \\type{ordinary}}");
            luki.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Copies a whole temporary file into the net file and adds a blank line after it; a read error
     * is logged and the copy stops there.
     */
    private void przepisz(String name) {
        String sek = null;
        try (BufferedReader br = new BufferedReader(new FileReader(name))) {
            while ((sek = br.readLine()) != null) {
                siecGotowa.write(sek);
                siecGotowa.newLine();
            }
            siecGotowa.newLine();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The temporary writers are closed first so their buffers reach disk before przepisz reads the
     * files back. The net file then holds the header, places, transitions, arcs and \endnet in
     * that order.
     */
    public void koniec() {
        try {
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

            int n = wys.size();
            // liczT and liczM are last numbers, one less than the counts, and ilosc*2 equals
            // przes. Example: 3 atoms, 5 transitions and places up to P_10 print "tranz: 4
            // miejsca: 10 przes: 6".
            wystapienia.write("tranz: " + liczT + " miejsca: " + liczM + " przes: " + ilosc * 2);
            wystapienia.newLine();
            for (int i = 0; i < n; i++) {
                wystapienia.write("t " + i + " wys: " + (int) wys.get(i));
                wystapienia.newLine();
            }
            wystapienia.close();
            n = wysMiej.size();
            wystapieniaM.write("tranz: " + liczT + " miejsca: " + liczM);
            wystapieniaM.newLine();
            for (int i = 0; i < n; i++) {
                // i + przes turns the list index back into the place number.
                wystapieniaM.write("m " + (i + przes) + " wys: " + (int) wysMiej.get(i));
                wystapieniaM.newLine();
            }
            wystapieniaM.close();
            n = czTranz.size();
            for (int i = 0; i < n; i++) {
                czasy.write("t " + i + " czas: " + (int) czTranz.get(i));
                czasy.newLine();
            }
            czasy.close();

            n = pliki.size();
            for (int i = 0; i < n; i++) {
                List<String> pom = (List) pliki.get(i);
                wystapieniaPliki.write("t " + i + " plik: ");
                for (String napis : pom) {
                    // Each file name is followed by ", ", the last one included.
                    wystapieniaPliki.write(napis + ", ");
                }

                wystapieniaPliki.newLine();
            }
            wystapieniaPliki.close();
            // The temporaries are deleted only after every summary is written; an IOException
            // earlier in koniec leaves them on disk.
            File plik = new File("" + newDir.getAbsolutePath() + File.separator + "miejsca.tmp");
            plik.delete();
            plik = new File("" + newDir.getAbsolutePath() + File.separator + "tranz.tmp");
            plik.delete();
            plik = new File("" + newDir.getAbsolutePath() + File.separator + "luki.tmp");
            plik.delete();
            tNazwy.close();
            mNazwy.close();
        } catch (IOException ex) {
            Logger.getLogger(TworzSiec2.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
