/*
 * Supplies fixture helpers shared by the other tests (writing UTF-8 files, reading streams and jar
 * entries, building a full installer jar) and checks the jar MakeInstaller produces. makeInstaller
 * lays out sources under src, fills an InstallProperty, runs MakeInstaller and waits on a latch
 * that its end or error callback releases. The test then inspects the manifest main class, the
 * entries named by the justice.list resource, the Installer.conf values, the licence, the copied
 * data and the install list.
 */
package welvatra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welvatra.Main;

public class MakeInstallerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Writes a file with the given text, making its folders. */
    public static File write(File aFile, String aText) throws IOException {
        // Parent folders are made first so nested names such as sub/b.txt can be written.
        aFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(aFile);
        out.write(aText.getBytes("UTF-8"));
        out.close();
        return aFile;
    }

    /**
     * Builds an installer jar the way the maker's 作成 does: a file, a nested file, an empty
     * folder and an icon, with the given prefix for Unix.
     */
    public static File makeInstaller(File aDir, String aUnixPrefix, String[] aNames) throws Exception {
        Properties list = new Properties();
        for (int i = 0; i < aNames.length; i++) {
            // Each name is placed under aDir/src; a name ending in "/" becomes an empty folder,
            // and any other gets the text "content of " plus its name, which the installer tests
            // expect back.
            File file = new File(aDir, "src/" + aNames[i]);
            if (aNames[i].endsWith("/")) file.mkdirs();
            else write(file, "content of " + aNames[i]);
            // The key is the install-relative name and the value the absolute source, the same
            // shape as the form's file list.
            list.setProperty(aNames[i], file.getAbsolutePath());
        }
        InstallProperty config = new InstallProperty();
        config.setAppName("テストアプリ");
        config.setAppVersion("1.2");
        config.setAppDate("2026/12/17");
        config.setAppAuthor("作者");
        config.setLicence("ライセンス本文\n二行目");
        config.setPlatform(Main.ALL);
        config.setWindowsPrefix("C:\\Program Files\\app");
        config.setUnixPrefix(aUnixPrefix);
        // The icon sits under art, outside the list, yet the jar still carries it as data/app.png
        // and install.list gains app.png.
        config.setAppIcon(write(new File(aDir, "art/app.png"), "png").getAbsolutePath());

        File jar = new File(aDir, "Setup.jar");
        final CountDownLatch done = new CountDownLatch(1);
        final IOException[] error = new IOException[1];
        // Both callbacks release the latch, and the error one records the exception; the method
        // then waits up to 60 seconds and requires that no error was recorded.
        MakeInstaller maker = new MakeInstaller(jar.getAbsolutePath(), config, list) {
            public void endInstall() { done.countDown(); }
            public void IOErrorEvent(IOException aException) { error[0] = aException; done.countDown(); }
        };
        maker.install();
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertNull(error[0]);
        return jar;
    }

    public static byte[] readAll(InputStream aStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        // Copies in 2048-byte reads until read returns -1, then closes the stream.
        for (int size; (size = aStream.read(buffer)) != -1; ) out.write(buffer, 0, size);
        aStream.close();
        return out.toByteArray();
    }

    public static byte[] read(JarFile aJar, String aEntry) throws IOException {
        // Asserting with the entry name as message makes a missing entry fail by name.
        assertNotNull(aEntry, aJar.getEntry(aEntry));
        return readAll(aJar.getInputStream(aJar.getEntry(aEntry)));
    }

    @Test
    public void makesAnInstallerJarThatStartsJustice() throws Exception {
        File jarFile = makeInstaller(temp.getRoot(), "${HOME}/app", new String[] { "a.txt", "sub/b.txt", "empty/" });
        JarFile jar = new JarFile(jarFile);

        assertEquals("justice.Main", jar.getManifest().getMainAttributes().getValue("Main-Class"));
        // Every path listed in the justice.list classpath resource must be present as a jar entry.
        BufferedReader list = new BufferedReader(new InputStreamReader(Main.getFileURL("justice.list").openStream(), "UTF-8"));
        for (String line; (line = list.readLine()) != null; ) {
            assertNotNull(line, jar.getEntry(line));
        }

        Properties config = new Properties();
        config.load(jar.getInputStream(jar.getEntry("justice/Installer.conf")));
        // The icon is recorded relative to the jar's justice folder.
        assertEquals("data/app.png", config.getProperty("APP_ICON"));
        assertEquals("テストアプリ", config.getProperty("APP_NAME"));
        assertEquals("ALL", config.getProperty("APP_PLATFORM"));
        assertEquals("${HOME}/app", config.getProperty("PREFIX_UNIX"));
        assertEquals("C:\\Program Files\\app", config.getProperty("PREFIX_WINDOWS"));
        // The licence entry's name comes from APP_LICENCE and is resolved under justice/; its text
        // is stored in UTF-16 with the line break kept.
        assertEquals("ライセンス本文\n二行目", new String(read(jar, "justice/" + config.getProperty("APP_LICENCE")), "UTF-16"));

        assertEquals("content of sub/b.txt", new String(read(jar, "justice/data/sub/b.txt"), "UTF-8"));
        assertEquals("content of a.txt", new String(read(jar, "justice/data/a.txt"), "UTF-8"));
        assertEquals("png", new String(read(jar, "justice/data/app.png"), "UTF-8"));
        // The empty folder is stored as a directory entry ending in "/".
        assertTrue(jar.getEntry("justice/data/empty/").isDirectory());
        // install.list holds one name per line and is compared as a set, so only membership is
        // checked: the three listed names plus app.png.
        String[] installList = new String(read(jar, "justice/install.list"), "UTF-8").split("\n");
        assertEquals(new HashSet(Arrays.asList(new String[] { "a.txt", "sub/b.txt", "empty/", "app.png" })),
                new HashSet(Arrays.asList(installList)));
        jar.close();
    }
}
