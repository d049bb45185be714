package welvatra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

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
}
