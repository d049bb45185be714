/*
 * Drives the main frame's project actions through its eventer, with Dialogs answering the choosers
 * and option panes those actions open. One test saves a filled form, loads it into a new frame,
 * then checks that a load whose file list is missing leaves a frame's own values and project file
 * alone. The other fills the form through choosers and drag and drop, and checks that a new
 * project clears every field once the save prompt is declined.
 */
package welvatra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welvatra.Dialogs;
import welvatra.util.InstallProperty;
import welvatra.util.MakeInstallerTest;

public class ProjectTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Drops the file on the component as the desktop would, giving the dropComplete answers. */
    private String drop(Component aTarget, final File aFile) {
        // Each dropComplete call appends its flag and a space, so a single drop gives "true " or
        // "false ".
        final StringBuilder answers = new StringBuilder();
        // The event goes straight to the component's DropTarget, which hands it to its listener;
        // acceptDrop does nothing, and the transferable offers the one file as a file list.
        aTarget.getDropTarget().drop(new DropTargetDropEvent(aTarget.getDropTarget().getDropTargetContext(),
                new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public void acceptDrop(int aAction) {}
            public void dropComplete(boolean aSuccess) { answers.append(aSuccess).append(' '); }
            public Transferable getTransferable() {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
                    public boolean isDataFlavorSupported(DataFlavor aFlavor) { return DataFlavor.javaFileListFlavor.equals(aFlavor); }
                    public Object getTransferData(DataFlavor aFlavor) { return Arrays.asList(new File[] { aFile }); }
                };
            }
        });
        return answers.toString();
    }

    @Test
    public void savedProjectLoadsBackIntoTheForm() throws Exception {
        Properties list = new Properties();
        // Keys are install-relative names and values absolute source paths; a key ending in "/"
        // stands for an empty folder.
        list.setProperty("a.txt", MakeInstallerTest.write(new File(temp.getRoot(), "a.txt"), "a").getAbsolutePath());
        list.setProperty("sub/b.txt", MakeInstallerTest.write(new File(temp.getRoot(), "sub/b.txt"), "b").getAbsolutePath());
        list.setProperty("sub/empty/", temp.newFolder("empty").getAbsolutePath());

        MainFrame frame = new MainFrame();
        frame.setIcon("/icons/app.png");
        frame.setName("アプリ");
        frame.setVersion("2.0");
        frame.setDate("2026/12/17");
        frame.setAuthor("作者");
        frame.setLicence("ライセンス本文");
        frame.setPlatform("UNIX");
        frame.setWindowsPrefix("C:\\app");
        frame.setUnixPrefix("${HOME}/app");
        frame.setListTreeData(list);
        // 別名保存: a name without .jip gets it
        Dialogs.answer(new File(temp.getRoot(), "project"));
        frame.eventer.saveAsProject();
        assertTrue(new File(temp.getRoot(), "project.jip").isFile());
        // Saving writes three files with one base name: the .jiip holds the install properties,
        // read back with InstallProperty below, and the .jils holds the file list, as its deletion
        // further down shows.
        assertTrue(new File(temp.getRoot(), "project.jiip").isFile());
        assertTrue(new File(temp.getRoot(), "project.jils").isFile());

        MainFrame loaded = new MainFrame();
        Dialogs.answer(new File(temp.getRoot(), "project.jip"));
        loaded.eventer.loadProject();
        assertEquals("/icons/app.png", loaded.getIcon());
        assertEquals("アプリ", loaded.getName());
        assertEquals("2.0", loaded.getVersion());
        assertEquals("2026/12/17", loaded.getDate());
        assertEquals("作者", loaded.getAuthor());
        assertEquals("ライセンス本文", loaded.getLicence());
        assertEquals("UNIX", loaded.getPlatform());
        assertEquals("C:\\app", loaded.getWindowsPrefix());
        assertEquals("${HOME}/app", loaded.getUnixPrefix());
        // The whole list, empty folder key included, comes back equal.
        assertEquals(list, loaded.getListTreeData());

        // a project whose file list cannot be read leaves the form's project as it was
        assertTrue(new File(temp.getRoot(), "project.jils").delete());
        MainFrame other = new MainFrame();
        other.setName("別");
        // Two answers: the project to open, then OK on the error pane raised by the failed list
        // read.
        Dialogs.answer(new File(temp.getRoot(), "project.jip"), Integer.valueOf(JOptionPane.OK_OPTION));
        other.eventer.loadProject();
        Dialogs.answer(new File(temp.getRoot(), "other"));
        other.eventer.saveProject();
        // project.jiip still holds the first app's name, so the failed load did not bind this
        // frame to project.jip; other.jiip gets the name set on this frame.
        assertEquals("アプリ", new InstallProperty(new File(temp.getRoot(), "project.jiip").getPath()).getAppName());
        assertEquals("別", new InstallProperty(new File(temp.getRoot(), "other.jiip").getPath()).getAppName());
        frame.dispose();
        loaded.dispose();
        other.dispose();
    }

    @Test
    public void choosersFillTheFormAndNewProjectClearsIt() throws Exception {
        MainFrame frame = new MainFrame();
        File icon = MakeInstallerTest.write(new File(temp.getRoot(), "icon.png"), "png");
        Dialogs.answer(icon);
        frame.eventer.setIcon();
        // The chosen file is stored as its absolute path.
        assertEquals(icon.getAbsolutePath(), frame.getIcon());

        // the licence file is read in its own Japanese encoding
        File licence = new File(temp.getRoot(), "licence.txt");
        FileOutputStream out = new FileOutputStream(licence);
        out.write("このソフトウェアは無保証です。\n使用は自己責任で。\n".getBytes("Shift_JIS"));
        out.close();
        Dialogs.answer(licence);
        frame.eventer.setLicence();
        assertEquals("このソフトウェアは無保証です。\n使用は自己責任で。\n", frame.getLicence());
        // dropped on the editor it loads the same, and a dropped folder is refused
        frame.setLicence("");
        assertEquals("true ", drop(frame.licenceArea(), licence));
        assertEquals("このソフトウェアは無保証です。\n使用は自己責任で。\n", frame.getLicence());
        assertEquals("false ", drop(frame.licenceArea(), temp.getRoot()));

        // WINDOWS enables only the Windows prefix list; the ALL platform that newProject restores
        // enables the Unix list again.
        frame.setPlatform("WINDOWS");
        assertTrue(frame.windowsPrefixList.isEnabled());
        assertFalse(frame.unixPrefixList.isEnabled());

        Properties list = new Properties();
        list.setProperty("icon.png", icon.getAbsolutePath());
        frame.setListTreeData(list);
        // Name and list are filled so the clearing can be seen in each field.
        frame.setName("アプリ");
        // 新規作成 asks to save first; いいえ clears the form
        Dialogs.answer(Integer.valueOf(JOptionPane.NO_OPTION));
        frame.eventer.newProject();
        assertEquals("", frame.getName());
        assertEquals("", frame.getLicence());
        assertEquals("ALL", frame.getPlatform());
        assertTrue(frame.unixPrefixList.isEnabled());
        assertEquals(new Properties(), frame.getListTreeData());
        frame.dispose();
    }
}
