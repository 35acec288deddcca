/*
 * Tests the Carbon event layer: the byte layout of event type specs, delivery of command events to
 * the handlers of a source, dispatch by event class, and typed event parameters. Each test
 * disposes the handlers and events it creates in finally blocks, so none are left on the
 * application target for later tests.
 */
package com.apple.buckyball.app;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.buckyball.util.Point;
import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.buckyball.util.ToolboxError;
import com.apple.mrj.macos.generated.HICommandStruct;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class EventTest {
    /**
     * Builds a command event whose HICommand command ID is the given four-character code, copied
     * big-endian to byte offset 4, after the attributes word.
     */
    private static CommandEvent command(int kind, String id) {
        HICommandStruct cmd = new HICommandStruct();
        System.arraycopy(TB.intToArray(Token.of(id).toInt()), 0, cmd.getArray(), 4, 4);
        return new CommandEvent(kind, cmd);
    }

    @Test
    void eventTypeSpecsAreClassAndKindPairsBigEndian() {
        // Each spec is eight bytes, the class code and then the kind, both big-endian, so kinds 1
        // and 2 give 'cmds' 0 0 0 1 followed by 'cmds' 0 0 0 2.
        assertArrayEquals(new byte[] { 'c', 'm', 'd', 's', 0, 0, 0, 1, 'c', 'm', 'd', 's', 0, 0, 0, 2 },
            EventSource.createEventTypeSpecArray(CommandEvent.kEventClass, new int[] { 1, 2 }));
    }

    @Test
    void anEventSentToASourceReachesItsHandlersForItsKindOnly() {
        List<Token> commands = new ArrayList<>();
        Application app = Application.getApplication();
        CommandEventHandler handler = new CommandEventHandler(app, event -> commands.add(event.getCommand()));
        try {
            // The handler built without a kind list answers kind 1 only, so the kind 2 event below
            // goes unhandled, sendTo reports false, and only tst1 is recorded.
            assertTrue(command(1, "tst1").sendTo(app));
            assertFalse(command(2, "tst2").sendTo(app));
            assertEquals(List.of(Token.of("tst1")), commands);

            // dispatch goes by event class alone
            List<String> dispatched = new ArrayList<>();
            // The anonymous source reports the application's target ref as its own, so handlers on
            // it sit on the same target.
            EventSource source = new EventSource() {
                int getEventTargetRef() {
                    return app.getEventTargetRef();
                }
            };
            // The command handler takes kind 2 and the menu handler has a null callback;
            // dispatching a command event reaches only the command handler.
            EventHandler commandHandler = new CommandEventHandler(source, event -> dispatched.add("command"), new int[] { 2 });
            EventHandler menuHandler = new MenuEventHandler(source, null);
            source.dispatch(command(2, "tst3"));
            assertEquals(List.of("command"), dispatched);
            commandHandler.dispose();
            menuHandler.dispose();
        } finally {
            handler.dispose();
        }
    }

    @Test
    void parametersConvertAndCheckTheirType() {
        CommandEvent e = command(1, "tst4");
        try {
            // Parameter names and types are four-character codes given as ints.
            e.setParameterInt(0x70617231, 0x6C6F6E67, -5);
            assertEquals(-5, e.getParameterInt(0x70617231));
            e.setParameterPoint(0x70617232, new Point(3, -4));
            Point p = e.getParameterPoint(0x70617232);
            assertEquals(3, p.x);
            assertEquals(-4, p.y);
            e.setParameterShort(0x70617233, 0x73686F72, (short) -2);
            assertEquals(-2, e.getParameterShort(0x70617233, 0x73686F72));
            e.setParameterUnicode(0x70617234, 0x75747874, "h\u00e9".toCharArray());
            assertEquals("h\u00e9", e.getParameterUnicode(0x70617234));

            // A parameter that has not been set yet yields the given default, true.
            assertTrue(e.getParameterBoolean(0x70617235, true));
            e.setParameterBoolean(0x70617235, false);
            assertFalse(e.getParameterBoolean(0x70617235, true));
            // Reading the short parameter as another type throws ToolboxError, and so does reading
            // a parameter that was never set.
            assertThrows(ToolboxError.class, () -> e.getParameterInt(0x70617233, 0x6C6F6E67));
            assertThrows(ToolboxError.class, () -> e.getParameterInt(0x70617236));
            // Setting parameters leaves the command ID taken from the HICommand unchanged.
            assertEquals(Token.of("tst4"), e.getCommand());
        } finally {
            e.dispose();
        }
    }
}
