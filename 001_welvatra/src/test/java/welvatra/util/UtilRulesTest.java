/*
 * Tests two utility parts: TreeHash, which builds nested Hashtables from slash-separated paths,
 * and four file filters that each accept files by extension and also let a real directory through.
 */
package welvatra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilRulesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void treeHashNestsPathsAndTurnsAFileIntoAFolder() {
        // "a" first goes in as a leaf mapped to its own name, then "a/f" replaces it with a table
        // holding f, so the expected "a" holds only {f=f}.
        Hashtable tree = TreeHash.makeTreeHash("/", new String[] { "a", "b/c", "b/d/e", "a/f" });
        Hashtable a = new Hashtable();
        a.put("f", "f");
        Hashtable d = new Hashtable();
        d.put("e", "e");
        Hashtable b = new Hashtable();
        b.put("c", "c");
        b.put("d", d);
        Hashtable expected = new Hashtable();
        expected.put("a", a);
        expected.put("b", b);
        assertEquals(expected, tree);
    }

    @Test
    public void fileFiltersMatchTheirExtensionsAndPassFolders() throws Exception {
        // A real directory is needed because the filters check it on disk; its ".x" suffix matches
        // none of the filters, so acceptance shows the directory rule and not an extension match.
        File folder = temp.newFolder("folder.x");
        File[] icons = { new File("a.gif"), new File("a.JPG"), new File("a.jpeg"), new File("a.Png"), folder };
        // The file name is the assertion message, so a failure shows which extension was refused;
        // upper and mixed case are expected to pass.
        for (int i = 0; i < icons.length; i++) assertTrue(icons[i].getName(), new IconFilter().accept(icons[i]));
        assertFalse(new IconFilter().accept(new File("a.bmp")));
        assertTrue(new TextFilter().accept(new File("licence.TXT")));
        assertTrue(new TextFilter().accept(folder));
        assertFalse(new TextFilter().accept(new File("licence.doc")));
        assertTrue(new JarFilter().accept(new File("Setup.JAR")));
        assertTrue(new JarFilter().accept(folder));
        assertFalse(new JarFilter().accept(new File("Setup.zip")));
        assertTrue(new ProjectFilter().accept(new File("app.jip")));
        assertTrue(new ProjectFilter().accept(folder));
        // Unlike the other filters, ProjectFilter is expected to refuse the upper-case extension.
        assertFalse(new ProjectFilter().accept(new File("app.JIP")));
    }
}
