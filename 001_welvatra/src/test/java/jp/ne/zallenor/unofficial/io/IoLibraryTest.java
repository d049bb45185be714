/*
 * Exercises the EM reader and writer classes and the static EMFile helpers against real files in a
 * JUnit temporary folder. Fixtures are written as raw or gzip bytes without going through the
 * writers under test, and a reader's content is compared as an array built from count and show.
 * The tests cover encodings, comment stripping and reloading for text; writing, appending, gzip
 * and deletion; binary gzip round trips read in chunks through a delegate; and searching, deleting
 * and typing files by their header bytes.
 */
package jp.ne.zallenor.unofficial.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IoLibraryTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Gzips with java.util.zip when aGzip is set, so fixtures never depend on the writers being
     * tested; parent folders are made first for names such as root/sub/b.png.
     */
    private File write(String aName, byte[] aBytes, boolean aGzip) throws Exception {
        File file = new File(temp.getRoot(), aName);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        if (aGzip) {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(aBytes);
            gzip.close();
        } else {
            out.write(aBytes);
            out.close();
        }
        return file;
    }

    /**
     * Reads indexes 0 to count()-1 through show, the form in which every assertion compares a
     * reader's content.
     */
    private String[] lines(EMTextReader aReader) {
        String[] lines = new String[aReader.count()];
        for (int i = 0; i < lines.length; i++) lines[i] = aReader.show(i);
        return lines;
    }

    @Test
    public void textReaderReadsEncodingsAndGzipDropsCommentsAndReloadsOnChange() throws Exception {
        String text = "名前=値\n  # コメント\nkey = v # 後ろのコメント\n";
        EMTextReader sjis = new EMTextReader(write("sjis.txt", text.getBytes("Shift_JIS"), false).getPath(), "Shift_JIS");
        sjis.load();
        // The plain reader keeps comment lines and trailing text unchanged and drops the line
        // endings; with three lines, show(3) is past the end and gives null.
        assertArrayEquals(new String[] { "名前=値", "  # コメント", "key = v # 後ろのコメント" }, lines(sjis));
        assertNull(sjis.show(3));

        File config = write("config.txt.gz", text.getBytes("EUC-JP"), true);
        EMSimpleConfigReader reader = new EMSimpleConfigReader(config.getPath(), "EUC-JP", "#", EMFile.GZIP);
        reader.load();
        // With "#" as the marker, a whole-line comment is dropped even when indented, but a "#"
        // after a value stays part of the line, so two lines remain.
        assertArrayEquals(new String[] { "名前=値", "key = v # 後ろのコメント" }, lines(reader));
        // change returns the line it replaced.
        assertEquals("名前=値", reader.change(0, "x=1"));
        assertEquals("x=1", reader.show(0));
        // size matches the file's length on disk, here the compressed gzip length rather than the
        // decoded text.
        assertEquals(config.length(), reader.size());

        // reload gives false while the modification time is unchanged; after the rewrite the time
        // is pushed 5 seconds ahead so a coarse timestamp cannot hide it, and the reload then
        // drops the #b line.
        assertFalse(reader.reload());
        write("config.txt.gz", "a=1\n#b\nc=2\n".getBytes("EUC-JP"), true);
        config.setLastModified(config.lastModified() + 5000);
        assertTrue(reader.reload());
        assertArrayEquals(new String[] { "a=1", "c=2" }, lines(reader));
    }

    @Test
    public void textWriterWritesAppendsGzipsAndDeletes() throws Exception {
        String path = new File(temp.getRoot(), "new/dir/out.txt").getPath();
        EMTextWriter writer = new EMTextWriter(path, "EUC-JP");
        writer.write("一行目\n");
        // 7 bytes: in EUC-JP each of the three characters takes two bytes, plus the newline. The
        // missing new/dir folders are created by the write.
        assertEquals(7, writer.writeFile());
        EMTextWriter appender = new EMTextWriter(path, "EUC-JP", EMFile.APPEND_MODE, EMFile.GZIP);
        appender.write(new String[] { "二行目", "\n" });
        appender.writeFile();
        EMTextReader reader = new EMTextReader(path, "EUC-JP");
        reader.load();
        assertArrayEquals(new String[] { "一行目", "二行目" }, lines(reader));

        String gzipPath = new File(temp.getRoot(), "out.txt.gz").getPath();
        EMTextWriter gzip = new EMTextWriter(gzipPath, "UTF-8", EMFile.OVERWRITE_MODE, EMFile.GZIP);
        // Passing a reader writes its loaded lines as separate lines, so the EUC-JP text is
        // re-encoded as UTF-8 and reads back the same through a gzip reader.
        gzip.write(reader);
        gzip.writeFile();
        EMTextReader back = new EMTextReader(gzipPath, "UTF-8", EMFile.GZIP);
        back.load();
        assertArrayEquals(new String[] { "一行目", "二行目" }, lines(back));

        gzip.deleteFile();
        assertFalse(new File(gzipPath).exists());
    }

    @Test
    public void binaryRoundTripsThroughGzipAndShowClipsAtTheEnd() throws Exception {
        // 600 bytes cycling through 0..255, so 256-byte chunks arrive as 256, 256 and 88.
        byte[] bytes = new byte[600];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        String path = new File(temp.getRoot(), "data.bin.gz").getPath();
        EMBinaryWriter writer = new EMBinaryWriter(path, EMFile.OVERWRITE_MODE, EMFile.GZIP);
        writer.write(bytes);
        assertEquals(600, writer.writeFile());

        final int[] read = new int[2];
        EMBinaryReader reader = new EMBinaryReader(path, 256, EMFile.GZIP);
        // The delegate sees each chunk after it is read and returns the bytes to keep; the sum and
        // maximum prove 600 bytes arrived in chunks of at most 256.
        reader.setFileReadDelegate(new EMBinaryFileReadDelegate() {
            public byte[] justAfterRead(byte[] aChunk) {
                read[0] += aChunk.length;
                read[1] = Math.max(read[1], aChunk.length);
                return aChunk;
            }
        });
        reader.load();
        assertArrayEquals(bytes, reader.show());
        assertEquals(600, read[0]);
        assertEquals(256, read[1]);
        // show(590, 20) asks for 20 bytes but only 10 remain, so the result is clipped to indexes
        // 590 to 599; a negative start gives null.
        assertArrayEquals(new byte[] { (byte) 590, (byte) 591, (byte) 592, (byte) 593, (byte) 594,
                (byte) 595, (byte) 596, (byte) 597, (byte) 598, (byte) 599 }, reader.show(590, 20));
        assertNull(reader.show(-1, 5));
    }

    @Test
    public void fileSearchesDeletesAndTellsTypes() throws Exception {
        File root = temp.newFolder("root");
        File a = write("root/a.txt", new byte[] { 1 }, false);
        File b = write("root/sub/b.png", new byte[] { 2 }, false);
        File empty = new File(root, "sub/empty");
        empty.mkdirs();

        // searchAll recurses and reports files and empty folders, but not folders that have
        // contents, such as sub; search reports only the direct children, files and folders alike.
        ArrayList all = new ArrayList();
        EMFile.searchAll(root, all);
        assertEquals(new HashSet(Arrays.asList(new File[] { a, b, empty })), new HashSet(all));
        ArrayList pngs = new ArrayList();
        EMFile.searchAll(root, new String[] { ".png" }, pngs);
        assertEquals(Arrays.asList(new File[] { b }), pngs);
        ArrayList flat = new ArrayList();
        EMFile.search(root, flat);
        assertEquals(new HashSet(Arrays.asList(new File[] { a, new File(root, "sub") })), new HashSet(flat));

        // delete removes the folder together with everything under it.
        EMFile.delete(root);
        assertFalse(root.exists());

        // isType classifies by leading signature bytes; the gzip case uses the header of a real
        // gzip stream, and text with no known signature gives UNKNOWN_CODE.
        assertEquals(EMFile.PNG_CODE, EMFile.isType(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }));
        assertEquals(EMFile.GIF89A_CODE, EMFile.isType("GIF89a....".getBytes("ISO-8859-1")));
        assertEquals(EMFile.ZIP_CODE, EMFile.isType(new byte[] { 'P', 'K', 3, 4 }));
        assertEquals(EMFile.GZIP_CODE, EMFile.isType(Files.readAllBytes(write("a.gz", new byte[] { 1 }, true).toPath())));
        assertEquals(EMFile.UNKNOWN_CODE, EMFile.isType("hello".getBytes("ISO-8859-1")));
    }
}
