/*
 * Checks text-mode installs on disk: installers built by MakeInstallerTest run in a separate JVM,
 * and the tests inspect what is left under the prefix. The cases are a full install, keeping
 * existing files, a declined licence, and a listed file the jar lacks, where only a folder the
 * install itself created may be removed.
 */
package welvatra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs a made installer as `java -jar Setup.jar -cui`, answering on its standard input. */
public class InstallerCuiTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private void install(File aJar, String aAnswers) throws Exception {
        // The java binary comes from the running JVM's java.home so the child uses the same
        // runtime; stderr is merged into stdout, and stdin is closed once the answers are written.
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-jar", aJar.getAbsolutePath(), "-cui").redirectErrorStream(true).start();
        OutputStream in = process.getOutputStream();
        in.write(aAnswers.getBytes());
        in.close();
        // Output is drained before waitFor so a full pipe cannot stall the child, and it becomes
        // the failure message if the exit code is not 0.
        String output = new String(MakeInstallerTest.readAll(process.getInputStream()));
        assertEquals(output, 0, process.waitFor());
    }

    private String text(File aFile) throws Exception {
        // Decoded as UTF-8, the encoding the source files were written in.
        return new String(MakeInstallerTest.readAll(new FileInputStream(aFile)), "UTF-8");
    }

    @Test
    public void installsInTextMode() throws Exception {
        File prefix = new File(temp.getRoot(), "installed/app");
        File jar = MakeInstallerTest.makeInstaller(temp.getRoot(), prefix.getAbsolutePath(),
                new String[] { "a.txt", "sub/b.txt", "empty/", "日本語.txt" });

        // licence accepted, the configured folder kept and created, the install confirmed
        install(jar, "y\n\ny\ny\n");
        assertEquals("content of a.txt", text(new File(prefix, "a.txt")));
        assertEquals("content of sub/b.txt", text(new File(prefix, "sub/b.txt")));
        assertEquals("content of 日本語.txt", text(new File(prefix, "日本語.txt")));
        // The icon is installed next to the listed files as app.png.
        assertEquals("png", text(new File(prefix, "app.png")));
        // The listed empty folder becomes a real directory.
        assertTrue(new File(prefix, "empty").isDirectory());

        // existing files answered いいえ stay as they were
        MakeInstallerTest.write(new File(prefix, "a.txt"), "mine");
        // Every answer after the licence, folder and confirmation lines is 2.
        install(jar, "y\n\ny\n2\n2\n2\n2\n2\n");
        assertEquals("mine", text(new File(prefix, "a.txt")));

        // a declined licence installs nothing
        MakeInstallerTest.write(new File(prefix, "a.txt"), "mine");
        File other = new File(temp.getRoot(), "other");
        // Even with another folder given in the later answers, that folder is never created and
        // the old a.txt stays.
        install(jar, "n\n" + other.getAbsolutePath() + "\ny\ny\n");
        assertFalse(other.exists());
        assertEquals("mine", text(new File(prefix, "a.txt")));
    }

    @Test
    public void aMissingSourceCancelsAndDeletesTheInstallFolder() throws Exception {
        File prefix = new File(temp.getRoot(), "installed");
        // A valid installer is built first and then copied with one entry changed.
        JarFile jar = new JarFile(MakeInstallerTest.makeInstaller(temp.getRoot(), prefix.getAbsolutePath(), new String[] { "a.txt" }));
        // the same installer, with a listed file that the jar lacks
        File broken = new File(temp.getRoot(), "Broken.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(broken), jar.getManifest());
        for (Enumeration entries = jar.entries(); entries.hasMoreElements(); ) {
            String name = ((JarEntry) entries.nextElement()).getName();
            // Skipped because the JarOutputStream constructor already writes the manifest it is
            // given, so copying the entry again would write it twice.
            if (name.equals(JarFile.MANIFEST_NAME)) continue;
            byte[] data = MakeInstallerTest.read(jar, name);
            // The list names ghost.txt, which has no data entry in the jar.
            if (name.equals("justice/install.list")) data = ("a.txt\nghost.txt\n").getBytes("UTF-8");
            out.putNextEntry(new JarEntry(name));
            out.write(data);
            out.closeEntry();
        }
        out.close();
        jar.close();

        install(broken, "y\n\ny\ny\n");
        // The folder did not exist before, so the cancelled install removes it entirely.
        assertFalse(prefix.exists());

        // a folder that was there before keeps what it held
        MakeInstallerTest.write(new File(prefix, "mine.txt"), "mine");
        // With the folder already present there is no folder-creation answer, and the mine.txt
        // already there survives the cancelled install.
        install(broken, "y\n\ny\n");
        assertEquals("mine", text(new File(prefix, "mine.txt")));
    }
}
