package welvatra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the next modal dialog as a user would: a File picks it in a file chooser and approves,
 * any other value is the option chosen in an option pane.
 */
public class Dialogs {
    public static void answer(final Object aAnswer) {
        Thread thread = new Thread() {
            public void run() {
                for (int i = 0; i < 300; i++) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++) {
                        if (!windows[j].isShowing()) continue;
                        final Component found = find(windows[j]);
                        if (found == null) continue;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (found instanceof JFileChooser) {
                                    ((JFileChooser) found).setSelectedFile((File) aAnswer);
                                    ((JFileChooser) found).approveSelection();
                                } else {
                                    ((JOptionPane) found).setValue(aAnswer);
                                }
                            }
                        });
                        return;
                    }
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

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
