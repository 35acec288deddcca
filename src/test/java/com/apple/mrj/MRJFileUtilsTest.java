package com.apple.mrj;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests MRJFileUtils and MRJOSType on real files in a temporary folder: setting and reading type
 * and creator, packing four-character codes, finding the temporary folder, and finding resources
 * of the main bundle by name and type.
 */
class MRJFileUtilsTest {
    @TempDir
    Path dir;

    @Test
    void typeAndCreatorSetOnAFileComeBack() throws IOException {
        File f = Files.writeString(dir.resolve("notes.txt"), "hello").toFile();
        MRJFileUtils.setFileTypeAndCreator(f, new MRJOSType("TEXT"), new MRJOSType("ttxt"));
        assertEquals(new MRJOSType("TEXT"), MRJFileUtils.getFileType(f));
        assertEquals(new MRJOSType("ttxt"), MRJFileUtils.getFileCreator(f));
        // null keeps what the file has
        MRJFileUtils.setFileTypeAndCreator(f, MRJOSType.kTypePICT, null);
        assertEquals("PICT", MRJFileUtils.getFileType(f).toString());
        assertEquals("ttxt", MRJFileUtils.getFileCreator(f).toString());
        // Setting type and creator changes only the file's metadata; its data keeps its contents.
        assertEquals("hello", Files.readString(f.toPath()));

        // A missing file and a path under a missing folder both come back as IOException.
        assertThrows(IOException.class, () -> MRJFileUtils.getFileType(new File(dir.toFile(), "missing")));
        assertThrows(IOException.class, () -> MRJFileUtils.getFileType(new File(dir.toFile(), "missing/deeper")));
    }

    @Test
    void osTypesPackFourCharactersAndCompareByValue() {
        MRJOSType url = new MRJOSType("url ");
        // The four characters pack big-endian into one int: 'u' 0x75, 'r' 0x72, 'l' 0x6C, ' '
        // 0x20.
        assertEquals(0x75726C20, url.toInt());
        assertEquals(MRJOSType.kTypeURL, url);
        assertEquals(url.hashCode(), new MRJOSType(0x75726C20).hashCode());
        assertEquals("url ", new MRJOSType(0x75726C20).toString());
        // The comparison is case-sensitive.
        assertNotEquals(new MRJOSType("TEXT"), new MRJOSType("text"));
        // A shorter string is padded with spaces to four characters.
        assertEquals(new MRJOSType("ab  "), new MRJOSType("ab"));
    }

    @Test
    void theTemporaryFolderIsFound() throws FileNotFoundException {
        File temp = MRJFileUtils.findFolder(MRJFileUtils.kTemporaryFolderType);
        assertTrue(temp.isDirectory());
        // An unknown folder type gives FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> MRJFileUtils.findFolder(new MRJOSType("xxxx")));
    }

    /** The main bundle is the folder the program runs in, and its resources are in Contents/Resources. */
    @Test
    void aBundleResourceIsFoundByNameAndType() throws IOException {
        // Contents/Resources is made under the working directory; the flags record which folders
        // were already there, so the cleanup deletes only what the test made.
        Path resources = Path.of("Contents", "Resources");
        boolean madeContents = !Files.exists(Path.of("Contents")), madeResources = !Files.exists(resources);
        Files.createDirectories(resources);
        File icon = Files.writeString(resources.resolve("testicon.icns"), "icon").toFile();
        try {
            assertEquals(icon.getCanonicalFile(), MRJFileUtils.getBundleResource("testicon", "icns").getCanonicalFile());
            // The name may carry its extension in place of a separate type.
            assertEquals(icon.getCanonicalFile(), MRJFileUtils.getBundleResource("testicon.icns").getCanonicalFile());
            // The right name with another type is not found.
            assertThrows(FileNotFoundException.class, () -> MRJFileUtils.getBundleResource("testicon", "png"));
        } finally {
            Files.delete(icon.toPath());
            if (madeResources)
                Files.delete(resources);
            if (madeContents)
                Files.delete(Path.of("Contents"));
        }
    }
}
