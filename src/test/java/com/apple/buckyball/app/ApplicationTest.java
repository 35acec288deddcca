/*
 * Tests Application's Apple event dispatch by sending real events to this process through
 * AppleEventSender. Listeners are registered per event class and event ID, and a file-list direct
 * parameter is read back as FSSpec structures.
 */
package com.apple.buckyball.app;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.generated.FSSpecStruct;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ApplicationTest {
    private static final Token kTest = Token.of("Test");

    @Test
    void anAppleEventReachesTheListenersOfItsClassAndIdOnly() {
        List<String> got = new ArrayList<>();
        Application app = Application.getApplication();
        app.addAppleEventListener(kTest, Token.of("ping"), (event, reply) -> got.add("ping " + event.getEventID()));
        app.addAppleEventListener(kTest, Token.of("pong"), (event, reply) -> got.add("pong " + event.getEventClass()));

        // The listener for this class and ID returns normally, so send reports 0, and the ping
        // listener records its event ID, which gives "ping ping".
        assertEquals(0, AppleEventSender.send(kTest.toInt(), Token.of("ping").toInt(), 0, null));
        assertEquals(List.of("ping ping"), got);
        // No listener is registered for 'peng', so the send comes back with -1708 and neither
        // listener runs.
        assertEquals(-1708, AppleEventSender.send(kTest.toInt(), Token.of("peng").toInt(), 0, null));
        assertEquals(List.of("ping ping"), got);
    }

    @Test
    void aFileListParameterComesBackAsFSSpecs() {
        FSSpecStruct[][] specs = new FSSpecStruct[1][];
        Application.getApplication().addAppleEventListener(kTest, Token.of("file"), (event, reply) -> {
            specs[0] = event.getFSSpecListParam(Token.of("----"));
            return true;
        });
        // The buffer is laid out as a 70-byte FSSpec: a big-endian short volume reference in bytes
        // 0 and 1, a big-endian int parent ID in bytes 2 to 5, then a Pascal string whose length
        // byte is byte 6.
        byte[] spec = new byte[70];
        spec[0] = spec[1] = -1; // vRefNum -1
        spec[5] = 2; // parID 2
        spec[6] = 1; // name "a"
        spec[7] = 'a';
        assertEquals(0, AppleEventSender.send(kTest.toInt(), Token.of("file").toInt(), Token.of("fss ").toInt(), new byte[][] { spec }));
        assertEquals(1, specs[0].length);
        assertEquals(-1, specs[0][0].getVRefNum());
        assertEquals(2, specs[0][0].getParID());
        // getName returns the Pascal string with its length byte first, so element 0 is the length
        // 1.
        assertEquals(1, specs[0][0].getName()[0]);

        // an item of another type is no file
        assertEquals(-1700, AppleEventSender.send(kTest.toInt(), Token.of("file").toInt(), Token.of("TEXT").toInt(), new byte[][] { spec }));
    }
}
