package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.toolbox.TranslateString;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.charset.Charset;
import java.util.Locale;

import sun.awt.SunToolkit;

/**
 * Static tables between the Mac OS keyboard (the modifier bits and virtual key codes of Events.h,
 * the character codes of non-printing keys, the Menu Manager's key glyphs) and AWT key codes and
 * modifiers; handleKeys turns a Mac key event into the AWT key events of a component.
 */
public final class MacKeyboard {
	private MacKeyboard() {
	}

	// Mac modifier bits (Events.h)
	static final int cmdKey = 0x0100;
	static final int shiftKey = 0x0200;
	static final int alphaLock = 0x0400;
	static final int optionKey = 0x0800;
	static final int controlKey = 0x1000;
	static final int rightShiftKey = 0x2000;
	static final int rightOptionKey = 0x4000;
	static final int rightControlKey = 0x8000;

	static final int kVK_Escape = 0x35;

	/**
	 * Mac modifier bits and the AWT modifier each stands for; caps lock has none.
	 */
	private static final int[][] kModifiers = {
		{ shiftKey | rightShiftKey, InputEvent.SHIFT_MASK },
		{ controlKey | rightControlKey, InputEvent.CTRL_MASK },
		{ optionKey | rightOptionKey, InputEvent.ALT_MASK },
		{ cmdKey, InputEvent.META_MASK },
	};

	/**
	 * The key of each Mac modifier bit: bit, AWT key code, key location.
	 */
	private static final int[][] kModifierKeys = {
		{ cmdKey, KeyEvent.VK_META, KeyEvent.KEY_LOCATION_LEFT },
		{ shiftKey, KeyEvent.VK_SHIFT, KeyEvent.KEY_LOCATION_LEFT },
		{ alphaLock, KeyEvent.VK_CAPS_LOCK, KeyEvent.KEY_LOCATION_STANDARD },
		{ optionKey, KeyEvent.VK_ALT, KeyEvent.KEY_LOCATION_LEFT },
		{ controlKey, KeyEvent.VK_CONTROL, KeyEvent.KEY_LOCATION_LEFT },
		{ rightShiftKey, KeyEvent.VK_SHIFT, KeyEvent.KEY_LOCATION_RIGHT },
		{ rightOptionKey, KeyEvent.VK_ALT, KeyEvent.KEY_LOCATION_RIGHT },
		{ rightControlKey, KeyEvent.VK_CONTROL, KeyEvent.KEY_LOCATION_RIGHT },
	};

	/**
	 * Mac virtual key codes (ANSI layout) and AWT key codes. Both directions take the first pair
	 * that matches, so the keypad Enter and Equals keys and the right-hand modifier keys come after
	 * the keys AWT codes map back to.
	 */
	private static final int[][] kKeyCodes = {
		{ 0x00, KeyEvent.VK_A }, { 0x0B, KeyEvent.VK_B }, { 0x08, KeyEvent.VK_C }, { 0x02, KeyEvent.VK_D },
		{ 0x0E, KeyEvent.VK_E }, { 0x03, KeyEvent.VK_F }, { 0x05, KeyEvent.VK_G }, { 0x04, KeyEvent.VK_H },
		{ 0x22, KeyEvent.VK_I }, { 0x26, KeyEvent.VK_J }, { 0x28, KeyEvent.VK_K }, { 0x25, KeyEvent.VK_L },
		{ 0x2E, KeyEvent.VK_M }, { 0x2D, KeyEvent.VK_N }, { 0x1F, KeyEvent.VK_O }, { 0x23, KeyEvent.VK_P },
		{ 0x0C, KeyEvent.VK_Q }, { 0x0F, KeyEvent.VK_R }, { 0x01, KeyEvent.VK_S }, { 0x11, KeyEvent.VK_T },
		{ 0x20, KeyEvent.VK_U }, { 0x09, KeyEvent.VK_V }, { 0x0D, KeyEvent.VK_W }, { 0x07, KeyEvent.VK_X },
		{ 0x10, KeyEvent.VK_Y }, { 0x06, KeyEvent.VK_Z },
		{ 0x1D, KeyEvent.VK_0 }, { 0x12, KeyEvent.VK_1 }, { 0x13, KeyEvent.VK_2 }, { 0x14, KeyEvent.VK_3 },
		{ 0x15, KeyEvent.VK_4 }, { 0x17, KeyEvent.VK_5 }, { 0x16, KeyEvent.VK_6 }, { 0x1A, KeyEvent.VK_7 },
		{ 0x1C, KeyEvent.VK_8 }, { 0x19, KeyEvent.VK_9 },
		{ 0x18, KeyEvent.VK_EQUALS }, { 0x1B, KeyEvent.VK_MINUS }, { 0x1E, KeyEvent.VK_CLOSE_BRACKET },
		{ 0x21, KeyEvent.VK_OPEN_BRACKET }, { 0x27, KeyEvent.VK_QUOTE }, { 0x29, KeyEvent.VK_SEMICOLON },
		{ 0x2A, KeyEvent.VK_BACK_SLASH }, { 0x2B, KeyEvent.VK_COMMA }, { 0x2C, KeyEvent.VK_SLASH },
		{ 0x2F, KeyEvent.VK_PERIOD }, { 0x32, KeyEvent.VK_BACK_QUOTE },
		{ 0x24, KeyEvent.VK_ENTER }, { 0x30, KeyEvent.VK_TAB }, { 0x31, KeyEvent.VK_SPACE },
		{ 0x33, KeyEvent.VK_BACK_SPACE }, { kVK_Escape, KeyEvent.VK_ESCAPE }, { 0x75, KeyEvent.VK_DELETE },
		{ 0x72, KeyEvent.VK_HELP }, { 0x72, KeyEvent.VK_INSERT }, { 0x47, KeyEvent.VK_CLEAR },
		{ 0x73, KeyEvent.VK_HOME }, { 0x77, KeyEvent.VK_END }, { 0x74, KeyEvent.VK_PAGE_UP },
		{ 0x79, KeyEvent.VK_PAGE_DOWN }, { 0x7B, KeyEvent.VK_LEFT }, { 0x7C, KeyEvent.VK_RIGHT },
		{ 0x7D, KeyEvent.VK_DOWN }, { 0x7E, KeyEvent.VK_UP },
		{ 0x7A, KeyEvent.VK_F1 }, { 0x78, KeyEvent.VK_F2 }, { 0x63, KeyEvent.VK_F3 }, { 0x76, KeyEvent.VK_F4 },
		{ 0x60, KeyEvent.VK_F5 }, { 0x61, KeyEvent.VK_F6 }, { 0x62, KeyEvent.VK_F7 }, { 0x64, KeyEvent.VK_F8 },
		{ 0x65, KeyEvent.VK_F9 }, { 0x6D, KeyEvent.VK_F10 }, { 0x67, KeyEvent.VK_F11 }, { 0x6F, KeyEvent.VK_F12 },
		{ 0x69, KeyEvent.VK_F13 }, { 0x6B, KeyEvent.VK_F14 }, { 0x71, KeyEvent.VK_F15 }, { 0x6A, KeyEvent.VK_F16 },
		{ 0x40, KeyEvent.VK_F17 }, { 0x4F, KeyEvent.VK_F18 }, { 0x50, KeyEvent.VK_F19 }, { 0x5A, KeyEvent.VK_F20 },
		{ 0x52, KeyEvent.VK_NUMPAD0 }, { 0x53, KeyEvent.VK_NUMPAD1 }, { 0x54, KeyEvent.VK_NUMPAD2 },
		{ 0x55, KeyEvent.VK_NUMPAD3 }, { 0x56, KeyEvent.VK_NUMPAD4 }, { 0x57, KeyEvent.VK_NUMPAD5 },
		{ 0x58, KeyEvent.VK_NUMPAD6 }, { 0x59, KeyEvent.VK_NUMPAD7 }, { 0x5B, KeyEvent.VK_NUMPAD8 },
		{ 0x5C, KeyEvent.VK_NUMPAD9 }, { 0x41, KeyEvent.VK_DECIMAL }, { 0x43, KeyEvent.VK_MULTIPLY },
		{ 0x45, KeyEvent.VK_ADD }, { 0x4B, KeyEvent.VK_DIVIDE }, { 0x4E, KeyEvent.VK_SUBTRACT },
		{ 0x4C, KeyEvent.VK_ENTER }, { 0x51, KeyEvent.VK_EQUALS },
		{ 0x37, KeyEvent.VK_META }, { 0x38, KeyEvent.VK_SHIFT }, { 0x39, KeyEvent.VK_CAPS_LOCK },
		{ 0x3A, KeyEvent.VK_ALT }, { 0x3B, KeyEvent.VK_CONTROL }, { 0x36, KeyEvent.VK_META },
		{ 0x3C, KeyEvent.VK_SHIFT }, { 0x3D, KeyEvent.VK_ALT }, { 0x3E, KeyEvent.VK_CONTROL },
	};

	/**
	 * Keys without a printing character: AWT key code, the Mac character code the key types (for
	 * a menu item's command character and for controls), and the Menu Manager's glyph for it.
	 */
	private static final int[][] kGlyphs = {
		{ KeyEvent.VK_ENTER, 0x0D, 0x0B },			// kReturnCharCode, kMenuReturnGlyph
		{ KeyEvent.VK_BACK_SPACE, 0x08, 0x17 },		// kBackspaceCharCode, kMenuDeleteLeftGlyph
		{ KeyEvent.VK_DELETE, 0x7F, 0x0A },			// kDeleteCharCode, kMenuDeleteRightGlyph
		{ KeyEvent.VK_TAB, 0x09, 0x02 },			// kTabCharCode, kMenuTabRightGlyph
		{ KeyEvent.VK_ESCAPE, 0x1B, 0x1B },			// kEscapeCharCode, kMenuEscapeGlyph
		{ KeyEvent.VK_CLEAR, 0x1B, 0x1C },			// kClearCharCode, kMenuClearGlyph
		{ KeyEvent.VK_SPACE, 0x20, 0x09 },			// kSpaceCharCode, kMenuSpaceGlyph
		{ KeyEvent.VK_LEFT, 0x1C, 0x64 },			// kLeftArrowCharCode, kMenuLeftArrowGlyph
		{ KeyEvent.VK_RIGHT, 0x1D, 0x65 },
		{ KeyEvent.VK_UP, 0x1E, 0x68 },
		{ KeyEvent.VK_DOWN, 0x1F, 0x6A },
		{ KeyEvent.VK_PAGE_UP, 0x0B, 0x62 },		// kPageUpCharCode, kMenuPageUpGlyph
		{ KeyEvent.VK_PAGE_DOWN, 0x0C, 0x6B },
		{ KeyEvent.VK_HOME, 0x01, 0x66 },			// kHomeCharCode, kMenuNorthwestArrowGlyph
		{ KeyEvent.VK_END, 0x04, 0x69 },			// kEndCharCode, kMenuSoutheastArrowGlyph
		{ KeyEvent.VK_HELP, 0x05, 0x67 },			// kHelpCharCode, kMenuHelpGlyph
		{ KeyEvent.VK_F1, 0x10, 0x6F },				// kFunctionKeyCharCode, kMenuF1Glyph
		{ KeyEvent.VK_F2, 0x10, 0x70 },
		{ KeyEvent.VK_F3, 0x10, 0x71 },
		{ KeyEvent.VK_F4, 0x10, 0x72 },
		{ KeyEvent.VK_F5, 0x10, 0x73 },
		{ KeyEvent.VK_F6, 0x10, 0x74 },
		{ KeyEvent.VK_F7, 0x10, 0x75 },
		{ KeyEvent.VK_F8, 0x10, 0x76 },
		{ KeyEvent.VK_F9, 0x10, 0x77 },
		{ KeyEvent.VK_F10, 0x10, 0x78 },
		{ KeyEvent.VK_F11, 0x10, 0x79 },
		{ KeyEvent.VK_F12, 0x10, 0x7A },
		{ KeyEvent.VK_F13, 0x10, 0x87 },
		{ KeyEvent.VK_F14, 0x10, 0x88 },
		{ KeyEvent.VK_F15, 0x10, 0x89 },
	};

	/**
	 * Punctuation keys and the command character a menu item shows for them.
	 */
	private static final int[][] kCommandChars = {
		{ KeyEvent.VK_EQUALS, '=' }, { KeyEvent.VK_MINUS, '-' }, { KeyEvent.VK_CLOSE_BRACKET, ']' },
		{ KeyEvent.VK_OPEN_BRACKET, '[' }, { KeyEvent.VK_QUOTE, '\'' }, { KeyEvent.VK_SEMICOLON, ';' },
		{ KeyEvent.VK_BACK_SLASH, '\\' }, { KeyEvent.VK_COMMA, ',' }, { KeyEvent.VK_SLASH, '/' },
		{ KeyEvent.VK_PERIOD, '.' }, { KeyEvent.VK_BACK_QUOTE, '`' },
	};

	/**
	 * Charset.forName throws when the runtime lacks this charset, which fails initialization of
	 * the class.
	 */
	private static final Charset kMacRoman = Charset.forName("x-MacRoman");

	public static int mac2awtModifiers(int macModifiers) {
		int awtModifiers = 0;
		for (int i = 0; i < kModifiers.length; i++) {
			if ((macModifiers & kModifiers[i][0]) != 0)
				awtModifiers |= kModifiers[i][1];
		}
		return awtModifiers;
	}

	/**
	 * The modifiers of a mouse event: the keys held, and the (single) button, which is down.
	 */
	public static int mac2awtMouseModifiers(int macModifiers) {
		// BUTTON1_MASK is always set.
		return mac2awtModifiers(macModifiers) | InputEvent.BUTTON1_MASK;
	}

	/**
	 * The left-hand Mac bit of each AWT modifier; mouse buttons have none.
	 */
	public static int awt2macModifiers(int awtModifiers) {
		int macModifiers = 0;
		for (int i = 0; i < kModifiers.length; i++) {
			if ((awtModifiers & kModifiers[i][1]) != 0)
				macModifiers |= kModifiers[i][0] & (cmdKey | shiftKey | optionKey | controlKey);
		}
		return macModifiers;
	}

	/**
	 * The Mac virtual key code of an AWT key code, or -1 for a key the Mac keyboard lacks.
	 */
	public static int awt2macKeycode(int awtKeyCode) {
		// The first match wins: VK_ENTER gives 0x24, not the keypad's 0x4C, and VK_META gives
		// 0x37, not 0x36.
		for (int i = 0; i < kKeyCodes.length; i++) {
			if (kKeyCodes[i][1] == awtKeyCode)
				return kKeyCodes[i][0];
		}
		return -1;
	}

	private static int mac2awtKeycode(int macKeyCode) {
		// The first match wins here too: 0x72 always gives VK_HELP, never VK_INSERT.
		for (int i = 0; i < kKeyCodes.length; i++) {
			if (kKeyCodes[i][0] == macKeyCode)
				return kKeyCodes[i][1];
		}
		return KeyEvent.VK_UNDEFINED;
	}

	/**
	 * The command character of a menu item for an AWT key code (MenuShortcut.getKey(),
	 * KeyStroke.getKeyCode()): the upper case letter, the digit or the punctuation character of
	 * the key, or -1 for a key without one (see awt2menuKeyGlyph). The Shift modifier is set on the
	 * item by the caller and does not change the character.
	 */
	public static int awt2menuCmd(int awtKeyCode, boolean useShift) {
		// AWT's codes for letters and digits equal their upper case characters, so VK_A is 'A' and
		// VK_0 is '0'.
		if ((awtKeyCode >= KeyEvent.VK_A && awtKeyCode <= KeyEvent.VK_Z)
				|| (awtKeyCode >= KeyEvent.VK_0 && awtKeyCode <= KeyEvent.VK_9))
			return awtKeyCode;
		for (int i = 0; i < kCommandChars.length; i++) {
			if (kCommandChars[i][0] == awtKeyCode)
				return kCommandChars[i][1];
		}
		return -1;
	}

	/**
	 * For a key without a printing character: { the command character the Menu Manager matches,
	 * the glyph the item shows }, or { -1, -1 }.
	 */
	public static int[] awt2menuKeyGlyph(int awtKeyCode) {
		int[] glyph = findGlyph(awtKeyCode);
		// A new array is returned, so a caller changing it leaves kGlyphs as it is.
		return (glyph == null) ? new int[] { -1, -1 } : new int[] { glyph[1], glyph[2] };
	}

	private static int[] findGlyph(int awtKeyCode) {
		for (int i = 0; i < kGlyphs.length; i++) {
			if (kGlyphs[i][0] == awtKeyCode)
				return kGlyphs[i];
		}
		return null;
	}

	/**
	 * Escape, or Command-period, cancels.
	 */
	public static boolean isCancelKey(byte charCode, byte keyCode, int macModifiers) {
		return keyCode == kVK_Escape || (charCode == '.' && (macModifiers & cmdKey) != 0);
	}

	/**
	 * Posts the AWT key events of a Mac key event to the component. With keyChars null, the event
	 * is a change of modifier keys: macModifiers holds the bits that changed, and each becomes a
	 * press (down) or release of its key. Otherwise a press, followed by a KEY_TYPED event for
	 * each character typed unless Command is held, or a release.
	 */
	public static void handleKeys(Component component, String keyChars, byte charCode, byte keyCode, int macModifiers, boolean down) {
		// One timestamp for every event of this key event.
		long when = System.currentTimeMillis();
		int id = down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED;

		if (keyChars == null) {
			// Each changed bit is its own key, so a change of both Shift keys posts two events.
			for (int i = 0; i < kModifierKeys.length; i++) {
				int[] key = kModifierKeys[i];
				if ((macModifiers & key[0]) != 0) {
					// a press carries the key's own modifier, a release none
					int modifiers = down ? mac2awtModifiers(key[0]) : 0;
					post(component, new KeyEvent(component, id, when, modifiers, key[1], KeyEvent.CHAR_UNDEFINED, key[2]));
				}
			}
			return;
		}

		// With no text, the character code is read as Mac Roman, so charAt(0) below always has a
		// character.
		if (keyChars.length() == 0)
			keyChars = new String(new byte[] { charCode }, kMacRoman);

		int modifiers = mac2awtModifiers(macModifiers);
		char keyChar = keyChars.charAt(0);
		// a letter or digit is the key whatever the layout; other keys are found by position
		int awtKeyCode;
		if ((keyChar >= 'a' && keyChar <= 'z') || (keyChar >= 'A' && keyChar <= 'Z') || (keyChar >= '0' && keyChar <= '9'))
			awtKeyCode = Character.toUpperCase(keyChar);
		else
			awtKeyCode = mac2awtKeycode(keyCode & 0xFF);
		// Return and Enter type a new line in AWT
		if (keyChar == '\r' || keyChar == 0x03)
			keyChar = '\n';

		KeyEvent event = new KeyEvent(component, id, when, modifiers, awtKeyCode, keyChar);
		// arrows, function keys and the like type no character
		if (event.isActionKey())
			event.setKeyChar(KeyEvent.CHAR_UNDEFINED);
		post(component, event);

		// Typed events follow only a press that kept its character and had no Command key.
		if (down && event.getKeyChar() != KeyEvent.CHAR_UNDEFINED && (macModifiers & cmdKey) == 0) {
			for (int i = 0; i < keyChars.length(); i++) {
				// The first character is the one the press carried, with a return already turned
				// into '\n'; the others go as given.
				char c = (i == 0) ? keyChar : keyChars.charAt(i);
				post(component, new KeyEvent(component, KeyEvent.KEY_TYPED, when, modifiers, KeyEvent.VK_UNDEFINED, c));
			}
		}
	}

	private static void post(Component component, KeyEvent event) {
		SunToolkit.postEvent(SunToolkit.targetToAppContext(component), event);
	}

	/**
	 * The Mac character of an AWT key event, in the script of the default locale: the bytes go to
	 * macChars, their number to count[0] (0 for a key without one), and, if charCode is not null,
	 * the character code to charCode[0], a two-byte character with its first byte high.
	 */
	public static void processKeyForMacChars(KeyEvent e, short[] charCode, byte[] macChars, int[] count) {
		// Set first so that a key without a glyph returns with a count of 0.
		count[0] = 0;
		char c = e.getKeyChar();
		int length;
		if (c == KeyEvent.CHAR_UNDEFINED || e.isActionKey()) {
			int[] glyph = findGlyph(e.getKeyCode());
			if (glyph == null)
				return;
			// The glyph's Mac character code, one byte.
			macChars[0] = (byte) glyph[1];
			length = 1;
		} else {
			// AWT's new line is the Mac's return
			if (c == '\n')
				c = '\r';
			length = TranslateString.toBytes(new char[] { c }, macChars, 0, Locale.getDefault(), new short[1], true);
		}
		count[0] = length;
		if (charCode != null)
			charCode[0] = (short) ((length == 1) ? (macChars[0] & 0xFF) : ((macChars[0] & 0xFF) << 8) | (macChars[1] & 0xFF));
	}
}
