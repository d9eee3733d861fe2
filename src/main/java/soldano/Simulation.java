package soldano;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Klasa, ktora wykonuje symulacje dzialania sieci Petriego
 */

public class Simulation {
    
    /**
     * folder z plikami sieci, w ktorym zapisywany jest plik markingPN.txt 
     */
    
    private File dir;
    /**
     * liczba wykonywanych krokow
     */
    private int step;
    /**
     * algorytm symulacji
     */
    private int type;
    
    /**
     * macierz wejsc
     */
    private int[][] wej;
    
    /**
     * macierz wyjsc
     */
    private int[][] wyj;
    /**
     * tablica z priorytetami poszczegolnych tranzycji
     */
    private int[] prio;
    /**
     * tablica z przydzielonymi sobie tranzycjom czasami. Zmienna ta zostaje wykorzystana tylko przy dzialaniu algorytmu Time Transactions i CPN
     */
    private int[] time;
    /**
     * Oryginalna tablica z czasami. Idealna kopia zmiennanej time (nie ulega zmianom po wykonaniu kroku symulacji)
     */
    private int[] timeBasic;
  
    /**
     * liczba miejsc
     */
    private int liczM;
    /**
     * liczba tranzycji
     */
    private int liczT;
    /**
     * parametr ilosci
     * przy algorytmie Round Robin oznacza liczbe galezi sieci
     * przy algorytmie CPN oznacza czas w jakim jeden tick zegara zostal podelony na mniejsze
     */
    private int ilosc = 0;
    /**
     * typ sieci
     */
    private int typSieci;
    /**
     * strumien do odczytywania pliku wystapienia.txt
     */
    private BufferedReader wyst;
    /**
     * strumien do zapisu pliku zawierajacego numery wykonanych tranzycji
     */
     private BufferedWriter numeryMiejsc;
    /**
     * tablica zawierajaca informacje o aktualnych tokenach w sieci
     */
    private int[] marking;
    /**
     * lista wszystkich aktywnych w biezacym kroku symulacji tranzycji
     */
    private List<Integer> enabled = new ArrayList<>();

    /**
     * ostatnio wykonana tranzycja dla kazdej galezi sieci (tylko typ sieci 2)
     */
    private int[] lastFire;
    /**
     * okresla czy marking ma byc zapisany tylko po zakonczeniu symulacji (w przeciwnym razie po kazdym kroku)
     */
    private boolean markingEnd;
    /**
     * strumien do pliku markingPN.txt
     */
    private BufferedWriter bw;  

    /**
     * Konstruktor klasy
     * @param d folder z plikami sieci (wystapienia.txt, tNazwy.txt, siecAlg1.apnn, czasy.txt), w ktorym zapisywany jest plik markingPN.txt
     * @param s liczba krokow symulacji
     * @param t algorytm symulacji
     * @param markingEnd okreslenie czy marking ma byc zapisany tylko po zakonczeniu symulacji
     */
    
    public Simulation(File d,int s,int t,boolean markingEnd) {
        try {
            this.markingEnd = markingEnd;
            this.dir = d;
            this.step = s;
            this.type = t;
            this.bw = new BufferedWriter(new FileWriter(new File(dir.getAbsolutePath()+File.separator+"markingPN.txt")));
            this.wyst = new BufferedReader(new FileReader(dir.getAbsolutePath()+File.separator+"wystapienia.txt"));
            this.numeryMiejsc = new BufferedWriter(new FileWriter(new File(dir.getAbsolutePath()+File.separator+"numeryMiejsc.txt")));
            String linia = wyst.readLine();  
            typSieci = Integer.parseInt(linia); 
            linia = wyst.readLine();
            String[] tab = linia.split(" "); 
            liczT = Integer.parseInt(tab[1]);
            liczM = Integer.parseInt(tab[3]);
            // Counts from the header are raised by one so that place and transition numbers read
            // from the files can be used directly as array indices. For example, a count of 5
            // gives indices 0 to 5.
            liczT+=1;
            liczM+=1;
            marking = new int[liczM]; 

            if(typSieci == 3){ 
                ilosc++;
            }else if(typSieci == 1 || typSieci == 2 || typSieci == 4){ 
                // ilosc is half of the sixth header field, so a value of 8 gives 4. For network
                // type 3 it is always 1.
                ilosc+=Integer.parseInt(tab[5]);
                ilosc/=2;
            }

            // tworzMacierze needs liczM, liczT and ilosc, because type 1 derives input places from
            // ilosc. setTimePrio(1) reads the lines of wystapienia.txt that follow the two header
            // lines, so it must run after them.
            tworzMacierze(); 
            if(typSieci == 2){ 
                lastFire = new int[ilosc];
            }
           
            // Types 1 and 4 load times from czasy.txt, and types 2 and 3 load priorities from
            // wystapienia.txt. Type 0 loads neither, so time and prio stay null.
            if(type == 1||type==4){        
                setTimePrio(0); 
                
              
            }else if(type == 2||type==3){
                setTimePrio(1); 
                
                
            }
            // Only setTimePrio(1) reads on in wystapienia.txt, and it closes the reader itself;
            // closing it again does nothing.
            wyst.close();
            setMarking();
        } catch (IOException|NumberFormatException ex) {
            Logger.getLogger(Simulation.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * tworzy macierze wyjsc i wejsc sieci petriego
     */
    private void tworzMacierze(){
        
        try{
            wej = new int[liczM][liczT];
            wyj = new int[liczM][liczT];
            BufferedReader plikT = new BufferedReader(new FileReader (""+dir.getAbsolutePath()+File.separator+"tNazwy.txt"));
            if(typSieci == 1){
                for(int i=0;i<liczT;i++){
                    String jedna = plikT.readLine(); 
                    String[] tab = jedna.split(" ");
                    
                    int nrT = Integer.parseInt(tab[1]); 
                    int nrA = Integer.parseInt(tab[4]); 
                    tab[8] = tab[8].replace("p",""); 
                    int nrWyj = Integer.parseInt(tab[8]); 
                    
                    wej[nrA][nrT] = 1; 
                    wyj[nrA][nrT] = 1;
                    wyj[nrWyj][nrT] = 1;
                    int nrWej;
                    // Field 1 of a line in tNazwy.txt is the transition, field 4 is place nrA and
                    // field 8 is the output place. nrA is both an input and an output, so firing
                    // leaves its count unchanged. If the line contains "z", field 12 gives the
                    // extra input place. Otherwise that place is nrA+ilosc, for example 2+4 gives
                    // 6.
                    if(jedna.contains("z")) 
                    {
                        tab[12] = tab[12].replace("p","");
                        nrWej = Integer.parseInt(tab[12]);  
                    }else nrWej = nrA+ilosc; 
                
                    wej[nrWej][nrT] = 1;
                    
                }
            }
            else if (typSieci == 2 || typSieci == 4){
                BufferedReader siec = new BufferedReader(new FileReader (""+dir.getAbsolutePath()+File.separator+"siecAlg1.apnn"));
                String jedna;
                while(( jedna = siec.readLine()) != null){
                    if(jedna.contains("arc"))
                    { 
                        String[] tab = jedna.split("from");
                        String[] tab2 = tab[1].split("to");
                        String[] tab3 = tab2[1].split("weight");
                        
                        // Formatowanie tag'a funkcja replace
                        tab2[0] = tab2[0].replace(" \\","");
                        tab2[0] = tab2[0].replace("{","");
                        tab2[0] = tab2[0].replace("}","");
                        tab2[0] = tab2[0].replace("_","");
                        tab3[0] = tab3[0].replace(" \\","");
                        tab3[0] = tab3[0].replace("{","");
                        tab3[0] = tab3[0].replace("}","");
                        tab3[0] = tab3[0].replace("_","");
                        
                        
                        // jesli from to tranz
                        if(tab2[0].contains("T")){
                            // After the braces and underscores are removed, the first character is
                            // dropped and the rest is parsed as the node number. Arcs from a
                            // transition fill wyj, and arcs into a transition fill wej.
                            tab2[0] = tab2[0].substring(1);
                            tab3[0] = tab3[0].substring(1);
                            
                            int nrT = Integer.parseInt(tab2[0]); 
                            int nrWyj = Integer.parseInt(tab3[0]);
                                wyj[nrWyj][nrT] = 1; 
                        }
                        
                        //jesli from miejsce to to tranz
                        
                        else{
                            tab2[0] = tab2[0].substring(1); 
                            tab3[0] = tab3[0].substring(1);
                            
                            int nrT = Integer.parseInt(tab3[0]); 
                            int nrWej = Integer.parseInt(tab2[0]);
                                wej[nrWej][nrT] = 1; 
                        }
                    }
                }
                siec.close();
            }else if(typSieci == 3){

            for(int i=0;i<liczT;i++){
                    String jedna = plikT.readLine(); 
                    String[] tab = jedna.split(" ");
                    
                    tab[4] = tab[4].replace("p",""); 
                    tab[7] = tab[7].replace("p",""); 
                    
                    int nrWej = Integer.parseInt(tab[4]); 
                    int nrWyj = Integer.parseInt(tab[7]); 
                    
                    wyj[nrWyj][i] = 1; 
                    wej[nrWej][i] = 1;
                }
            }
            plikT.close();
         }catch (IOException ex) {
            Logger.getLogger(Simulation.class.getName()).log(Level.SEVERE, null, ex); 
        }
    }
    
    /**
     * wczytuje czasy (z czasy.txt) lub priorytety (z wystapienia.txt) tranzycji do tablic
     * @param mode czy ustawiamy priorytety (mode==1) czy czasy (każda inna liczba)
     */

    private void setTimePrio(int mode){
        try{
            BufferedReader tt = null;
            if(mode==1) prio= new int[liczT]; 
            else {
                this.time = new int[liczT];
                this.timeBasic = new int[liczT];
                
                
                tt = new BufferedReader(new FileReader (dir.getAbsolutePath()+File.separator+"czasy.txt"));
                
            }
            for(int i=0;i<liczT;i++){                
                String linia;
                if(mode==1) linia =wyst.readLine(); 
                else linia = tt.readLine();
                // Each line is read as "name: value"; spaces are removed from the value before
                // parsing, so "t3: 5" gives 5. Exactly liczT lines are read, one for each index
                // starting at 0.
                String[] tab = linia.split(":");
                tab[1] = tab[1].replace(" ","");
                if(mode==1) prio[i] = Integer.parseInt(tab[1]); 
                else {
                    time[i] = Integer.parseInt(tab[1]);
                    timeBasic[i] = Integer.parseInt(tab[1]);
                }
            }
            if(mode==1) wyst.close(); 
            else tt.close();
        } catch (IOException ex) {
            Logger.getLogger(Simulation.class.getName()).log(Level.SEVERE, null, ex);
        }         
    }
    
    /**
     * ustawia poczatkowy marking sieci
     */
    
    
    private void setMarking(){
        try {
            BufferedReader siec = new BufferedReader(new FileReader (dir.getAbsolutePath()+File.separator+"siecAlg1.apnn"));
            String linia;
            int i = 0;
            while(( linia = siec.readLine()) != null){
                if(linia.contains("place"))
                {
                    // Places take indices in the order their "place" lines appear, starting at 0.
                    // Each place's token count is the text after "init" with the braces removed.
                    String[] tab = linia.split("init");
                    tab[1] = tab[1].replace("{","");
                    tab[1] = tab[1].replace("}","");
                    marking[i] = Integer.parseInt(tab[1]);
                    i++;
                }
            }
            siec.close();
        } catch (IOException ex) {
            Logger.getLogger(Simulation.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Odpowiada za przeprowadzenie symulacji - w zaleznosci od algorytmu (type), kolejne tranzycje zostana wybrane do wykonania.
     * Dziala t nastepujacy sposob:
     *      wybiera tranzycje do wykonania (w zaleznosci od algorytmu)
     *      wykonuje ja
     *      wpisuje aktualna liczbe tokenow w miejscach do markingPN.txt oraz wykonana tranzycje do numeryMiejsc.txt
     * 
     */
    public void simulate(){
          
        
        try {
            
            int zapCzas = 0;
            int clockState = 0;
            Random rn = new Random();
            Random zmlos = new Random();
            List<Integer> firable = new ArrayList();
            for (int i = 0;i<step;i++){
                findEnabled(); 
                // When nothing is enabled, tr stays -1, the marking is unchanged and "tranz: -1"
                // is still written.
                int tr = -1;
                if(enabled.size()>0){
                    if(type==0){
                        tr = enabled.get(rn.nextInt(enabled.size())); 

                    }
                    
                    else if(type==1){     
                        // Type 1 fires the enabled transition with the smallest remaining time,
                        // taking the first one on a tie. It moves every enabled transition's time
                        // forward by that amount, clamped at 0, and resets the fired one to its
                        // base time. For example, times 3 and 5 fire the first, leave the second
                        // at 2, and set the first back to timeBasic. Transitions that are not
                        // enabled keep their times.
                        int n = enabled.size();
                        int min = time[enabled.get(0)];
                        int minNr = enabled.get(0);
                        
                        for(int j=1;j<n;j++){                            
                            if(min>time[enabled.get(j)]){
                                min = time[enabled.get(j)];
                                minNr = enabled.get(j);                                   
                            }
                        }
                        tr = minNr;
                        zapCzas = min; //aktualny czas
                        
                        for(int j=0;j<n;j++){
                            time[enabled.get(j)] -= zapCzas;
                            if(time[enabled.get(j)]<0) time[enabled.get(j)] = 0;
                            
                        }
                        time[tr] = timeBasic[tr]; 
                    }
                    else if(type==4){
                        // In type 4 the clock goes up by one every ilosc steps, starting at step
                        // 0, so it is 1 during the first ilosc steps. Only enabled transitions
                        // whose time is at most the clock are drawn from; with none, tr stays -1.
                        // For example, with ilosc 2, steps 0 and 1 use clock 1 and steps 2 and 3
                        // use clock 2.
                        if(i%ilosc == 0)clockState++;
                        firable.clear();
                        for(Integer trNum: enabled){
                            if(time[trNum]<=clockState)firable.add(trNum);
                        }
                        if(!firable.isEmpty()) tr = firable.get(rn.nextInt(firable.size()));
                    }

                    else if(type==2){
                        // Type 2 first draws a random enabled transition, then fires the
                        // highest-priority transition among those competing with it for an input
                        // place. On a tie, the one found first in conf wins. conf includes tr
                        // itself through each of tr's input places.
                        tr = enabled.get(rn.nextInt(enabled.size()));
                        ArrayList conf = findConflicts(tr); 
                        int max = prio[(int)conf.get(0)]; 
                        int maxNr = (int)conf.get(0);
                        int n = conf.size(); 
                        
                        for(int j=1;j<n;j++){                            
                            if(max<prio[(int)conf.get(j)]){
                                max = prio[(int)conf.get(j)];
                                maxNr = (int)conf.get(j);                                   
                            }
                        }
                        tr = maxNr; 
                    }

                    else if(type==3){

                        tr = enabled.get(rn.nextInt(enabled.size()));
                        ArrayList conf = findConflicts(tr);  
                        int skonf = 0; 
                        int n = conf.size(); 

                        for(int j=0;j<n;j++) skonf+=prio[(int)conf.get(j)];  //liczymy prawdopodobienstwa
                          // Type 3 draws a number from 0 to skonf-1 and takes the first
                          // conflicting transition whose running priority sum exceeds it. For
                          // example, priorities 1 and 3 give skonf 4: draw 0 picks the first and
                          // draws 1 to 3 pick the second. A transition sharing two input places
                          // with tr appears twice in conf, so its weight counts twice.
                          int wylosowana = zmlos.nextInt(skonf); 
                         int pom=0; 
                          for(int j=0;j<n;j++){
                              pom+=prio[(int)conf.get(j)];
                                if(pom>wylosowana){ 
                                    tr = (int)conf.get(j); 
                                    j = n;
                                }
                            }

                    }

                    if(tr != -1) fire(tr);

                    // For network type 2 the branch is the first of places 0 to ilosc-1 that is an
                    // input of tr. If there is none, the branch is 0.
                    if(typSieci == 2 && tr != -1){ 
                        int nrM = 0; 
                        for(int j=0;j<ilosc;j++){ 
                            if(wej[j][tr]==1){ 
                                nrM = j;
                                j = ilosc;
                            }
                        }
                        lastFire[nrM] = tr; 
                    }
                    
                }
                // Per-step output writes the marking, plus the lastFire line for network type 2,
                // followed by "END". With markingEnd set, only the final marking is written and
                // numeryMiejsc.txt stays empty.
                if(!markingEnd){
                            zapiszMarking();
                            numeryMiejsc.write("tranz: "+tr);
                            numeryMiejsc.newLine();
                            bw.write("END");
                            bw.newLine();}
            }
          if(markingEnd){ 

              zapiszMarking();
          }
            bw.close();
            numeryMiejsc.close();
        } catch (IOException ex) {
            Logger.getLogger(Simulation.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Funkcja przeskalowuje czasy tak, aby najdluzszy byl rowny zmiennej step
     */
    
    private void scaleTimes(){
        int maxTime= 0 ;
        for(int tranzTime:time) if(tranzTime>maxTime) 
           { maxTime = tranzTime;
        
           }
        int n = time.length;
  
        // Integer scaling rounds down. For example, times 2 and 8 with step 100 become 25 and 100.
        for(int i=0 ;i<n ;i++)  this.time[i] = time[i]*step/maxTime; 
        
    }
    /**
     * Funkcja szukajaca w sieci tranzycji pozostajacych w konflikcie z tranzycja podna jako parametr
     * @param tr tranzycja do ktorej szuka konfliktow
     * @return lista aktywnych tranzycji (lacznie z tr), ktore pobieraja tokeny z tego samego miejsca co tranzycja tr
     */
    
    private ArrayList findConflicts(int tr){
        ArrayList conf = new ArrayList(); 
        int n = enabled.size();
        for(int j =0 ;j<liczM;j++){
            // For every input place of tr, this adds each enabled transition that also takes from
            // that place.
            if(wej[j][tr]==1){ 
                for(int i=0;i<n;i++){
                    int nr = enabled.get(i);
                    if(wej[j][nr]==1)conf.add(nr); 
                }
            }
        }
        return conf;
    }
    /**
     * Funckaj  uruchamiajaca tranzycja
     * @param tr tranzycja do uruchomienia
     */
    
    private void fire(int tr) {
        // Every arc has weight 1, so firing removes one token from each input place and adds one
        // to each output place.
        for(int i =0 ;i<liczM;i++){ 
            if(wej[i][tr]==1){ 
                   marking[i]--; 
               }
        if(wyj[i][tr]==1){ 
                   marking[i]++; 
               }
        }
        
     }
    /**
     * Funkcja szukajaca aktywnych tranzycji
     */
    
    private void findEnabled(){
        enabled.clear(); 
        for(int j=0;j<liczT;j++){
            boolean ena = true;   
            for(int k=0 ;ena&&k<liczM; k++)
                if(wej[k][j]>marking[k]) ena = false;
            if(ena) enabled.add(j); 
        }

    }
    
    /**
     * zwraca aktualne markowanie sieci
     * @return tablica (kazdy indeks reprezentuje jedno miejsce w sieci) , ktorej zawartosc stanowi liczba tokenow w tym miejscu
     */  
    
    public int[] zwrocMarking(){
        // This returns the array the simulation itself updates, not a copy.
        return marking;
    }
    /**
     * wypisuje na ekran aktualne markowanie sieci (tylko miejsca, ktore zawieraja przynajmniej 1 token)
     */ 
    
    public void wypiszMarking(){
        int n = marking.length;
        System.out.println("marking:");
        for(int i =0 ;i<n;i++){
            if(marking[i]!=0) System.out.println("miejsce "+i+" : "+marking[i]);
        }
    }
    /**
     * wypisuje na ekran aktualne markowanie sieci (Miejsca takze sa wypisane, gdy nie zawieraja zadnego tokena)
     */ 
    public void wypiszMarkingAll(){
        int n = marking.length;
        System.out.println("marking:");
        for(int i =0 ;i<n;i++){
            System.out.println("miejsce "+i+" : "+marking[i]);
        }
    }
    /**
     * Zapisuje aktualny marking do pliku markingPN.txt
     * 
     */
    
     public void zapiszMarking(){
        int n = marking.length;
        try {            
            for(int i =0 ;i<n;i++){
                bw.write(""+marking[i]+" ");
            }
            bw.newLine();
            // Branches that have not fired yet show 0, because that is the default value of the
            // int array.
            if(typSieci == 2){ 
                for(int i =0; i<ilosc; i++) bw.write(""+lastFire[i]+" ");
                bw.newLine(); 
            }
        } catch (IOException ex) {
            Logger.getLogger(Simulation.class.getName()).log(Level.SEVERE, null, ex);
        }
    }  
}
