/*
 * Exercises InstallWork's install loop through anonymous subclasses whose delegate methods append
 * an event name to log, so each test can compare the exact sequence of events. Every work() call
 * points the shared Main.INSTALLER_CONFIG prefix at a new temporary folder, and restorePrefix puts
 * the original back after each test. The tests cover an unreadable list, a missing source file,
 * and a pause before the copy or in the middle of it.
 */
package justice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import justice.Main;

/** Runs the copy on this thread, with InstallWork's own no-op delegate methods logging the calls. */
public class InstallWorkTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final StringBuilder log = new StringBuilder();
    private final String prefix = Main.INSTALLER_CONFIG.getPrefix();

    @After
    public void restorePrefix() {
        Main.INSTALLER_CONFIG.setPrefix(prefix);
    }

    private InstallWork work(String aList, final boolean aPauseDuringCopy) throws Exception {
        // A new, empty folder each time means no file already exists there, so existsEvent never
        // comes into play.
        Main.INSTALLER_CONFIG.setPrefix(temp.newFolder().getAbsolutePath());
        File list = temp.newFile();
        FileOutputStream out = new FileOutputStream(list);
        out.write(aList.getBytes("UTF-8"));
        out.close();
        return new InstallWork(list.toURI().toURL()) {
            public void nowCopy(int aSize) {
                // Pausing from nowCopy asks for the stop while a file is partly copied, not
                // between files.
                if (aPauseDuringCopy) pause();
            }
            public void endInstall() { log.append("end "); }
            public void cancleInstall() { log.append("cancel "); }
            public void fileNotFoundEvent() { log.append("notFound "); }
            public void IOErrorEvent(IOException aException) { log.append("IOError "); }
        };
    }

    private File installed(String aPath) {
        return new File(Main.INSTALLER_CONFIG.getPrefix(), aPath);
    }

    @Test
    public void anUnreadableListOrAMissingSourceIsReported() throws Exception {
        // The list file does not exist, so install() is expected to report exactly one IOError and
        // nothing else.
        new InstallWork(new File(temp.getRoot(), "none.list").toURI().toURL()) {
            public void IOErrorEvent(IOException aException) { log.append("IOError "); }
        }.install();
        assertEquals("IOError ", log.toString());

        log.setLength(0);
        // With this delegate, a missing entry is only logged: the copy goes on to app.png and then
        // reaches end.
        work("ghost.txt\napp.png\n", false).run();
        assertEquals("notFound end ", log.toString());
        assertTrue(installed("app.png").isFile());
    }

    @Test
    public void aCancelStopsTheInstall() throws Exception {
        InstallWork work = work("app.png\nsub/readme.txt\n", false);
        // Pausing before run() is expected to cancel before any file is written.
        work.pause();
        work.run();
        assertEquals("cancel ", log.toString());
        assertFalse(installed("app.png").exists());

        // cancelled in the middle of a file larger than one 2048-byte chunk
        File big = new File(new File(Main.getFileURL("data/app.png").toURI()).getParentFile(), "big.bin");
        FileOutputStream out = new FileOutputStream(big);
        out.write(new byte[5000]);
        out.close();
        log.setLength(0);
        try {
            work("big.bin\napp.png\n", true).run();
        } finally {
            // Removed in finally so the data folder is left as before, even if the run throws.
            big.delete();
        }
        assertEquals("cancel ", log.toString());
        // The cancel during big.bin stops the run before app.png, the next entry, is copied.
        assertFalse(installed("app.png").exists());
    }
}
