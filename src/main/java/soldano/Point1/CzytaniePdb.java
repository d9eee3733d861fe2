package soldano.Point1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CzytaniePdb {

	private ArrayList atoms;
	private ArrayList oldAtoms;
	private boolean endFrame;
	private boolean endFile;
	private int catom;
	private int cframe;
	private String retAtom = "CA";
	private BufferedReader br;
	private int dl = 4;
	private float oko = 5;
	private Konwerter kon;
	private boolean firstFrame;
	private int atomsShift;


	public CzytaniePdb(String name, File dir, float o) {
		try {
			oko = o;
			kon = new Konwerter(oko);
			atoms = new ArrayList();
			oldAtoms = new ArrayList();
			endFrame = false;
			endFile = false;
			cframe = 0;
			File input = new File("" + dir.getAbsolutePath() + File.separator
					+ name);
			br = new BufferedReader(new FileReader(input));
			firstFrame = true;
			atomsShift = 0;
		} catch (FileNotFoundException ex) {
			Logger.getLogger(CzytaniePdb.class.getName()).log(Level.SEVERE,
					null, ex);
			// A missing file reads as an empty one.
			br = new BufferedReader(new StringReader(""));
		}
	}

	/**
	 * Reads lines until one chain A CA atom, an END record or end of file. Returns {index, x, y,
	 * z} with converted coordinates, or all -1 at END or end of file.
	 */
	public double[] ZwrocJeden() {
		double poz[] = new double[dl];
		double tmp[] = new double[dl];
		String kawalek;
		String kawalek2;
		String kawalek3;
		char lancuch;
		boolean read = true;
		while (read) {
			try {
				// After end of file the closed reader is not read again.
				String linia = endFile ? null : br.readLine();
				// At end of file the reader is closed. A frame with no END of its own ends here
				// and keeps its atoms; after an END the frame was already returned, so the list
				// is emptied.
				if (linia == null) {
					endFile = true;
					br.close();
					if (endFrame) {
						atoms.clear();
					}
					endFrame = true;
					for (int i = 0; i < dl; i++) {
						poz[i] = -1;
					}
					read = false;
				} else {
					kawalek = linia.substring(0, Math.min(3, linia.length()));
					kawalek = kawalek.replace(" ", "");
					// Only three characters are compared, so both END and ENDMDL close a frame.
					// An END right after another (END after ENDMDL) closes an empty frame.
					if (kawalek.compareTo("END") == 0) {
						if (endFrame) {
							atoms.clear();
						}
						endFrame = true;
						for (int i = 0; i < dl; i++) {
							poz[i] = -1;
						}
						read = false;
					} else {
						if (kawalek.compareTo("ATO") == 0) {
							kawalek2 = linia.substring(21);
							kawalek3 = linia.substring(12, 16);
							kawalek3 = kawalek3.replace(" ", "");
							lancuch = linia.charAt(21);
							if (kawalek3.compareTo(retAtom) == 0
									&& kawalek2.compareTo("I") != 0
									&& lancuch == 'A') {
								read = false;
								// The first matching atom after an END opens a new frame. The
								// finished frame moves to oldAtoms and the counter advances, so
								// the opening frame keeps number 0.
								if (endFrame) {
									endFrame = false;
									oldAtoms = new ArrayList(atoms);
									atoms.clear();
									cframe++;
								}
								kawalek = linia.substring(22, 26);
								kawalek = kawalek.replace(" ", "");
								catom = Integer.parseInt(kawalek);

								// The first residue number read becomes the offset for every later
								// frame, so indices start at 0. If the first residue is 5, residue
								// 7 gets index 2.
								if (firstFrame) {
									firstFrame = false;
									if (catom != 0) {
										atomsShift = catom;
									}
								}

								poz[0] = catom - atomsShift;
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
								// all converted coordinates zero: keep only the signs of the raw values
								if (poz[1] == poz[2] && poz[2] == poz[3]
										&& poz[1] == 0) {
									// Raw (0.2, -0.3, 0.1) becomes (0.5, -0.5, 0.5).
									poz[1] = 0.5 * Math.signum(tmp[1]);
									poz[2] = 0.5 * Math.signum(tmp[2]);
									poz[3] = 0.5 * Math.signum(tmp[3]);
								}

								// poz is allocated on each call, so stored entries are distinct
								// arrays.
								atoms.add(poz);
							}
						}
					}
				}
			} catch (IOException ex) {
				Logger.getLogger(CzytaniePdb.class.getName()).log(Level.SEVERE,
						null, ex);
				// A read error ends the file.
				endFile = true;
			}

		}
		return poz;
	}

	public int getKlatka() {
		return cframe;
	}

	public int getCAtom() {
		return catom;
	}

	public ArrayList getOldAtoms() {
		return oldAtoms;
	}

	public ArrayList getAtoms() {
		return atoms;
	}


	public boolean koniecKlatki() {
		return endFrame;
	}

	public boolean koniecPliku() {
		return endFile;
	}

	/**
	 * At end of file after an END the returned list is empty.
	 */
	public ArrayList zwrocWszystkie() {
		do {
			ZwrocJeden();
		} while (!endFrame);
		return atoms;
	}

	/**
	 * n is a residue number as read; its entry is at index n minus the first residue number. A
	 * residue not read yet, or below the first, gives all -1.
	 */
	public double[] zwrocWczytane(int n) {
		double[] wart;
		if (catom < n || n < atomsShift || n - atomsShift >= atoms.size()) {
			wart = new double[dl];
			for (int i = 0; i < dl; i++) {
				wart[i] = -1;
			}
		} else {
			wart = (double[]) atoms.get(n - atomsShift);
		}
		return wart;
	}

	/**
	 * Reads on through the current frame until residue n; a residue the frame does not reach gives
	 * all -1.
	 */
	public double[] zwrocWczytane2(int n) {
		if (catom < n) {
			while (catom < n && !endFrame) {
				ZwrocJeden();
			}
		}
		return zwrocWczytane(n);
	}

	public float zwrocOko() {
		return oko;
	}
}
