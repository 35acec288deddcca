package com.apple.mrj;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.buckyball.app.AppleEventSender;
import com.apple.buckyball.app.CommandEvent;
import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.generated.FSRefStruct;
import com.apple.mrj.macos.generated.FileFunctions;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests the MRJApplicationUtils handlers against real events sent to this process. An
 * open-documents Apple event that carries FSRefs must reach the registered handler once for each
 * file, in order. A quit command must be consumed when the quit handler throws, and passed on when
 * it returns. Each test registers null in a finally block, so no handler stays for later tests.
 */
class MRJApplicationUtilsTest {
    @TempDir
    Path dir;

    /** An FSRef, as the Finder names a file in an open event. */
    private static byte[] fsRef(File f) {
        // FSPathMakeRef takes a NUL-terminated UTF-8 path, so the terminator is appended before
        // encoding.
        byte[] path = (f.getPath() + "\0").getBytes(StandardCharsets.UTF_8);
        FSRefStruct ref = new FSRefStruct();
        // A result of 0 means no error: the path was found and the ref is filled in.
        assertEquals(0, FileFunctions.FSPathMakeRef(path, ref, null));
        return ref.getBytes();
    }

    @Test
    void anOpenDocumentsEventHandsEachFileToTheHandler() throws Exception {
        // Canonical files are used because File equality compares paths, and the handler gets
        // files resolved from the refs.
        File a = Files.writeString(dir.resolve("a.txt"), "a").toFile().getCanonicalFile();
        File b = Files.writeString(dir.resolve("b.txt"), "b").toFile().getCanonicalFile();
        LinkedBlockingQueue<File> opened = new LinkedBlockingQueue<>();
        MRJApplicationUtils.registerOpenDocumentHandler(opened::add);
        try {
            assertEquals(0, AppleEventSender.send(Token.of("aevt").toInt(), Token.of("odoc").toInt(),
                Token.of("fsrf").toInt(), new byte[][] { fsRef(a), fsRef(b) }));
            // poll with a timeout keeps the test from hanging if a file never arrives.
            assertEquals(a, opened.poll(10, TimeUnit.SECONDS));
            assertEquals(b, opened.poll(10, TimeUnit.SECONDS));
        } finally {
            // Registering null removes the handler, as the -1708 from the send after the block
            // shows.
            MRJApplicationUtils.registerOpenDocumentHandler(null);
        }
        // with no handler the event is not handled
        assertEquals(-1708, AppleEventSender.send(Token.of("aevt").toInt(), Token.of("odoc").toInt(),
            Token.of("fsrf").toInt(), new byte[][] { fsRef(a) }));
    }

    private static boolean sendQuitCommand() {
        com.apple.mrj.macos.generated.HICommandStruct cmd = new com.apple.mrj.macos.generated.HICommandStruct();
        System.arraycopy(TB.intToArray(Token.of("quit").toInt()), 0, cmd.getArray(), 4, 4);
        // sendToApplication returns true when a handler consumed the command.
        return new CommandEvent(1, cmd).sendToApplication();
    }

    @Test
    void aQuitHandlerThatThrowsRefusesTheQuit() {
        MRJApplicationUtils.registerAboutHandler(() -> {});
        int[] asked = new int[1];
        MRJApplicationUtils.registerQuitHandler(() -> {
            asked[0]++;
            throw new IllegalStateException("not now");
        });
        try {
            assertTrue(sendQuitCommand(), "a refused quit is consumed");
            // The new handler returns normally, so the quit is left unhandled and goes on to the
            // system.
            MRJApplicationUtils.registerQuitHandler(() -> asked[0]++);
            assertFalse(sendQuitCommand(), "an accepted quit goes on to the system");
            // Each handler was asked once, one time for each send.
            assertEquals(2, asked[0]);
        } finally {
            MRJApplicationUtils.registerQuitHandler(null);
            MRJApplicationUtils.registerAboutHandler(null);
        }
    }
}
