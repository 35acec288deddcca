/*
 * Tests MacKeyboard's tables: Mac modifier bits to AWT masks and back, AWT key codes to Mac key
 * codes, Mac keystrokes to the AWT key events it posts, menu shortcut keys to command characters
 * or glyphs, cancel keys, and AWT key events back to Mac characters. Posted key events are caught
 * by Recorder, which takes the place of the system event queue for one test and checks them in the
 * order they arrive.
 */
package com.apple.mrj.internal.awt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuShortcut;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The keyboard tables as the peers use them: Mac modifiers and key codes to AWT and back, and the
 * command key of a menu shortcut.
 */
class MacKeyboardTest {
	/**
	 * The Mac modifier bits as an event record carries them, used here to build test input.
	 */
	static final int cmdKey = 0x0100, shiftKey = 0x0200, alphaLock = 0x0400, optionKey = 0x0800, controlKey = 0x1000,
		rightShiftKey = 0x2000;

	@Test
	void modifiersGoToAwtAndBack() {
		int mac = cmdKey | shiftKey | optionKey | controlKey;
		int awt = MacKeyboard.mac2awtModifiers(mac);
		assertEquals(InputEvent.META_MASK | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK | InputEvent.CTRL_MASK, awt);
		// The four masks map back to exactly the Mac bits that produced them.
		assertEquals(mac, MacKeyboard.awt2macModifiers(awt));

		// right-hand keys are the same AWT modifier; caps lock is none
		assertEquals(InputEvent.SHIFT_MASK, MacKeyboard.mac2awtModifiers(rightShiftKey | alphaLock));
		// a control-click is button 1 with Control, which the peers leave to the default handling
		assertEquals(InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK, MacKeyboard.mac2awtMouseModifiers(controlKey));
	}

	@Test
	void keyCodesGoToMacAndBack() throws InterruptedException {
		// Mac virtual key codes for AWT keys; a key with no Mac code gives -1.
		assertEquals(0x24, MacKeyboard.awt2macKeycode(KeyEvent.VK_ENTER));
		assertEquals(0x7B, MacKeyboard.awt2macKeycode(KeyEvent.VK_LEFT));
		assertEquals(0x6F, MacKeyboard.awt2macKeycode(KeyEvent.VK_F12));
		assertEquals(-1, MacKeyboard.awt2macKeycode(KeyEvent.VK_PRINTSCREEN));

		// Pushing the recorder catches the key events that handleKeys posts; remove in finally
		// pops it, so later tests get the normal queue back.
		Recorder recorder = Recorder.install();
		try {
			Component c = new Canvas();

			// a letter: pressed and typed
			MacKeyboard.handleKeys(c, "a", (byte) 'a', (byte) MacKeyboard.awt2macKeycode(KeyEvent.VK_A), 0, true);
			// A letter gives a press with VK_A and then a typed event whose key code is
			// VK_UNDEFINED, read in that order.
			recorder.expect(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a', 0);
			recorder.expect(c, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'a', 0);

			// Return types a new line
			MacKeyboard.handleKeys(c, "\r", (byte) '\r', (byte) 0x24, 0, true);
			// The carriage return arrives as \n in both events.
			recorder.expect(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n', 0);
			recorder.expect(c, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\n', 0);

			// an arrow and a function key type nothing; releases carry the key too
			MacKeyboard.handleKeys(c, "\u001C", (byte) 0x1C, (byte) 0x7B, shiftKey, true);
			// The Mac shift bit shows up as SHIFT_MASK; no typed event follows the arrow, since
			// the next event read is the F12 release.
			recorder.expect(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_MASK);
			// The last argument false makes the event a release.
			MacKeyboard.handleKeys(c, "\u0010", (byte) 0x10, (byte) 0x6F, 0, false);
			recorder.expect(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED, 0);

			// a Command key is pressed but types nothing
			MacKeyboard.handleKeys(c, "q", (byte) 'q', (byte) 0x0C, cmdKey, true);
			// No typed event follows a press that carries cmdKey, as the modifier test after it
			// shows.
			recorder.expect(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_Q, 'q', InputEvent.META_MASK);

			// a modifier change presses the modifier's key
			MacKeyboard.handleKeys(c, null, (byte) 0, (byte) 0, shiftKey, true);
			// With no string and zero codes, the change of modifiers gives a press of VK_SHIFT.
			recorder.expect(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_MASK);
			// Nothing more arrives within 200 ms, so no extra events were posted.
			assertNull(recorder.events.poll(200, TimeUnit.MILLISECONDS));
		} finally {
			recorder.remove();
		}
	}

	@Test
	void menuShortcutGetsItsCommandKey() {
		assertEquals('Q', MacKeyboard.awt2menuCmd(new MenuShortcut('Q').getKey(), false));
		assertEquals('/', MacKeyboard.awt2menuCmd(new MenuShortcut(KeyEvent.VK_SLASH, true).getKey(), true));

		// keys without a character get a glyph: { command character, glyph }
		int f2 = new MenuShortcut(KeyEvent.VK_F2).getKey();
		// F2 has no command character, so awt2menuCmd gives -1 and the glyph call gives the pair
		// for it.
		assertEquals(-1, MacKeyboard.awt2menuCmd(f2, false));
		assertArrayEquals(new int[] { 0x10, 0x70 }, MacKeyboard.awt2menuKeyGlyph(f2));
		assertArrayEquals(new int[] { 0x0D, 0x0B }, MacKeyboard.awt2menuKeyGlyph(KeyEvent.VK_ENTER));
		// A letter has a character of its own, so it gets no glyph: -1, -1.
		assertArrayEquals(new int[] { -1, -1 }, MacKeyboard.awt2menuKeyGlyph(KeyEvent.VK_Q));
	}

	@Test
	void escapeAndCommandPeriodCancel() {
		// Escape cancels on its own; a period cancels only together with cmdKey.
		assertTrue(MacKeyboard.isCancelKey((byte) 0x1B, (byte) 0x35, 0));
		assertTrue(MacKeyboard.isCancelKey((byte) '.', (byte) 0x2F, cmdKey));
		assertFalse(MacKeyboard.isCancelKey((byte) '.', (byte) 0x2F, 0));
	}

	@Test
	void keyEventsGiveMacCharacters() {
		Component c = new Canvas();
		// One-element arrays serve as out-parameters: the Mac character code, the Mac bytes and
		// their count.
		short[] charCode = new short[1];
		byte[] mac = new byte[2];
		int[] count = new int[1];

		MacKeyboard.processKeyForMacChars(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\u00E9'), charCode, mac, count);
		assertEquals(1, count[0]);
		assertEquals(0x8E, charCode[0]); // e acute in Mac Roman

		MacKeyboard.processKeyForMacChars(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED), charCode, mac, count);
		assertEquals(1, count[0]);
		// An arrow press maps to the Mac control character 0x1C, the same code handleKeys was
		// given for the left arrow above.
		assertEquals(0x1C, charCode[0]);

		// A modifier on its own gives no Mac characters, so the count is 0; charCode may be null
		// here.
		MacKeyboard.processKeyForMacChars(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED), null, mac, count);
		assertEquals(0, count[0]);
	}

	/**
	 * Takes the key events off the system event queue.
	 */
	static final class Recorder extends EventQueue {
		/**
		 * A blocking queue lets expect wait for events that arrive from the event dispatch thread.
		 */
		final BlockingQueue<AWTEvent> events = new LinkedBlockingQueue<>();

		static Recorder install() {
			Recorder recorder = new Recorder();
			Toolkit.getDefaultToolkit().getSystemEventQueue().push(recorder);
			return recorder;
		}

		void remove() {
			pop();
		}

		/**
		 * Key events are kept for the test; all other events go on to normal dispatch so the
		 * toolkit keeps working.
		 */
		protected void dispatchEvent(AWTEvent event) {
			if (event instanceof KeyEvent)
				events.add(event);
			else
				super.dispatchEvent(event);
		}

		void expect(Component source, int id, int keyCode, char keyChar, int modifiers) throws InterruptedException {
			// Waits up to 5 seconds for the next key event; the events must come in the order the
			// test expects them.
			KeyEvent e = (KeyEvent) events.poll(5, TimeUnit.SECONDS);
			assertEquals(source, e.getSource());
			// paramString is the failure message, so a mismatch shows the whole event.
			assertEquals(id, e.getID(), e.paramString());
			assertEquals(keyCode, e.getKeyCode(), e.paramString());
			assertEquals(keyChar, e.getKeyChar(), e.paramString());
			assertEquals(modifiers, e.getModifiers(), e.paramString());
		}
	}
}
