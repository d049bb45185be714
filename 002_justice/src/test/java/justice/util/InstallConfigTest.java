/*
 * Writes a settings file to a temporary folder and loads it with InstallConfig while os.name is
 * set to a chosen system name. The tests check that the install prefix follows the system with
 * ${HOME} expanded, how APP_PLATFORM is matched, and how a missing or unusable icon falls back to
 * the default image.
 */
package justice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallConfigTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The real home directory, expected wherever ${HOME} appears in a setting.
     */
    private static final String HOME = System.getProperty("user.home");

    /** Loads the settings as the installer does, on a system with the given os.name. */
    private InstallConfig config(String aSettings, String aOs) throws Exception {
        File file = temp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(aSettings.getBytes("ISO-8859-1"));
        out.close();
        // os.name is swapped only while the constructor runs and is restored in finally, so later
        // code sees the real value even if loading throws.
        String os = System.getProperty("os.name");
        System.setProperty("os.name", aOs);
        try {
            return new InstallConfig(file.toURI().toURL());
        } finally {
            System.setProperty("os.name", os);
        }
    }

    @Test
    public void prefixFollowsTheOsWithHomeExpanded() throws Exception {
        // In the file each path separator is a doubled backslash, and it is read back as one, as
        // the expected Windows value shows.
        String prefixes = "PREFIX_UNIX=${HOME}/app\nPREFIX_WINDOWS=C:\\\\${HOME}\\\\app\n";
        assertEquals(HOME + "/app", config(prefixes, "Linux").getPrefix());
        assertEquals("C:\\" + HOME + "\\app", config(prefixes, "Windows 11").getPrefix());
        InstallConfig config = config(prefixes, "Mac OS X");
        // A prefix set later replaces the one chosen for the system.
        config.setPrefix("/chosen");
        assertEquals("/chosen", config.getPrefix());
    }

    @Test
    public void platformIsAllOrTheDetectedOs() throws Exception {
        assertTrue(config("APP_PLATFORM=ALL\n", "Linux").getPlatform());
        // FreeBSD is expected to count as UNIX.
        assertTrue(config("APP_PLATFORM=UNIX\n", "FreeBSD").getPlatform());
        assertTrue(config("APP_PLATFORM=WINDOWS\n", "Windows 10").getPlatform());
        assertFalse(config("APP_PLATFORM=WINDOWS\n", "Linux").getPlatform());
        // With no APP_PLATFORM key, the application is still taken to run on this system.
        assertTrue(config("APP_NAME=x\n", "Linux").getPlatform());
    }

    @Test
    public void appIconFallsBackToTheDefaultImage() throws Exception {
        assertTrue(config("APP_ICON=data/app.png\n", "Linux").getAppIcon().getDescription().endsWith("justice/data/app.png"));
        // Both a folder path and a file that is not there fall back to the bundled default icon.
        assertTrue(config("APP_ICON=data/\n", "Linux").getAppIcon().getDescription().endsWith("justice/img/default_app.png"));
        assertTrue(config("APP_ICON=data/none.png\n", "Linux").getAppIcon().getDescription().endsWith("justice/img/default_app.png"));
    }
}
