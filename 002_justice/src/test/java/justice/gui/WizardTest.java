/*
 * Drives MainFrame's wizard by calling its eventer's actions directly and checking which panel is
 * shown by its ID. The first test walks the panels to the finish, lets the copy run on its own
 * thread, and then checks the installed files. The second test closes the modal overwrite question
 * from another thread and expects existsEvent to answer no.
 */
package justice.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WizardTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void wizardWalksToTheFinishAndCopiesTheFiles() throws Exception {
        MainFrame frame = new MainFrame();
        assertEquals(0, frame.getShowPanelID());
        frame.eventer.nextAction();
        assertEquals(1, frame.getShowPanelID());
        // Accepts the licence on panel 1 before moving on to the folder panel.
        frame.eventer.acceptLicenseStep();
        frame.eventer.nextAction();
        assertEquals(2, frame.getShowPanelID());
        // The folder panel starts with the home directory joined to /test-app.
        assertEquals(System.getProperty("user.home") + "/test-app", frame.getPrefix());

        // 戻る and 次へ again keep the place
        frame.eventer.backAction();
        assertEquals(1, frame.getShowPanelID());
        frame.eventer.nextAction();
        // Points the install at the temporary folder, so the copied files land where the test can
        // check and clean them up.
        frame.setPrefix(temp.getRoot().getAbsolutePath());
        frame.eventer.nextAction();
        assertEquals(3, frame.getShowPanelID());
        // On the confirm panel, next starts the copy; the loop polls for up to 600 × 50 ms = 30 s
        // for panel 5.
        frame.eventer.nextAction();

        for (int i = 0; i < 600 && frame.getShowPanelID() != 5; i++) Thread.sleep(50);
        assertEquals(5, frame.getShowPanelID());
        assertTrue(new File(temp.getRoot(), "app.png").isFile());
        // The installed readme is expected to be exactly 7 bytes long.
        assertEquals(7, new File(temp.getRoot(), "sub/readme.txt").length());
        frame.dispose();
    }

    @Test
    public void closingTheOverwriteQuestionKeepsTheFile() throws Exception {
        MainFrame frame = new MainFrame();
        // Watches for up to 200 × 50 ms = 10 s for a showing JDialog, then posts WINDOW_CLOSING to
        // it as a title-bar close would.
        new Thread() {
            public void run() {
                for (int i = 0; i < 200; i++) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            // the question waits in its modal loop before it is closed
                            try { Thread.sleep(500); } catch (InterruptedException e) { return; }
                            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                            return;
                        }
                    }
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        }.start();
        // existsEvent blocks on this thread in the modal question until the watcher closes it;
        // closing must count as "do not overwrite".
        assertFalse(frame.eventer.existsEvent(temp.newFile()));
        frame.dispose();
    }
}
