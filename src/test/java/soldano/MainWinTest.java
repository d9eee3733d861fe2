/*
 * Builds the main window on the Swing event thread, finds the tabbed pane among the content pane's
 * direct children, and checks its three tab titles in order.
 */
package soldano;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainWinTest {

    @Test
    public void oknoMaTrzyZakladki() throws Exception {
        // A one-element array lets the lambda hand the window out of the event thread.
        MainWin[] okno = new MainWin[1];
        SwingUtilities.invokeAndWait(() -> okno[0] = new MainWin());
        try {
            JTabbedPane zakladki = null;
            for (Component c : okno[0].getContentPane().getComponents()) {
                if (c instanceof JTabbedPane) {
                    zakladki = (JTabbedPane) c;
                }
            }
            assertEquals(3, zakladki.getTabCount());
            assertEquals("Create PN", zakladki.getTitleAt(0));
            assertEquals("Simulation", zakladki.getTitleAt(1));
            assertEquals("Create PDB", zakladki.getTitleAt(2));
        } finally {
            // Disposing in finally releases the window even when an assertion fails.
            SwingUtilities.invokeAndWait(() -> okno[0].dispose());
        }
    }
}
