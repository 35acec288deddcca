package com.apple.mrj.console;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import java.awt.Frame;
import java.awt.TextArea;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests Redirector.redirectStandardIO, which points System.in, System.out and System.err at the
 * console system, files, a window or nothing. The checks cover output mixed into a new file,
 * errors sent to the stdout target, appending, UTF-16 output, discarded output, refused input and
 * the console window. A file that the call creates gets the file type and the creator code it is
 * given. restoreStandardStreams puts the saved streams back after each test, because every
 * redirect replaces them.
 */
class RedirectorTest {
    /**
     * The creator code that the long form of redirectStandardIO takes, as an int.
     */
    private static final int TTXT = new MRJOSType("ttxt").toInt();

    @TempDir
    Path dir;

    private final InputStream in = System.in;
    private final PrintStream out = System.out, err = System.err;

    @AfterEach
    void restoreStandardStreams() {
        System.setIn(in);
        System.setOut(out);
        System.setErr(err);
    }

    /**
     * Both streams are flushed so that their bytes are in the file or buffer before the assertions
     * read them.
     */
    private static void print(String outText, String errText) {
        System.out.print(outText);
        System.err.print(errText);
        System.out.flush();
        System.err.flush();
    }

    @Test
    void aNewFileGetsBothOutputsAndIsTyped() throws Exception {
        File file = dir.resolve("out.txt").toFile();
        // The short form takes the input kind and target, then one output kind and target shared
        // by stdout and stderr.
        assertTrue(Redirector.redirectStandardIO(Redirector.SYSTEM_IO, null, Redirector.FILE_IO, file.getPath()));
        print("out\n", "err\n");
        assertEquals("out\nerr\n", Files.readString(file.toPath()));
        assertEquals(new MRJOSType("TEXT"), MRJFileUtils.getFileType(file));
        assertEquals(new MRJOSType("ttxt"), MRJFileUtils.getFileCreator(file));
        assertEquals(-1, System.in.read(), "input that supplies no data");
    }

    @Test
    void errorsSameAsASystemOutputGoToTheSystemOutput() throws Exception {
        java.io.ByteArrayOutputStream system = new java.io.ByteArrayOutputStream();
        System.setOut(new PrintStream(system, true));
        // The long form takes the input, then the kind, target and creator for stdout, then the
        // same for stderr; SAME_AS_STDOUT_IO sends errors wherever stdout goes.
        assertTrue(Redirector.redirectStandardIO(Redirector.SYSTEM_IO, null, Redirector.SYSTEM_IO, null, TTXT,
            Redirector.SAME_AS_STDOUT_IO, null, TTXT));
        print("out\n", "err\n");
        // Both texts land in the buffer that was set as System.out before the call, so SYSTEM_IO
        // keeps that stream.
        assertEquals("out\nerr\n", system.toString());
    }

    @Test
    void appendingKeepsTheFileAndItsType() throws Exception {
        File file = Files.writeString(dir.resolve("log.txt"), "old\n").toFile();
        MRJFileUtils.setFileTypeAndCreator(file, new MRJOSType("LOG "), new MRJOSType("ABCD"));
        File errors = dir.resolve("errors.txt").toFile();
        // FILE_APPEND_IO takes a File here. The existing file keeps its contents and its type, and
        // the new errors file gets TEXT.
        assertTrue(Redirector.redirectStandardIO(Redirector.SYSTEM_IO, null, Redirector.FILE_APPEND_IO, file, TTXT,
            Redirector.FILE_APPEND_IO, errors, TTXT));
        print("new\n", "bad\n");
        assertEquals("old\nnew\n", Files.readString(file.toPath()));
        assertEquals("bad\n", Files.readString(errors.toPath()));
        assertEquals(new MRJOSType("LOG "), MRJFileUtils.getFileType(file));
        assertEquals(new MRJOSType("TEXT"), MRJFileUtils.getFileType(errors), "a new file is typed");
    }

    @Test
    void unicodeOutputIsUtf16WithAByteOrderMark() throws Exception {
        File file = dir.resolve("out.utxt").toFile();
        // UNICODE_FILE_IO writes UTF-16 big-endian, starting with U+FEFF, and gives the file the
        // type utxt.
        assertTrue(Redirector.redirectStandardIO(Redirector.SYSTEM_IO, null, Redirector.UNICODE_FILE_IO, file.getPath()));
        System.out.print("h\u00e9\u4e2d");
        System.out.flush();
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals("\ufeffh\u00e9\u4e2d", new String(bytes, StandardCharsets.UTF_16BE));
        assertEquals(new MRJOSType("utxt"), MRJFileUtils.getFileType(file));
    }

    @Test
    void nullOutputIsThrownAwayAndAMissingFileIsRefused() throws Exception {
        assertTrue(Redirector.redirectStandardIO(Redirector.SYSTEM_IO, null, Redirector.NULL_IO, null));
        print("gone", "gone");
        // System.out is no longer the saved stream, so the null redirect took effect.
        assertNotSame(out, System.out);
        // Input from a file that does not exist makes the call return false.
        assertFalse(Redirector.redirectStandardIO(Redirector.FILE_IO, dir.resolve("missing").toFile(),
            Redirector.SYSTEM_IO, null));
    }

    @Test
    void theConsoleWindowShowsTheOutput() throws Exception {
        assertTrue(Redirector.redirectStandardIO(Redirector.SYSTEM_IO, null, Redirector.WINDOW_IO, null));
        print("to the window\n", "and errors\n");
        TextArea area = null;
        // Polls up to 100 times, 50 ms apart (about 5 seconds), because the window and its text
        // may appear after print returns.
        for (int tries = 0; tries < 100 && (area == null || !area.getText().contains("and errors")); tries++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames())
                if (f.isVisible() && f.getTitle().equals(ConsoleLocalization.WINDOW_TITLE))
                    area = (TextArea) f.getComponent(0);
        }
        assertNotNull(area, "no console window");
        assertEquals("to the window\nand errors\n", area.getText());
    }
}
