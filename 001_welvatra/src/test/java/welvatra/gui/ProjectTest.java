package welvatra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welvatra.Dialogs;
import welvatra.util.MakeInstallerTest;

public class ProjectTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void savedProjectLoadsBackIntoTheForm() throws Exception {
        Properties list = new Properties();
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
        assertEquals(list, loaded.getListTreeData());
        frame.dispose();
        loaded.dispose();
    }

    @Test
    public void choosersFillTheFormAndNewProjectClearsIt() throws Exception {
        MainFrame frame = new MainFrame();
        File icon = MakeInstallerTest.write(new File(temp.getRoot(), "icon.png"), "png");
        Dialogs.answer(icon);
        frame.eventer.setIcon();
        assertEquals(icon.getAbsolutePath(), frame.getIcon());

        // the licence file is read in its own Japanese encoding
        File licence = new File(temp.getRoot(), "licence.txt");
        FileOutputStream out = new FileOutputStream(licence);
        out.write("このソフトウェアは無保証です。\n使用は自己責任で。\n".getBytes("Shift_JIS"));
        out.close();
        Dialogs.answer(licence);
        frame.eventer.setLicence();
        assertEquals("このソフトウェアは無保証です。\n使用は自己責任で。\n", frame.getLicence());

        frame.setPlatform("WINDOWS");
        assertTrue(frame.windowsPrefixList.isEnabled());
        assertFalse(frame.unixPrefixList.isEnabled());

        Properties list = new Properties();
        list.setProperty("icon.png", icon.getAbsolutePath());
        frame.setListTreeData(list);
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
