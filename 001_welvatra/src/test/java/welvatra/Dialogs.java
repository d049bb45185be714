/*
 * Lets a test run an action that blocks on modal dialogs by answering them from a daemon thread
 * that polls the open windows every 50 ms.
 */
package welvatra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the next modal dialogs, one after another, as a user would: a File picks it in a file
 * chooser and approves, any other value is the option chosen in an option pane.
 */
public class Dialogs {
    /**
     * Must be called before the action that opens the dialogs, because that action blocks until
     * answered. Polling ends once every answer is used or after 300 rounds, about 15 seconds of
     * sleep.
     */
    public static void answer(final Object... aAnswers) {
        Thread thread = new Thread() {
            public void run() {
                Window answered = null;
                for (int i = 0, next = 0; i < 300 && next < aAnswers.length; i++) {
                    Window[] windows = Window.getWindows();
                    // A new dialog is looked for only after the previously answered window has
                    // stopped showing, so one dialog is not answered twice while it closes.
                    for (int j = 0; j < windows.length && (answered == null || !answered.isShowing()); j++) {
                        if (!windows[j].isShowing()) continue;
                        final Component found = find(windows[j]);
                        if (found == null) continue;
                        final Object answer = aAnswers[next++];
                        // The answer is applied on the event dispatch thread, where Swing
                        // components must be changed.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (found instanceof JFileChooser) {
                                    ((JFileChooser) found).setSelectedFile((File) answer);
                                    ((JFileChooser) found).approveSelection();
                                } else {
                                    ((JOptionPane) found).setValue(answer);
                                }
                            }
                        });
                        answered = windows[j];
                        break;
                    }
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        };
        // As a daemon, a poller left with unused answers does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Depth-first search of the component tree that returns the first file chooser or option pane
     * found, or null.
     */
    private static Component find(Component aComponent) {
        if (aComponent instanceof JFileChooser || aComponent instanceof JOptionPane) return aComponent;
        if (aComponent instanceof Container) {
            Component[] children = ((Container) aComponent).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i]);
                if (found != null) return found;
            }
        }
        return null;
    }
}
