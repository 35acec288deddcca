package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.VFontPeer;
import com.apple.mrj.internal.jdirect.ArrayCopy;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.EventRecordStruct;
import com.apple.mrj.macos.generated.MacTextEditorFunctions;
import com.apple.mrj.macos.generated.MacTextEditorPrivFunctions;
import com.apple.mrj.macos.generated.MemoryFunctions;
import com.apple.mrj.macos.generated.OSUtilFunctions;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.TXNControlDataStruct;
import com.apple.mrj.macos.generated.TXNObjectOpaque;
import com.apple.mrj.macos.generated.WindowPtrOpaque;
import com.apple.mrj.macos.toolbox.Handle;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.im.InputMethodRequests;
import java.awt.peer.TextComponentPeer;
import java.nio.charset.StandardCharsets;

/**
 * The base of the text field and text area peers: the text lives in an MLTE (Textension) text
 * object in the view, inset by kTextInset, where the edit text frame and the focus ring are drawn.
 * The object holds its lines with the Mac's return; the AWT side sees new lines.
 * <P>
 * The object belongs to the view's Mac window: it is made when the peer is, remade when the view
 * changes windows, and between them (fTXNObject null) the text is kept in fText.
 */
abstract class VTextComponentPeer extends VComponentPeer implements TextComponentPeer
{
	/**
	 * Room around the text for the frame and the focus ring; the peers' sizes add it on each side.
	 */
	static final int kTextInset = 3;

	// MLTE constants (MacTextEditor.h)
	static final int kTXNDontDrawCaretWhenInactiveMask = 0x1000;
	static final int kTXNDontDrawSelectionWhenInactiveMask = 0x2000;
	static final int kTXNTextEditStyleFrameType = 1;
	static final int kTXNTextFile = 0x54455854;				// 'TEXT'
	static final int kTXNUnicodeEncoding = 2;
	static final int kTXNUnicodeTextData = 0x75747874;		// 'utxt'
	static final int kTXNStartOffset = 0;
	/**
	 * With kTXNStartOffset, this spans the whole text in the set, get and attribute calls.
	 */
	static final int kTXNEndOffset = 0x7FFFFFFF;
	static final int kTXNIOPrivilegesTag = 0x696F7076;		// 'iopv'
	static final int kTXNQDFontFamilyIDAttribute = 0x666F6E74;	// 'font'
	static final int kTXNQDFontSizeAttribute = 0x73697A65;		// 'size'
	static final int kTXNQDFontStyleAttribute = 0x66616365;	// 'face'
	static final int kTXNQDFontColorAttribute = 0x6B6C6F72;	// 'klor'
	static final int kTXNBackgroundTypeRGB = 1;
	static final byte kScrollBarsAlwaysActive = 1;
	// size of a TXNMacOSPreferredFontDescription
	static final int kFontDescriptionSize = 14;

	static final short keyDown = 3;
	static final short mouseDown = 1;

	/**
	 * Read and set only in startTextension, under the class lock, so TXNInitTextension runs once.
	 */
	private static boolean sTextensionStarted = false;

	protected TXNObjectOpaque fTXNObject;
	/**
	 * The frame options the object is made with; the text area adds its scroll bars and wrapping.
	 */
	protected int fFrameOptions = 0;
	/**
	 * Set once the user has typed; the undo command then applies. A replacement of the text
	 * empties the undo stack and clears it.
	 */
	protected boolean fCanUndo = false;
	/**
	 * Set by the single-line field before initialize: its object hides the caret and the
	 * selection while it does not have the focus.
	 */
	protected boolean fDisableText = false;

	private int fFrameID;
	private boolean fEditable;
	private boolean fHasFocus = false;
	private String fText;

	// scratch buffers of the key handling, used on the event thread only
	private short[] fCharCode = new short[1];
	private byte[] fMacChars = new byte[4];
	private int[] fCharCount = new int[1];

	protected VTextComponentPeer(Component target) {
		super(target);
		TextComponent text = (TextComponent) target;
		// Read once here; later changes arrive through setEditable.
		fEditable = text.isEditable();
		// no peer is set on the component yet, so this is its own text
		fText = text.getText();
	}

	protected synchronized void initialize() {
		super.initialize();
		// The object is made after super.initialize has put the view in its parent, because it
		// needs the view's Mac window.
		createTextObject();
	}

	private static synchronized void startTextension() {
		if (!sTextensionStarted) {
			MacTextEditorFunctions.TXNInitTextension(null, 0, 0);
			sTextensionStarted = true;
		}
	}

	/**
	 * Makes the text object in the view's Mac window, with the text, font, colors and
	 * editability of the component. Throws AWTError when the view has no window.
	 */
	private void createTextObject() {
		int options = fFrameOptions;
		// These options apply only when the object is made; a later change takes effect only when
		// the object is remade.
		if (fDisableText) {
			options |= kTXNDontDrawCaretWhenInactiveMask | kTXNDontDrawSelectionWhenInactiveMask;
		}
		int[] object = new int[1];
		int[] frameID = new int[1];

		sync();
		try {
			CarbonLock.acquire();
			startTextension();

			WindowPtrOpaque window = getMacWindow();
			if (window == null) {
				throw new AWTError("No Mac window for text");
			}
			setPort();
			int err = MacTextEditorFunctions.TXNNewObject(null, window, getTextFrame(), options, kTXNTextEditStyleFrameType,
														  kTXNTextFile, kTXNUnicodeEncoding, object, frameID, 0);
			if (err != 0 || object[0] == 0) {
				// A zero object counts as a failure even when err is 0. fTXNObject stays null, and
				// the finally still releases the lock.
				throw new OutOfMemoryError("Couldn't make a text object: " + err);
			}
			fTXNObject = new TXNObjectOpaque(object[0]);
			fFrameID = frameID[0];
			// the object draws in the view's port, in the view's coordinates
			MacTextEditorFunctions.TXNAttachObjectToWindow(object[0], getGrafPort(), false);
			MacTextEditorFunctions.TXNActivate(fTXNObject, fFrameID, kScrollBarsAlwaysActive);

			setTextFont(getFont());
			setTextColor();
			setTextBackground();
			setTextEditable();
			setTextData(fText);
			// From here on, getText reads the object.
			fText = null;
			// fHasFocus is kept while there is no object, so a remade object gets the focus it
			// had.
			MacTextEditorFunctions.TXNFocus(fTXNObject, fHasFocus);
		} finally {
			CarbonLock.release();
		}
	}

	/**
	 * Deletes the text object, keeping its text in fText.
	 */
	private void deleteTextObject() {
		if (fTXNObject != null) {
			// Read before the delete, since getText reads the object.
			String text = getText();
			try {
				CarbonLock.acquire();
				MacTextEditorFunctions.TXNDeleteObject(fTXNObject);
			} finally {
				CarbonLock.release();
			}
			fTXNObject = null;
			fText = text;
		}
	}

	/**
	 * Makes sure the text object exists before its text is changed in place, so the offsets of a
	 * change refer to the text the component shows.
	 */
	void syncNativeText() {
		if (fTXNObject == null) {
			createTextObject();
		}
	}

	/**
	 * The text of the frame, in the view's coordinates.
	 */
	private RectStruct getTextFrame() {
		RectStruct frame = new RectStruct();
		frame.setLeft((short) kTextInset);
		frame.setTop((short) kTextInset);
		// Math.max keeps right and bottom no smaller than left and top, so a view smaller than
		// twice the inset gets an empty frame, not an inverted one. For example, 100 by 22 gives
		// left 3, top 3, right 97, bottom 19.
		frame.setRight((short) Math.max(kTextInset, fBounds.width - kTextInset));
		frame.setBottom((short) Math.max(kTextInset, fBounds.height - kTextInset));
		return frame;
	}

	/**
	 * The text in the object is AWT's with each new line a return, one for one, so offsets stay
	 * the same.
	 */
	String fixLineEnds(String text) {
		// A null text becomes empty.
		return (text == null) ? "" : text.replace('\n', '\r');
	}

	/**
	 * Replaces the whole text; inside the Carbon lock, with the object present.
	 */
	private void setTextData(String text) {
		String macText = fixLineEnds(text);
		// The length is in bytes, two per UTF-16 character: "abc" is 6. The whole span is
		// replaced.
		MacTextEditorFunctions.TXNSetData(fTXNObject, kTXNUnicodeTextData, macText.toCharArray(), 2 * macText.length(), kTXNStartOffset, kTXNEndOffset);
	}

	void emptyUndoStack() {
		// Without an object there is nothing to empty.
		if (fTXNObject != null) {
			try {
				CarbonLock.acquire();
				MacTextEditorPrivFunctions.TXNEmptyUndoStack(fTXNObject);
			} finally {
				CarbonLock.release();
			}
		}
	}

	/**
	 * Tells the component's listeners that the text changed.
	 */
	void textChanged() {
		Component component = fComponent;
		if (component != null) {
			postEventForComponent(new TextEvent(component, TextEvent.TEXT_VALUE_CHANGED));
		}
	}

	/**
	 * The object drew in the view.
	 */
	private void textDrawn() {
		internalGetConfiguration().drawnIn();
	}

	// ---- look ----

	/**
	 * The font of the whole text, and the default of text typed into an empty object.
	 */
	private void setTextFont(Font font) {
		VFontPeer fontPeer = VFontPeer.getPeer(font.getName(), font.getStyle());
		byte[] defaults = fontPeer.getFontDescriptorList(font.getSize());
		// The count is the list's bytes divided by kFontDescriptionSize; 28 bytes make 2
		// descriptions.
		MacTextEditorFunctions.TXNSetFontDefaults(fTXNObject, defaults.length / kFontDescriptionSize, defaults);

		// three TXNTypeAttributes: tag, size and value of the font number, the size (Fixed) and
		// the style
		byte[] attributes = new byte[36];
		putInt(attributes, 0, kTXNQDFontFamilyIDAttribute);
		// Each attribute takes 12 bytes: tag, value size, value. The sizes 2, 4 and 1 are the
		// values' widths, though each value fills a 4-byte slot.
		putInt(attributes, 4, 2);
		putInt(attributes, 8, fontPeer.fMacFont);
		putInt(attributes, 12, kTXNQDFontSizeAttribute);
		putInt(attributes, 16, 4);
		// Fixed is 16.16, so 12 points is 0x000C0000.
		putInt(attributes, 20, font.getSize() << 16);
		putInt(attributes, 24, kTXNQDFontStyleAttribute);
		putInt(attributes, 28, 1);
		putInt(attributes, 32, fontPeer.getToolboxStyle());
		MacTextEditorFunctions.TXNSetTypeAttributes(fTXNObject, 3, attributes, kTXNStartOffset, kTXNEndOffset);
	}

	/**
	 * The color of the whole text, which the object takes by a pointer to an RGBColor.
	 */
	private void setTextColor() {
		byte[] rgb = getForegroundRGB().getArray();
		// When NewPtr returns 0, the text keeps its colour.
		int color = MemoryFunctions.NewPtr(rgb.length);
		if (color != 0) {
			try {
				ArrayCopy.copyArrayToPointer(rgb, 0, color, 0, rgb.length);
				byte[] attribute = new byte[12];
				putInt(attribute, 0, kTXNQDFontColorAttribute);
				putInt(attribute, 4, rgb.length);
				// The value slot holds the pointer; the size is that of the RGB bytes.
				putInt(attribute, 8, color);
				MacTextEditorFunctions.TXNSetTypeAttributes(fTXNObject, 1, attribute, kTXNStartOffset, kTXNEndOffset);
			} finally {
				MemoryFunctions.DisposePtr(color);
			}
		}
	}

	/**
	 * A TXNBackground: the RGB type and the color.
	 */
	private void setTextBackground() {
		byte[] rgb = getBackgroundRGB().getArray();
		// A 4-byte type followed by the RGB bytes.
		byte[] background = new byte[4 + rgb.length];
		putInt(background, 0, kTXNBackgroundTypeRGB);
		System.arraycopy(rgb, 0, background, 4, rgb.length);
		MacTextEditorFunctions.TXNSetBackground(fTXNObject.getPointer(), background);
	}

	private void setTextEditable() {
		TXNControlDataStruct value = new TXNControlDataStruct();
		value.setSValue(fEditable ? 0 : 1);	// kTXNReadWrite, kTXNReadOnly
		MacTextEditorFunctions.TXNSetTXNObjectControls(fTXNObject, false, 1, new int[] {kTXNIOPrivilegesTag}, value.getArray());
	}

	private static void putInt(byte[] bytes, int offset, int value) {
		// Big-endian: putInt(b, 0, 0x000C0000) writes 00 0C 00 00.
		bytes[offset] = (byte) (value >> 24);
		bytes[offset + 1] = (byte) (value >> 16);
		bytes[offset + 2] = (byte) (value >> 8);
		bytes[offset + 3] = (byte) value;
	}

	public void setFont(Font f) {
		super.setFont(f);
		// Without an object, only the stored font changes; createTextObject takes getFont when the
		// object is made.
		if (fTXNObject != null) {
			sync();
			try {
				CarbonLock.acquire();
				setPort();
				setTextFont(getFont());
			} finally {
				CarbonLock.release();
			}
			textDrawn();
		}
	}

	public void setForeground(Color c) {
		super.setForeground(c);
		// A null colour is ignored here, as it is in the superclass.
		if (fTXNObject != null && c != null) {
			try {
				CarbonLock.acquire();
				setTextColor();
			} finally {
				CarbonLock.release();
			}
		}
	}

	public void setBackground(Color c) {
		super.setBackground(c);
		if (fTXNObject != null && c != null) {
			try {
				CarbonLock.acquire();
				setTextBackground();
			} finally {
				CarbonLock.release();
			}
		}
	}

	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		// The frame is drawn active or inactive from isEnabled, so it must be redrawn.
		repaint();
	}

	public synchronized void setBounds(int x, int y, int width, int height) {
		// Compared before super.setBounds updates fBounds. The frame is in view coordinates, so a
		// move alone needs no new frame.
		boolean resized = width != fBounds.width || height != fBounds.height;
		super.setBounds(x, y, width, height);
		if (resized && fTXNObject != null) {
			RectStruct frame = getTextFrame();
			try {
				CarbonLock.acquire();
				// TXNSetFrameBounds takes top, left, bottom, right.
				MacTextEditorFunctions.TXNSetFrameBounds(fTXNObject, frame.getTop(), frame.getLeft(), frame.getBottom(), frame.getRight(), fFrameID);
			} finally {
				CarbonLock.release();
			}
		}
	}

	// ---- drawing ----

	void reallyDoThePaintOrUpdate(boolean update) {
		if (isVisibleAndExposed()) {
			// Always paints as an update, whatever the flag.
			paint(null, true);
		}
	}

	void internalPaintImmediately(Graphics g) {
		paint(null, true);
	}

	/**
	 * Draws the edit text frame, the focus ring while the peer has the focus, and the text.
	 */
	public void paint(RectStruct clip, boolean update) {
		if (isVisibleAndExposed() && fTXNObject != null) {
			sync();
			try {
				CarbonLock.acquire();
				setPort(kSetAll, clip);
				try {
					RectStruct frame = getTextFrame();
					AppearanceFunctions.DrawThemeEditTextFrame(frame, isEnabled() ? 1 : 0);	// kThemeStateActive, kThemeStateInactive
					AppearanceFunctions.DrawThemeFocusRect(frame, fHasFocus);
					MacTextEditorFunctions.TXNDraw(fTXNObject.getPointer(), getGrafPort());
				} finally {
					// The clip is reset only when setPort was given one.
					if (clip != null) {
						QuickDrawView.resetClip();
					}
				}
			} finally {
				CarbonLock.release();
			}
			// Outside the lock.
			qdDrawnIn();
		}
	}

	// ---- view changes ----

	/**
	 * The object belongs to one Mac window: it is remade in the new one, or kept as text when
	 * there is none.
	 */
	public void notify(int message) {
		super.notify(message);
		if (message == kMacWindowChanged) {
			// The text passes through fText from the old object to the new one; with no new window
			// it stays there and fTXNObject stays null.
			deleteTextObject();
			if (getMacWindow() != null) {
				createTextObject();
			}
		}
	}

	protected void doDispose() {
		// The object is deleted while the view is still there; its text is kept in fText.
		deleteTextObject();
		super.doDispose();
	}

	// ---- focus ----

	public boolean isFocusTraversable() {
		return true;
	}

	public void gotFocus() {
		// The object's focus is set before the superclass handles the focus.
		setTextFocus(true);
		super.gotFocus();
	}

	protected void lostFocus(boolean temporary) {
		setTextFocus(false);
		super.lostFocus(temporary);
	}

	private void setTextFocus(boolean focus) {
		fHasFocus = focus;
		if (fTXNObject != null) {
			sync();
			try {
				CarbonLock.acquire();
				setPort();
				MacTextEditorFunctions.TXNFocus(fTXNObject, focus);
			} finally {
				CarbonLock.release();
			}
			// the focus ring changes
			if (isFamilyVisible()) {
				paint(null, false);
			}
		}
	}

	// ---- mouse ----

	/**
	 * A click in the text: the press is posted, the object follows the mouse until it is
	 * released, and the release and click are posted at the press point. A contextual menu click
	 * is left to the default handling.
	 */
	void handleMouse(Point where, int modifiers, long when) {
		int awtModifiers = MacKeyboard.mac2awtMouseModifiers(modifiers);
		// Without an object, the click also takes the default handling.
		if ((modifiers & 0x40000000) != 0 || (awtModifiers & InputEvent.CTRL_MASK) != 0 || fTXNObject == null) {
			super.handleMouse(where, modifiers, when);
			return;
		}
		postEventForComponent(new MouseEvent(fComponent, MouseEvent.MOUSE_PRESSED, when, awtModifiers, where.x, where.y, 1, false));
		// Focus is asked for before the object tracks the mouse.
		if (isFocusTraversable()) {
			requestFocus();
		}

		sync();
		try {
			CarbonLock.acquire();
			// the event's point is global
			Rectangle global = new Rectangle();
			getGlobalBounds(global);
			PointStruct point = new PointStruct();
			// For example, a view at global (100, 200) clicked at (5, 6) gives (105, 206). Each
			// coordinate is cut to a short.
			point.setH((short) (global.x + where.x));
			point.setV((short) (global.y + where.y));

			EventRecordStruct event = new EventRecordStruct();
			event.setWhat(mouseDown);
			event.setWhen(OSUtilFunctions.TickCount());
			event.setWhere(point);
			// The event takes the Mac modifiers, not awtModifiers.
			event.setModifiers((short) modifiers);
			setPort();
			MacTextEditorFunctions.TXNClick(fTXNObject, event);
		} finally {
			CarbonLock.release();
		}
		textDrawn();
		endHandleMouse(awtModifiers, 1, when, where.x, where.y);
	}

	// ---- keys ----

	/**
	 * Command keys and the moving keys are taken on the press; characters, including backspace,
	 * delete and return, when typed.
	 */
	protected void handleKey(KeyEvent e) {
		// Consumed keys, a disabled peer or a missing object: nothing is done.
		if (e.isConsumed() || !isEnabled() || fTXNObject == null) {
			return;
		}
		switch (e.getID()) {
			case KeyEvent.KEY_PRESSED:
				if (handleCommandKeys(e, true)) {
					e.consume();
				}
				break;
			case KeyEvent.KEY_TYPED:
				// Command keys were handled on the press, so their typed event is skipped.
				if ((e.getModifiers() & InputEvent.META_MASK) == 0) {
					processKeyForMacChars(e, fCharCode, fMacChars, fCharCount);
					// A key with no Mac characters, or any key in a read-only peer, leaves the
					// text alone.
					if (fCharCount[0] > 0 && fEditable) {
						keyDown(e, fMacChars, fCharCount[0]);
						fCanUndo = true;
						textChanged();
					}
				}
				break;
		}
	}

	/**
	 * The edit commands of Command-X, C, V, Z and A, and, with forwardArrows, the arrow, home,
	 * end and page keys, which move in the text. Returns whether the key was taken.
	 */
	boolean handleCommandKeys(KeyEvent e, boolean forwardArrows) {
		if (e.getID() != KeyEvent.KEY_PRESSED || fTXNObject == null) {
			return false;
		}
		int keyCode = e.getKeyCode();
		if ((e.getModifiers() & InputEvent.META_MASK) != 0) {
			boolean changed = false;
			sync();
			try {
				CarbonLock.acquire();
				setPort();
				switch (keyCode) {
					case KeyEvent.VK_X:
						// Returning here releases the lock in the finally; the key is not taken,
						// and no textDrawn or text event follows.
						if (!fEditable) {
							return false;
						}
						MacTextEditorFunctions.TXNCut(fTXNObject);
						// The cut text goes to the public scrap, so other applications can paste
						// it.
						MacTextEditorFunctions.TXNConvertToPublicScrap();
						changed = true;
						break;
					case KeyEvent.VK_C:
						MacTextEditorFunctions.TXNCopy(fTXNObject);
						MacTextEditorFunctions.TXNConvertToPublicScrap();
						break;
					case KeyEvent.VK_V:
						if (!fEditable) {
							return false;
						}
						// The public scrap is brought in before the paste, so text copied
						// elsewhere is pasted.
						MacTextEditorFunctions.TXNConvertFromPublicScrap();
						MacTextEditorFunctions.TXNPaste(fTXNObject);
						changed = true;
						break;
					case KeyEvent.VK_Z:
						// Undo needs both the peer's flag and the object's own answer.
						if (!fEditable || !fCanUndo || !MacTextEditorFunctions.TXNCanUndo(fTXNObject, new int[1])) {
							return false;
						}
						MacTextEditorFunctions.TXNUndo(fTXNObject);
						changed = true;
						break;
					case KeyEvent.VK_A:
						// Copy and select all change no text, so no text event follows.
						MacTextEditorFunctions.TXNSelectAll(fTXNObject);
						break;
					default:
						return false;
				}
			} finally {
				CarbonLock.release();
			}
			textDrawn();
			if (changed) {
				fCanUndo = true;
				textChanged();
			}
			return true;
		}
		// Arrow and page keys go to the object even when it is read-only; they only move in the
		// text.
		if (forwardArrows) {
			switch (keyCode) {
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
				case KeyEvent.VK_HOME:
				case KeyEvent.VK_END:
				case KeyEvent.VK_PAGE_UP:
				case KeyEvent.VK_PAGE_DOWN:
					processKeyForMacChars(e, fCharCode, fMacChars, fCharCount);
					// A key with no Mac characters is not taken.
					if (fCharCount[0] > 0) {
						keyDown(e, fMacChars, fCharCount[0]);
						return true;
					}
					break;
			}
		}
		return false;
	}

	/**
	 * The Mac characters of the key event, into macRoman, their number into unicodeCount[0] and
	 * the character code into charCode[0] (see MacKeyboard). The text field takes some keys
	 * itself.
	 */
	protected void processKeyForMacChars(KeyEvent e, short[] charCode, byte[] macRoman, int[] unicodeCount) {
		MacKeyboard.processKeyForMacChars(e, charCode, macRoman, unicodeCount);
	}

	/**
	 * Gives the object a key down for each of the count characters.
	 */
	private void keyDown(KeyEvent e, byte[] chars, int count) {
		int macKeyCode = MacKeyboard.awt2macKeycode(e.getKeyCode());
		// A key with no Mac key code is sent as key code 0.
		if (macKeyCode < 0) {
			macKeyCode = 0;
		}
		EventRecordStruct event = new EventRecordStruct();
		event.setWhat(keyDown);
		event.setWhen(OSUtilFunctions.TickCount());
		event.setModifiers((short) MacKeyboard.awt2macModifiers(e.getModifiers()));

		sync();
		try {
			CarbonLock.acquire();
			setPort();
			for (int i = 0; i < count; i++) {
				// The key code goes in bits 8 to 15 and the character in the low 8 bits: key code
				// 5 with character 0x41 gives 0x0541.
				event.setMessage(((macKeyCode & 0xFF) << 8) | (chars[i] & 0xFF));
				MacTextEditorFunctions.TXNKeyDown(fTXNObject, event);
			}
		} finally {
			CarbonLock.release();
		}
		textDrawn();
	}

	// ---- java.awt.peer.TextComponentPeer ----

	public String getText() {
		if (fTXNObject == null) {
			// Never null.
			return (fText != null) ? fText : "";
		}
		byte[] data = null;
		try {
			CarbonLock.acquire();
			int[] dataHandle = new int[1];
			int err = MacTextEditorFunctions.TXNGetDataEncoded(fTXNObject, kTXNStartOffset, kTXNEndOffset, dataHandle, kTXNUnicodeTextData);
			if (err == 0 && dataHandle[0] != 0) {
				Handle handle = new Handle(dataHandle[0]);
				data = handle.getBytes();
				// The handle is disposed once its bytes are copied.
				handle.dispose();
			}
		} finally {
			CarbonLock.release();
		}
		if (data == null) {
			return "";
		}
		// The bytes are UTF-16 big-endian; the Mac returns become new lines.
		return new String(data, StandardCharsets.UTF_16BE).replace('\r', '\n');
	}

	/**
	 * Replaces the text, empties the undo stack and tells the listeners.
	 */
	public void setText(String text) {
		if (fTXNObject == null) {
			// A null text is stored as empty.
			fText = (text != null) ? text : "";
		} else {
			sync();
			// When markInUse returns false, the text is left as it is.
			if (markInUse()) {
				try {
					try {
						CarbonLock.acquire();
						setPort();
						setTextData(text);
						MacTextEditorPrivFunctions.TXNEmptyUndoStack(fTXNObject);
					} finally {
						CarbonLock.release();
					}
				} finally {
					// Runs even if the set fails. Undo is off because the stack was emptied.
					textDrawn();
					fCanUndo = false;
				}
			}
		}
		// Posted in both branches, whether or not there is an object.
		textChanged();
	}

	private int[] getSelection() {
		int[] start = new int[1];
		int[] end = new int[1];
		// Without an object, the selection is 0 to 0.
		if (fTXNObject != null) {
			try {
				CarbonLock.acquire();
				MacTextEditorFunctions.TXNGetSelection(fTXNObject, start, end);
			} finally {
				CarbonLock.release();
			}
		}
		return new int[] {start[0], end[0]};
	}

	public int getSelectionStart() {
		return getSelection()[0];
	}

	public int getSelectionEnd() {
		return getSelection()[1];
	}

	/**
	 * Selects and scrolls to the selection's start.
	 */
	public void select(int selStart, int selEnd) {
		if (fTXNObject != null) {
			sync();
			try {
				CarbonLock.acquire();
				setPort();
				MacTextEditorFunctions.TXNSetSelection(fTXNObject, selStart, selEnd);
				MacTextEditorFunctions.TXNShowSelection(fTXNObject, false);
			} finally {
				CarbonLock.release();
			}
			textDrawn();
		}
	}

	public void setCaretPosition(int pos) {
		// The caret is an empty selection at pos.
		select(pos, pos);
	}

	public int getCaretPosition() {
		return getSelectionStart();
	}

	public void setEditable(boolean editable) {
		// Stored, so a remade object gets it.
		fEditable = editable;
		if (fTXNObject != null) {
			try {
				CarbonLock.acquire();
				setTextEditable();
			} finally {
				CarbonLock.release();
			}
		}
	}

	/**
	 * Input methods reach the text through VInputMethod and the key events, not through requests.
	 */
	public InputMethodRequests getInputMethodRequests() {
		return null;
	}
}
