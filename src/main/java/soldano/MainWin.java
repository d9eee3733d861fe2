/*
 * Builds the program's only window: three Swing tabs that gather folders and parameters and hand
 * them to other classes. The Create PN tab dispatches on the combo-box index to one of five
 * network builders, each constructed with the chosen PDB folder and one number, then run with
 * tworzenie() followed by koniec(). The Simulation tab passes its folder, step count, combo index
 * and write mode to Simulation.simulate(), and the third tab passes its folder and a place number
 * to PDBgeneration. The folder fields are changed only by the chooser listeners and are read when
 * a run button is pressed, so a run always uses the last approved choice.
 */
package soldano;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import soldano.Point1.TworzSiec2;
import soldano.Point2.TworzSiec;

public class MainWin extends JFrame {
		
	/*
	 * 
	 * 
	 *  globalne elementy konstruktora
	 * 
	 */
	private JPanel panel1 = new JPanel();
	private JPanel panel2 = new JPanel();
	private JPanel panel3 = new JPanel();
	/**
	 * Holds this frame for the anonymous listeners, where this names the listener itself; the
	 * choosers use it as their dialog parent.
	 */
	private MainWin wm;
	/**
	 * Creating PN
	 * 
	 * 
	 */
	// elementy pierwszej zakładki
	private File pdbDir;
	/**
	 * Shows the absolute path of pdbDir; it is not editable, so the folder can only change through
	 * the chooser.
	 */
	private JTextField text1;
	/**
	 * Item order fixes the indices that both the enable/disable listener and the Calculate handler
	 * branch on.
	 */
	private JComboBox comBox;
	private JLabel l3 ;
	private JTextField f2;
	private JLabel l4;
	private JTextField f3;
	private JLabel l5;
	private JLabel l6;
	private JTextField f4;
	// parametry programu - domyślne
	private float range = 2;   // punkt 1 i 2
	/**
	 * Like range above it, overwritten from its text field on every conformation run before it is
	 * passed on, so the text field's value is what counts.
	 */
	private double threshold = 4; // conformation
	/**
	 * Parsed from f4 with Integer.parseInt, so the contacts builder only ever receives a whole
	 * number.
	 */
	private int contactDistance = 4;
	/**
	 * Mutually exclusive through one ButtonGroup; the Calculate handler maps them to algType 0, 1
	 * and 2 in this order.
	 */
	private JRadioButton alg1, alg2, alg3;
	/**
	 * 
	 * Symulacja PN
	 * 
	 */
	// elementy drugiej zakładki
	private File PNdir;
	/**
	 * Read-only display of PNdir, updated only when the chooser dialog is approved.
	 */
	private JTextField fileCh2;
	private JTextField steps;
	/**
	 * Its selected index, 0 to 4 in addItem order, is passed unchanged to Simulation as the
	 * network type.
	 */
	private JComboBox comBox2;
	/**
	 * Paired with radioStep in one group; only radioEnd.isSelected() is passed on, so true means
	 * writing the marking once at the end.
	 */
	private JRadioButton radioEnd;
	private JRadioButton radioStep;
	// elementy trzeciej zakładki
	private JTextField fileCh3;
	/**
	 * Folder handed to PDBgeneration; it starts at the user's home directory until a chooser
	 * selection replaces it.
	 */
	private File markDir;
	private JTextField textField;
	/**
	 * Kept as a field because the Create handler checks it to decide between the marking file and
	 * a typed place number.
	 */
	private JRadioButton radio1;
	// zmienna sterująca uruchamianiem programu do prezentacji
	private boolean repeat = false;
	
	public MainWin() {
		// Set before the tabs are built because the chooser listeners created there read wm.
		this.wm = this;
		// wygląd
		Container cp = getContentPane();
		// Fixes the content size at 500 by 600; with setResizable(false) and the pack() below, the
		// frame keeps that size.
		cp.setPreferredSize(new Dimension(500,600));
		setResizable(false);
		JTabbedPane tabbedPane = new JTabbedPane();
	
		// Creating PN tab
		tabbedPane.addTab("Create PN", null, panel1, "Create PN using MD trajectory");
		// Tab indices follow the addTab order, so 0, 1 and 2 get the keys 1, 2 and 3 as mnemonics.
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
		// Simulation tab
		tabbedPane.addTab("Simulation", null, panel2, "Simulation of PN");
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
		// Create PDB files in color
		tabbedPane.addTab("Create PDB", null, panel3, "Create PDB file based on PN and marking from simulation");
		tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
		
		// wywołanie metody tworzącej menu
		this.setElementsPanel1();
		// Each setter fills one of panel1 to panel3 with components and listeners; the panels are
		// already placed in the tabs, so they appear when the pane is added below.
		this.setElementsPanel2();
		this.setElementsPanel3();
		
		// pokazanie wszystkiego na ekranie
		cp.add(tabbedPane);
		// Closing the window ends the JVM, which also stops any run started from a button.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
		pack();		
	}

	/**
	 * Builds and shows the window; all later work happens in listeners on the Swing event thread.
	 */
	public static void main(String[] args) {
		new MainWin();
	}
		
	/**
	 * Lays out the Create PN tab top to bottom: folder label and chooser, network type combo, the
	 * range, threshold, algorithm and contact rows, and the Calculate button.
	 */
	private void setElementsPanel1() {
		
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.PAGE_AXIS));
		
		// wybór PDB
		JPanel p1 = new JPanel();
		p1.setLayout(new BoxLayout(p1,BoxLayout.LINE_AXIS));
		JLabel l1 = new JLabel("Choose directory with PDB files to create Petri Net:");
		l1.setAlignmentX(Component.LEFT_ALIGNMENT);
		p1.add(Box.createRigidArea(new Dimension(10,10)));
		p1.add(l1);
		p1.add(Box.createHorizontalGlue());
		
		// guzik do wyboru plików
		JPanel p2 = new JPanel();
		p2.setLayout(new BoxLayout(p2,BoxLayout.LINE_AXIS));
		// bar do pokazania wyboru 
		text1 = new JTextField(System.getProperty("user.home"));
		text1.setPreferredSize(new Dimension(300,25));
		text1.setMaximumSize(new Dimension(300,25));
		text1.setEditable(false);
		p2.add(Box.createRigidArea(new Dimension(10,10)));
		p2.add(text1);
		// miejsce przechowujące dane o miejscu rozmieszczenia plików
		pdbDir = new File(System.getProperty("user.home")) ;
		// guzik
		final JButton button1 = new JButton("Choose");
		// podstawowy folder do wyboru plików
		final JFileChooser fileCh = new JFileChooser(System.getProperty("user.home"));
		fileCh.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Opens a folders-only dialog; on cancel or error pdbDir and the text keep their previous
		// value.
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = fileCh.showOpenDialog(wm);
				if (returnVal == JFileChooser.APPROVE_OPTION){
					pdbDir = fileCh.getSelectedFile();
					text1.setText(pdbDir.getAbsolutePath());
				}
			}						
		}			
		);
		p2.add(Box.createRigidArea(new Dimension(10,10)));
		p2.add(button1);
		p2.add(Box.createHorizontalGlue());
		
		// trochę innych wyborów
		JPanel p3 = new JPanel();
		p3.setLayout(new BoxLayout(p3, BoxLayout.LINE_AXIS));
		JLabel l2 = new JLabel("Choose type of the PDB conversion to the Petri net:");
		p3.add(Box.createRigidArea(new Dimension(10,10)));
		p3.add(l2);
		p3.add(Box.createHorizontalGlue());		
			
		// miejsce na ComboBox
		JPanel p4 = new JPanel();
		p4.setLayout(new BoxLayout(p4, BoxLayout.LINE_AXIS));
		// comboBox - Calculation type
		comBox = new JComboBox();
		comBox.setMaximumSize(new Dimension(300,25));
		comBox.setPreferredSize(new Dimension(300,25));
		comBox.addItem("1. Place - point 1.");		
		comBox.addItem("2. Place - point 2."); 	 
		comBox.addItem("3. Place - conformation.");
		comBox.addItem("4. Contacts.");
		comBox.addItem("5. Place - less connections");		
		// obsługa comboBox
		comBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int type =  comBox.getSelectedIndex();
				
				// The indices follow the addItem order above and must match the branches of the
				// Calculate handler. Types 0, 1 and 4 all read the range field f2.
				if (type == 0 || type == 1 || type == 4) {		
					// everything about range 
					l3.setEnabled(true);
					f2.setEnabled(true);
					// everything about threshold
					l4.setEnabled(false);
					f3.setEnabled(false);
					// everything about contacts
					l5.setEnabled(false);
					f4.setEnabled(false);
					// everything about distance type
					l6.setEnabled(false);
					alg1.setEnabled(false);
					alg2.setEnabled(false);
					alg3.setEnabled(false);
				} else if (type == 2) {
					// everything about range 
					l3.setEnabled(false);
					f2.setEnabled(false);
					// everything about threshold
					l4.setEnabled(true);
					f3.setEnabled(true);
					// everything about contacts
					l5.setEnabled(false);
					f4.setEnabled(false);
					// everything about distance type
					l6.setEnabled(true);
					alg1.setEnabled(true);
					alg2.setEnabled(true);
					alg3.setEnabled(true);
				} else if (type == 3) {
					// everything about range 
					l3.setEnabled(false);
					f2.setEnabled(false);
					// everything about threshold
					l4.setEnabled(false);
					f3.setEnabled(false);
					// everything about contacts
					l5.setEnabled(true);
					f4.setEnabled(true);
					// everything about distance type
					l6.setEnabled(false);
					alg1.setEnabled(false);
					alg2.setEnabled(false);
					alg3.setEnabled(false);
				}				
			}
		});
		p4.add(Box.createRigidArea(new Dimension(10,10)));
		p4.add(comBox);
		p4.add(Box.createHorizontalGlue());	
		
		// Different input
		
		// Range
		JPanel p6 = new JPanel();
		p6.setLayout(new BoxLayout(p6,BoxLayout.LINE_AXIS));
		l3 = new JLabel("Choose range of the network:                                      ");
		// Default text 2 matches the range field's initial value.
		f2 = new JTextField("2");
		f2.setMaximumSize(new Dimension(100,25));
		f2.setPreferredSize(new Dimension(100,25));
		// range
		p6.add(Box.createRigidArea(new Dimension(10,10)));
		p6.add(l3);
		p6.add(Box.createRigidArea(new Dimension(10,10)));
		p6.add(f2);
		p6.add(Box.createHorizontalGlue());
		
		// Threshold
		JPanel p7 = new JPanel();
		p7.setLayout(new BoxLayout(p7, BoxLayout.LINE_AXIS));
		l4 = new JLabel("Choose threashold for distinguish conformations:");
		f3 = new JTextField("5");
		f3.setMaximumSize(new Dimension(100,25));
		f3.setPreferredSize(new Dimension(100,25));
		// Threshold starts disabled because index 0, a range-based type, is selected when the
		// window opens.
		l4.setEnabled(false);
		f3.setEnabled(false);
		p7.add(Box.createRigidArea(new Dimension(10,10)));
		p7.add(l4);
		p7.add(Box.createRigidArea(new Dimension(10,10)));
		p7.add(f3);
		p7.add(Box.createHorizontalGlue());
		
		// wybór algorytmu dopasowania
		JPanel p9 = new JPanel();
		p9.setLayout(new BoxLayout(p9, BoxLayout.LINE_AXIS));
		
		l6 = new JLabel("Aligment algorithm:");
		alg1 = new JRadioButton("Full, fast");
		alg2 = new JRadioButton("Full, slow");
		alg3 = new JRadioButton("BioJava very slow");
		// The group keeps exactly one alignment button selected once alg1 is set, so the Calculate
		// handler always finds one of the three.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(alg1);
		buttonGroup.add(alg2);
		buttonGroup.add(alg3);
		alg1.setSelected(true);		
		
		p9.add(l6);
		p9.add(Box.createRigidArea(new Dimension(10,10)));
		p9.add(alg1);
		p9.add(Box.createRigidArea(new Dimension(10,10)));
		p9.add(alg2);
		p9.add(Box.createRigidArea(new Dimension(10,10)));
		p9.add(alg3);	
		
 		// Greyed out at start for the same reason as the threshold row; only index 2 enables them.
 		alg1.setEnabled(false);
 		alg2.setEnabled(false);
 		alg3.setEnabled(false);
 		l6.setEnabled(false);
		
		// contacts
		JPanel p8 = new JPanel();
		p8.setLayout(new BoxLayout(p8, BoxLayout.LINE_AXIS));
		l5 = new JLabel("Choose contact distance:                                             ");
		// Default contact distance shown to the user; it is parsed as an integer when Contacts is
		// calculated.
		f4 = new JTextField("8");
		f4.setMaximumSize(new Dimension(100,25));
		f4.setPreferredSize(new Dimension(100,25));		
		l5.setEnabled(false);
		f4.setEnabled(false);
		p8.add(Box.createRigidArea(new Dimension(10,10)));
		p8.add(l5);
		p8.add(Box.createRigidArea(new Dimension(10,10)));
		p8.add(f4);
		p8.add(Box.createHorizontalGlue());
		
		
		
		
		// button for calculation
		JPanel p5 = new JPanel();
		// Runs the chosen builder directly on the Swing event thread, so the window does not
		// respond until tworzenie() and koniec() return.
		final JButton button2 = new JButton("Calculate");
		button2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// different program for different functions	
				int type =  comBox.getSelectedIndex();
				
				if (type == 0) {					
					// punkt 1
					range = Float.parseFloat(f2.getText());
					// The builder receives the folder as an absolute path string; tworzenie() is
					// called before koniec() here and in every other branch.
					TworzSiec2 ts = new TworzSiec2(pdbDir.getAbsolutePath(),range);
					ts.tworzenie();
					ts.koniec();
										
				} else if (type == 1)  {					
					// punkt 2
					
					range = Float.parseFloat(f2.getText());
					TworzSiec ts = new TworzSiec(pdbDir.getAbsolutePath(),range);
					ts.tworzenie();
					ts.koniec();
					
					
				}  else if (type == 2)  {					
					// conformations
					
					threshold = Double.parseDouble(f3.getText());
					// Chosen by a first-match check; the final else covers alg3, since the group
					// allows only one button to be selected.
					int algType;
					
					if     (alg1.isSelected()) algType = 0;
					else if(alg2.isSelected()) algType = 1;
					else  					   algType = 2;		
					
					// repeat is initialised to false and never reassigned in the code shown, so
					// the single run with the typed threshold is the branch taken.
					if(!repeat) {
						soldano.Conformation.TworzSiec ts = 
								new soldano.Conformation.TworzSiec(pdbDir.getAbsolutePath(),threshold,algType);
						ts.tworzenie();
						ts.koniec();
					} else { // experiments loop
						double progStart = 1.9;
						double delta     = 0.2;
						double progStop  = 3.1;
						
						// Sweeps the threshold upward from 1.9 in steps of 0.2 while it stays at
						// or below 3.1, building one network per value.
						for(double i = progStart; i <= progStop; i += delta) {
							soldano.Conformation.TworzSiec ts = 
									new soldano.Conformation.TworzSiec(pdbDir.getAbsolutePath(),i,algType,""+i*10);
							ts.tworzenie();
							ts.koniec();	
						}						
					}
					
										
				} else if (type == 3)  {					
					// contacts				
					
					contactDistance = Integer.parseInt(f4.getText());
					soldano.Contacts.TworzSiec ts = 
							new soldano.Contacts.TworzSiec(pdbDir.getAbsolutePath(),contactDistance);
					ts.tworzenie();
					ts.koniec();
					
				} else if (type == 4)  {					
					// tworzenie specjalnych sieci
					
					range = Float.parseFloat(f2.getText());
					soldano.Point3.TworzSiec2 ts = 
							new soldano.Point3.TworzSiec2(pdbDir.getAbsolutePath(),range);
					ts.tworzenie();
					ts.koniec();
					
				}
				
			}
			
		}
		);
		p5.setLayout(new BoxLayout(p5, BoxLayout.LINE_AXIS));
		p5.add(button2);

		// wizualizacja
		
		panel1.add(Box.createRigidArea(new Dimension(10,30)));
		panel1.add(p1); // directory label
		// space
		panel1.add(Box.createRigidArea(new Dimension(10,10)));		
		// directory chooser
		panel1.add(p2);
		// space
		panel1.add(Box.createRigidArea(new Dimension(10,50)));
		// choose type of network
		panel1.add(p3);
		// space
		panel1.add(Box.createRigidArea(new Dimension(10,10)));
		// comboBox
		panel1.add(p4);
		// space
		panel1.add(Box.createRigidArea(new Dimension(10,70)));
		// range
		panel1.add(p6);
		// mały kawałek
		panel1.add(Box.createRigidArea(new Dimension(10,10)));
		// threashold
		panel1.add(p7);
		// mały kawałek
		panel1.add(Box.createRigidArea(new Dimension(10,10)));
		// typ odległości
		panel1.add(p9);
		// mały kawałek
		panel1.add(Box.createRigidArea(new Dimension(10,10)));
		// odległości kontaktowe
		panel1.add(p8);
		// space
		panel1.add(Box.createRigidArea(new Dimension(10,70)));
		// button
		panel1.add(p5);
		// Vertical glue takes up the remaining height, keeping all rows at the top of the tab.
		panel1.add(Box.createVerticalGlue());
		
	}

	/**
	 * Lays out the Simulation tab: folder chooser, network type combo, step count, marking write
	 * mode and the Run button.
	 */
	private void setElementsPanel2() {
		
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.PAGE_AXIS));
		
		// miejsce na wybranie lokalizacji pilków
		JLabel l1 = new JLabel("Choose directory with PN files:");		
		fileCh2 = new JTextField(System.getProperty("user.home"));
		fileCh2.setPreferredSize(new Dimension(300,25));
		fileCh2.setMaximumSize(new Dimension(300,25));
		fileCh2.setEditable(false);
		// miejsce przechowujące dane o miejscu rozmieszczenia plików
		PNdir = new File(System.getProperty("user.home")) ;
		// guzik
		final JButton button1 = new JButton("Choose");
		// podstawowy folder do wyboru plików
		final JFileChooser fileCh = new JFileChooser(System.getProperty("user.home"));
		fileCh.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Same pattern as the first tab: only an approved dialog replaces PNdir and its displayed
		// path.
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = fileCh.showOpenDialog(wm);
				if (returnVal == JFileChooser.APPROVE_OPTION){
					PNdir = fileCh.getSelectedFile();
					fileCh2.setText(PNdir.getAbsolutePath());
				}
			}						
		}			
		);
		
		// wybór rodzaju symulacji
		JLabel l2 = new JLabel("Choose type of the PN:");
		
		comBox2= new JComboBox();
		comBox2.setMaximumSize(new Dimension(300,25));
		comBox2.setPreferredSize(new Dimension(300,25));
		comBox2.addItem("1. Regular PN.");		
		comBox2.addItem("2. PN with time."); 	 
		comBox2.addItem("3. PN with priority.");
		comBox2.addItem("4. Random-priority PN.");
		comBox2.addItem("5. Guard time PN.");
		
		// szczegóły symulacji		
		JLabel l3 = new JLabel("Steps of simulation: ");		
		// Parsed with Integer.parseInt when Run is pressed; non-integer text throws before
		// Simulation is created.
		steps = new JTextField("100");
		steps.setPreferredSize(new Dimension(100,25));
		steps.setMaximumSize(new Dimension(100,25));
		
		// wybór typu zapisu
		radioEnd = new JRadioButton("Write marking at the end");
		radioStep = new JRadioButton("Write marking after every step");
		// Grouping the two radio buttons makes them exclusive, so radioEnd's state alone describes
		// the choice.
		ButtonGroup group = new ButtonGroup();
		group.add(radioEnd);
		group.add(radioStep);		
		radioEnd.setSelected(true);
			
		// przycisk do startu projektu
		final JButton button2 = new JButton("Run");
		button2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// wywołanie symulacji w klasie
				Simulation s = new Simulation(PNdir,Integer.parseInt(steps.getText()),comBox2.getSelectedIndex(),radioEnd.isSelected());
				// Runs on the Swing event thread like the builders, so the window waits until the
				// simulation returns.
				s.simulate();
			}
		}
		);
		// układanie paneli
		JPanel p1 = new JPanel();
		// Each row is a horizontal BoxLayout panel; they are added to panel2 below in the order
		// p1, p2, p6, p3, p4, p7, p5.
		JPanel p2 = new JPanel();
		JPanel p3 = new JPanel();
		JPanel p4 = new JPanel();   
		JPanel p5 = new JPanel();
		JPanel p6 = new JPanel();
		JPanel p7 = new JPanel();
		
		p1.setLayout(new BoxLayout(p1, BoxLayout.LINE_AXIS));
		p2.setLayout(new BoxLayout(p2, BoxLayout.LINE_AXIS));
		p3.setLayout(new BoxLayout(p3, BoxLayout.LINE_AXIS));
		p4.setLayout(new BoxLayout(p4, BoxLayout.LINE_AXIS));
		p5.setLayout(new BoxLayout(p5, BoxLayout.LINE_AXIS));
		p6.setLayout(new BoxLayout(p6, BoxLayout.LINE_AXIS));
		p7.setLayout(new BoxLayout(p7, BoxLayout.LINE_AXIS));		
		
		p1.add(Box.createRigidArea(new Dimension(10,10)));
		p1.add(l1);
		p1.add(Box.createHorizontalGlue());
		
		p2.add(Box.createRigidArea(new Dimension(10,10)));
		p2.add(fileCh2);
		p2.add(Box.createRigidArea(new Dimension(10,10)));
		p2.add(button1);
		p2.add(Box.createHorizontalGlue());

		p6.add(Box.createRigidArea(new Dimension(10,10)));
		p6.add(l2);
		p6.add(Box.createHorizontalGlue());
		
		p3.add(Box.createRigidArea(new Dimension(10,10)));
		p3.add(comBox2);
		p3.add(Box.createHorizontalGlue());
		
		p4.add(Box.createRigidArea(new Dimension(10,10)));
		p4.add(l3);
		p4.add(Box.createRigidArea(new Dimension(10,10)));
		p4.add(steps);
		p4.add(Box.createHorizontalGlue());
		
		p7.add(Box.createRigidArea(new Dimension(10,10)));
		p7.add(radioEnd);
		// Two rigid areas in a row give a 20-pixel gap between the radio buttons.
		p7.add(Box.createRigidArea(new Dimension(10,5)));
		p7.add(Box.createRigidArea(new Dimension(10,10)));
		p7.add(radioStep);
		
		// visualizacja
		
		p5.setLayout(new BoxLayout(p5, BoxLayout.LINE_AXIS));
		p5.add(button2);
		
		
		panel2.add(Box.createRigidArea(new Dimension(10,30)));
		panel2.add(p1); 
		// space
		panel2.add(Box.createRigidArea(new Dimension(10,10)));		
		// directory chooser
		panel2.add(p2);
		// space
		panel2.add(Box.createRigidArea(new Dimension(10,50)));
		// choose type of network
		panel2.add(p6);
		// space
		panel2.add(Box.createRigidArea(new Dimension(10,10)));
		// combo
		panel2.add(p3);		
		// space
		panel2.add(Box.createRigidArea(new Dimension(10,50)));
		// time
		panel2.add(p4);
		// space
		panel2.add(Box.createRigidArea(new Dimension(10,30)));
		// writing type
		panel2.add(p7);
	
		// space
		panel2.add(Box.createRigidArea(new Dimension(10,30)));
		// button
		panel2.add(p5);			
		panel2.add(Box.createVerticalGlue());		
		
	}
	
	/**
	 * Lays out the Create PDB tab: marking source radio buttons with the place field, folder
	 * chooser, and the Create button.
	 */
	private void setElementsPanel3() {
		
		panel3.setLayout(new BoxLayout(panel3, BoxLayout.PAGE_AXIS));
		
		// tytuł okna
		JLabel l1 = new JLabel("Choose directory with PN files and marking (only for alg 1, 2 and 3):");		
		fileCh3 = new JTextField(System.getProperty("user.home"));
		fileCh3.setPreferredSize(new Dimension(300,25));
		fileCh3.setMaximumSize(new Dimension(300,25));
		fileCh3.setEditable(false);
		// miejsce przechowujące dane o miejscu rozmieszczenia plików
		markDir = new File(System.getProperty("user.home"));
		// także tylko przycisk
		JButton button1 = new JButton("Choose");
		// podstawowy folder do wyboru plików
		final JFileChooser fileCh = new JFileChooser(System.getProperty("user.home"));
		fileCh.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		button1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = fileCh.showOpenDialog(wm);
				if (returnVal == JFileChooser.APPROVE_OPTION){
					markDir = fileCh.getSelectedFile();
					fileCh3.setText(markDir.getAbsolutePath());
				}
			}						
		}			
		);
		
		// przycisk do startu projektu
		JButton b2 = new JButton("Create");
		b2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// -1 marks the "Marking.txt in folder" choice; otherwise the typed place number is
				// parsed, and non-numeric text throws before PDBgeneration is created.
				int placeNr;
				
				if(radio1.isSelected()) {
					// radiobutton is selected
					placeNr = -1;					
				} else {
					// number of place is entered
					placeNr = Integer.parseInt(textField.getText());
				}
				
				// The constructor call alone does the work here; no method is called on the result
				// and it is not kept.
				new PDBgeneration(markDir, placeNr);
				
			}
		}
		);
		
		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();
		JPanel p3 = new JPanel();
		JPanel p4 = new JPanel();
		p1.setLayout(new BoxLayout(p1, BoxLayout.LINE_AXIS));
		p2.setLayout(new BoxLayout(p2, BoxLayout.LINE_AXIS));		
		p3.setLayout(new BoxLayout(p3, BoxLayout.LINE_AXIS));
		p4.setLayout(new BoxLayout(p4, BoxLayout.LINE_AXIS));
		
		
		// dwa radio button'y
		
		radio1 = new JRadioButton("Marking.txt in folder");
		JRadioButton radio2 = new JRadioButton("Insert number of one marked place:");
		ButtonGroup group = new ButtonGroup();
		group.add(radio1);
		group.add(radio2);
		// Selecting radio1 disables the place field; selecting radio2 deselects radio1, which
		// fires DESELECTED and re-enables it.
		radio1.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				
				if (e.getStateChange() == ItemEvent.SELECTED) {
					textField.setEnabled(false);
				} else {
					textField.setEnabled(true);
				}				
			}
		});
		// Must be created before radio1.setSelected(true) further down, because that call fires
		// the listener above, which uses textField.
		textField = new JTextField();
		textField.setPreferredSize(new Dimension(80,25));
		textField.setMaximumSize(new Dimension(80,25));
		
		p1.add(Box.createRigidArea(new Dimension(10,10)));
		p1.add(l1);
		p1.add(Box.createHorizontalGlue());
		
		p2.add(Box.createRigidArea(new Dimension(10,10)));
		p2.add(fileCh3);
		p2.add(Box.createRigidArea(new Dimension(10,10)));
		p2.add(button1);
		p2.add(Box.createHorizontalGlue());
		
		p3.add(b2);
		
		p4.add(radio1);
		p4.add(Box.createRigidArea(new Dimension(10,10)));
		p4.add(radio2);
		p4.add(textField);
		
		// wizualizacja
		
		radio1.setSelected(true);
		
		// The radio row goes first, above the folder label, chooser and Create button, in the add
		// order that BoxLayout keeps.
		panel3.add(Box.createRigidArea(new Dimension(10,20)));
		panel3.add(p4);
		panel3.add(Box.createRigidArea(new Dimension(10,30)));
		panel3.add(p1);
		panel3.add(Box.createRigidArea(new Dimension(10,10)));
		panel3.add(p2);
		panel3.add(Box.createRigidArea(new Dimension(10,70)));
		panel3.add(p3);
		panel3.add(Box.createVerticalGlue());
		
	}

	
}
