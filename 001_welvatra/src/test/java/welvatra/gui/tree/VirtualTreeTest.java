/*
 * Tests VirtualTree by loading file lists, running its add and delete actions with Dialogs
 * answering the modal prompts, and comparing what save writes against the expected list. A second
 * test checks that a right-button press opens its popup menu from the tree.
 */
package welvatra.gui.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welvatra.Dialogs;
import welvatra.util.MakeInstallerTest;

public class VirtualTreeTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Walks each slash-separated path from the root by matching child labels; a segment with no
     * match leaves the walk at the parent node.
     */
    private void select(VirtualTree aTree, String[] aPaths) {
        TreePath[] paths = new TreePath[aPaths.length];
        for (int i = 0; i < aPaths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) aTree.getModel().getRoot();
            for (String name : aPaths[i].split("/")) {
                for (int j = 0; j < node.getChildCount(); j++) {
                    if (node.getChildAt(j).toString().equals(name)) {
                        node = (DefaultMutableTreeNode) node.getChildAt(j);
                        break;
                    }
                }
            }
            paths[i] = new TreePath(node.getPath());
        }
        aTree.setSelectionPaths(paths);
    }

    /**
     * A fresh Properties means equality proves the tree saves exactly the expected keys and
     * sources.
     */
    private Properties saved(VirtualTree aTree) {
        Properties list = new Properties();
        aTree.save(list);
        return list;
    }

    @Test
    public void loadAddAndDeleteKeepTheList() throws Exception {
        Properties list = new Properties();
        list.setProperty("a.txt", MakeInstallerTest.write(temp.newFile("a.txt"), "a").getAbsolutePath());
        list.setProperty("sub/b.txt", MakeInstallerTest.write(temp.newFile("b.txt"), "b").getAbsolutePath());
        list.setProperty("sub/empty/", temp.newFolder("empty").getAbsolutePath());
        VirtualTree tree = new VirtualTree();
        tree.load(list);
        // Load then save reproduces the list, including the sub/empty/ folder key.
        assertEquals(list, saved(tree));

        // 追加 of a folder brings its files and empty folders along
        File added = temp.newFolder("added");
        File c = MakeInstallerTest.write(new File(added, "deep/c.txt"), "c");
        new File(added, "none").mkdir();
        Dialogs.answer(added);
        // With nothing selected the chosen folder goes under the root: its nested file gets
        // added/deep/c.txt and its empty subfolder added/none/, while folders that have contents
        // get no key of their own.
        tree.addNode();
        list.setProperty("added/deep/c.txt", c.getAbsolutePath());
        list.setProperty("added/none/", new File(added, "none").getAbsolutePath());
        assertEquals(list, saved(tree));

        // 削除 with nothing selected only reports the error
        Dialogs.answer(Integer.valueOf(JOptionPane.OK_OPTION));
        tree.deleteNode();
        assertEquals(list, saved(tree));

        select(tree, new String[] { "a.txt" });
        // YES confirms the delete, and only the a.txt key goes.
        Dialogs.answer(Integer.valueOf(JOptionPane.YES_OPTION));
        tree.deleteNode();
        list.remove("a.txt");
        assertEquals(list, saved(tree));

        // a file added into a folder goes with the folder, and the rest of the tree stays
        select(tree, new String[] { "added" });
        // d.txt goes into the selected added folder; deleting that folder then removes d.txt,
        // c.txt and none together.
        Dialogs.answer(MakeInstallerTest.write(temp.newFile("d.txt"), "d"));
        tree.addNode();
        select(tree, new String[] { "added" });
        Dialogs.answer(Integer.valueOf(JOptionPane.YES_OPTION));
        tree.deleteNode();
        list.remove("added/deep/c.txt");
        list.remove("added/none/");
        assertEquals(list, saved(tree));

        // a folder segment left with no children adds nothing
        select(tree, new String[] { "sub/b.txt", "sub/empty" });
        // Both paths are selected at once, and a single confirmation deletes them both.
        Dialogs.answer(Integer.valueOf(JOptionPane.YES_OPTION));
        tree.deleteNode();
        assertEquals(new Properties(), saved(tree));
    }

    @Test
    public void rightPressOpensThePopupMenu() throws Exception {
        final VirtualTree tree = new VirtualTree();
        final JFrame frame = new JFrame();
        frame.add(tree);
        frame.setSize(200, 200);
        frame.setVisible(true);
        try {
            // invokeAndWait returns only after the press has been handled on the event thread, so
            // the popup state can be read right after.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Button 3 with the popup-trigger flag set, at a point inside the tree that
                    // fills the 200x200 frame.
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3));
                }
            });
            // An open popup is the only element of the menu selection path, and its invoker shows
            // the tree opened it.
            MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
            assertEquals(1, shown.length);
            assertTrue(((JPopupMenu) shown[0]).isVisible());
            assertEquals(tree, ((JPopupMenu) shown[0]).getInvoker());
        } finally {
            // Disposed even when an assertion fails, so no window outlives the test.
            frame.dispose();
        }
    }
}
