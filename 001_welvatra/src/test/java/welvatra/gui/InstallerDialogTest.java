/*
 * Checks that setInstallList rejects a list naming a nonexistent source with an IOException whose
 * message ends with that key, and that the dialog's install list then stays null.
 */
package welvatra.gui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.junit.Test;

public class InstallerDialogTest {
    @Test
    public void aMissingListedFileIsRefusedBeforeTheBuild() {
        Properties list = new Properties();
        list.setProperty("gone.txt", new File("no/such/gone.txt").getAbsolutePath());
        InstallerDialog dialog = new InstallerDialog();
        try {
            dialog.setInstallList(list);
            fail();
        } catch (IOException aException) {
            assertTrue(aException.getMessage().endsWith("gone.txtが存在しません。"));
        }
        assertNull(dialog.getInstallList());
        dialog.dispose();
    }
}
