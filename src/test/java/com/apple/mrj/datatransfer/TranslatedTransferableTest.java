package com.apple.mrj.datatransfer;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests TranslatedTransferable, which converts between Java data flavors and Mac scrap flavors. A
 * Java string becomes TEXT with CR line ends, and a java.io.File becomes an HFS record holding
 * type, creator and location. The scrap helper wraps raw flavor bytes the same way, so each
 * conversion can be checked in both directions.
 */
class TranslatedTransferableTest {
    @TempDir
    Path dir;

    /** What a Mac application finds on the scrap: the flavor's bytes. */
    private static Transferable scrap(DataFlavor flavor, byte[] bytes) {
        // The Transfer holds the raw flavor bytes; wrapping it exposes the Java flavors translated
        // from them.
        Transfer transfer = new Transfer();
        transfer.addFlavor(flavor, bytes);
        return new TranslatedTransferable(transfer);
    }

    @Test
    void aStringGoesToTextWithCRLineEndsAndBack() throws Exception {
        Transferable text = new TranslatedTransferable(new StringSelection("one\ntwo"));
        assertTrue(text.isDataFlavorSupported(OSTypeFlavor.kTypeTEXT));
        assertEquals(2, ((FlaggedTransferable) text).getDataFlavorFlags(OSTypeFlavor.kTypeTEXT));
        byte[] mac = ((InputStream) text.getTransferData(OSTypeFlavor.kTypeTEXT)).readAllBytes();
        // Java's \n line ends become the Mac \r.
        assertEquals("one\rtwo", new String(mac));

        // Reading the Mac bytes back as a string turns \r into \n again.
        assertEquals("one\ntwo", scrap(OSTypeFlavor.kTypeTEXT, mac).getTransferData(DataFlavor.stringFlavor));
    }

    @Test
    void aStreamServesAReaderFlavor() throws Exception {
        DataFlavor reader = new DataFlavor("text/plain; class=java.io.Reader");
        Transfer transfer = new Transfer();
        // A flavor that was added as a byte stream is served to a Reader flavor as text.
        transfer.addFlavor(reader, new ByteArrayInputStream("hi".getBytes()));
        assertEquals("hi", new BufferedReader((Reader) transfer.getTransferData(reader)).readLine());
    }

    /**
     * Returns the HFS flavor bytes for a java.io.File; the record starts with the file type and
     * then the creator.
     */
    private static byte[] hfs(File file) throws Exception {
        Transfer transfer = new Transfer();
        transfer.addFlavor(TranslationUtils.kTypeJavaFile, file);
        return ((InputStream) new TranslatedTransferable(transfer).getTransferData(OSTypeFlavor.kTypeHFS)).readAllBytes();
    }

    @Test
    void aFileAndAFolderGoThroughTheHfsFlavorAndBack() throws Exception {
        File notes = Files.writeString(dir.resolve("notes.txt"), "hi").toFile().getCanonicalFile();
        MRJFileUtils.setFileTypeAndCreator(notes, new MRJOSType("TEXT"), new MRJOSType("ttxt"));
        File folder = Files.createDirectory(dir.resolve("folder")).toFile().getCanonicalFile();

        byte[] noteBytes = hfs(notes);
        assertEquals("TEXT", new String(noteBytes, 0, 4));
        assertEquals("ttxt", new String(noteBytes, 4, 4));
        byte[] folderBytes = hfs(folder);
        // A folder has no type of its own, so its record carries fold and MACS.
        assertEquals("fold", new String(folderBytes, 0, 4));
        assertEquals("MACS", new String(folderBytes, 4, 4));

        // Reading the HFS bytes back as a Java file gives the same canonical file.
        assertEquals(notes, scrap(OSTypeFlavor.kTypeHFS, noteBytes).getTransferData(TranslationUtils.kTypeJavaFile));
        assertEquals(folder, scrap(OSTypeFlavor.kTypeHFS, folderBytes).getTransferData(TranslationUtils.kTypeJavaFile));
    }
}
