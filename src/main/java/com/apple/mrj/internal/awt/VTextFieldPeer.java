/*
 * Connects an AWT TextField to a native single-line text object. initialize and setFont reapply
 * the field's echo character, and setEchoChar turns a Java char into native script bytes before
 * passing it to the native echo mode. initialize also turns word wrapping off. Key handling fires
 * an ActionEvent carrying the field's text on line-ending keys, and the sizing methods add fixed
 * six-pixel margins to font metrics.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.MacTextEditorFunctions;
import com.apple.mrj.macos.generated.TXNControlDataStruct;
import com.apple.mrj.macos.toolbox.TranslateString;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.peer.TextFieldPeer;
import java.util.Locale;

public class VTextFieldPeer extends VTextComponentPeer implements TextFieldPeer {

	protected VTextFieldPeer(Component c) {
		super(c);
		fDisableText = true;
	}

	static final int kHorizMargin = 6;
	static final int kVertiMargin = 6;

	protected synchronized void initialize() {
		super.initialize();

		// set up echo character
		TextField tField = (TextField)fComponent;
		if (tField.echoCharIsSet()) {
			setEchoCharacter(tField.getEchoChar());
		}

		sync();

		try {
			CarbonLock.acquire();
			setPort();
			int[] scrollerOptions = {2004316787};
			TXNControlDataStruct value = new TXNControlDataStruct();
			value.setSValue(1);  // no word wrapping

			MacTextEditorFunctions.TXNSetTXNObjectControls(fTXNObject, false, 1, scrollerOptions, value.getArray());
		} finally {
			CarbonLock.release();
		}    
	}

	/**
	 * Public Methods
	 */
	public void setFont(Font f) {
		super.setFont(f);

		// set up echo character
		TextField tField = (TextField)fComponent;
		if (tField.echoCharIsSet()) {
			setEchoCharacter(tField.getEchoChar());
		}
	}

	public void setEchoChar(char c) {

		sync();
		char mac = c;
		byte[] macArray = new byte[6];
		short[] script = new short[1];

		try {
			CarbonLock.acquire();
			char[] javaArray = {mac};

			// The char is translated with the default locale into macArray, and the script code
			// comes back in script[0]. size is the number of bytes written.
			int size = TranslateString.toBytes(javaArray, macArray, 0, Locale.getDefault(), script, true);

			mac = (char) (macArray[0] & 0xFF);
			// A two-byte result is packed high byte first, so bytes 0x12 and 0x34 become 0x1234.
			// The & 0xFF masks keep negative Java bytes from sign-extending.
			if (size != 1)
				mac = (char)((char)(mac << 8) + (macArray[1] & 0xFF));

			setPort();
			MacTextEditorFunctions.TXNEchoMode(fTXNObject, mac, script[0], true);
		} finally {
			CarbonLock.release();
		}
	}

	// minimum width -- enough to fit current text
	public Dimension getMinimumSize() {
		FontMetrics fm = getFontMetrics(getFont());
		TextField tField = (TextField)fComponent;
		// Example: text 50 pixels wide with a 12-pixel font height gives 56 by 18.
		return new Dimension(fm.stringWidth(tField.getText()) + kHorizMargin, fm.getHeight()+kVertiMargin);
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	public Dimension getMinimumSize(int columns) {
		FontMetrics fm = getFontMetrics(getFont());

		// Example: 10 columns of a 7-pixel digit give 7*10*110/100 = 77, so 83 wide after the
		// margin.
		int width = fm.charWidth('9') * columns * 110 / 100;
		return new Dimension(width + kHorizMargin, fm.getHeight() + kVertiMargin);
	}

	public Dimension getPreferredSize(int columns) {
		return getMinimumSize(columns);
	}

	// Arrow keys are not forwarded while an echo character is set
	boolean handleCommandKeys(KeyEvent e, boolean forwardArrows) {
		if (((TextField)fComponent).echoCharIsSet())
			forwardArrows = false;

		return super.handleCommandKeys(e, forwardArrows);
	}

	// Line and paragraph separators, return, newline and enter fire the action; tabs are dropped
	protected void processKeyForMacChars(KeyEvent e, short[] charCode, byte[] macRoman, int[] unicodeCount) {
		// Zeroing the count means the caller sees no characters produced when the key fires the
		// action or is a dropped tab.
		unicodeCount[0] = 0;  // for case if not set
		char c = e.getKeyChar();
		if (e.getID() == KeyEvent.KEY_TYPED && (c == '\u2029' || c == '\u2028' || c == '\r' || c == '\n' || c == KeyEvent.VK_CANCEL)) {
			action();
		} else {
			if (c != '\t')
				super.processKeyForMacChars(e, charCode, macRoman, unicodeCount);
		}
	}

	public void action() {
		postEventForComponent(new ActionEvent(fComponent, ActionEvent.ACTION_PERFORMED, ((TextField)fComponent).getText()));
	}

	public void setEchoCharacter(char c) {
		setEchoChar(c);
	}

	public Dimension minimumSize(int columns) {
		return getMinimumSize(columns);
	}

	public Dimension preferredSize(int columns) {
		return getPreferredSize(columns);
	}

}  // END VTextFieldPeer
