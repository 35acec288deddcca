/*
 * Connects an AWT TextArea to a native text object. The constructor turns the area's scrollbar
 * visibility into bits of fFrameOptions, and initialize later reads bit 4 of those options to
 * choose whether lines wrap. replaceRange pushes edits to the native object under the Carbon lock.
 * The sizing methods all lead to getPreferredSize(rows, columns), and the older-named methods
 * forward to the current ones.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.MacTextEditorFunctions;
import com.apple.mrj.macos.generated.TXNControlDataStruct;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextArea;
import java.awt.peer.TextAreaPeer;

class VTextAreaPeer extends VTextComponentPeer implements TextAreaPeer {

	private final static int kScrollDimension = 16;
	
	
	/*
	 * Constructor
	 */
	protected VTextAreaPeer(Component target) {
		super(target);
		
		// Every visibility setting adds bits. Both and horizontal-only set bit 4, which turns
		// wrapping off in initialize; vertical-only and none leave it clear.
		int vis = ((TextArea)target).getScrollbarVisibility();
		if (vis == TextArea.SCROLLBARS_BOTH) {
		    fFrameOptions |= 0xc;
		} else if (vis == TextArea.SCROLLBARS_HORIZONTAL_ONLY) {
					
		    fFrameOptions |= 4;
		} else if (vis == TextArea.SCROLLBARS_VERTICAL_ONLY) {
		    
			fFrameOptions |= 0x808;
		} else {
		    fFrameOptions |= 0x800;
		}
	}

	public void insert(String str, int index) {
		replaceRange(str, index, index);
	}

	// The undo stack is cleared after the replacement
	public void replaceRange(String str, int start, int end) {
		syncNativeText();
		String realText = fixLineEnds(str);
		sync();

		if (markInUse()) {
			try {
				try {
					CarbonLock.acquire();
					setPort();
					// The length is given in bytes, two per UTF-16 char, so a 5-char string passes
					// 10.
					MacTextEditorFunctions.TXNSetData(fTXNObject, kTXNUnicodeTextData, realText.toCharArray(), 2 * realText.length(), start, end);
					emptyUndoStack();
				} finally {
					CarbonLock.release();
				}
			} finally {
				// Runs even if the native call throws, so the drawn state is updated and undo is
				// disabled either way.
				internalGetConfiguration().drawnIn();
				fCanUndo = false;
			}
		}
		// Called whether or not markInUse allowed the native update.
		textChanged();
	}

	protected synchronized void initialize() {
		super.initialize();
		sync();

		try {
			CarbonLock.acquire();
			setPort();
			// Wraps only when bit 4 of the frame options is clear, which the constructor leaves
			// clear when there is no horizontal scrollbar.
			if ((fFrameOptions & 4) == 0) {
				int[] scrollerOptions = {2004316787};
				TXNControlDataStruct value = new TXNControlDataStruct();
				value.setSValue(0);  // word wrapping

				MacTextEditorFunctions.TXNSetTXNObjectControls(fTXNObject, false, 1, scrollerOptions, value.getArray());
			} else {
				int[] scrollerOptions = {2004316787};
				TXNControlDataStruct value = new TXNControlDataStruct();
				value.setSValue(1);  // no word wrapping

				MacTextEditorFunctions.TXNSetTXNObjectControls(fTXNObject, false, 1, scrollerOptions, value.getArray());
			}
		} finally {
			CarbonLock.release();
		}
	}

	public Dimension getMinimumSize() {
		return getPreferredSize(10,60);
	}

	/**
	 * Example: a digit width of 7, a font height of 12, 10 rows, 60 columns and both scrollbars
	 * give a width of 7*60*110/100 = 462, plus 16 = 478, and a height of 120, plus 16 = 136.
	 * Adding 6 to each gives 484 by 142.
	 */
	public Dimension getPreferredSize(int rows, int columns) {
		Font f = getFont();
		int vis = ((TextArea)fComponent).getScrollbarVisibility();
		boolean vscroll = vis == TextArea.SCROLLBARS_BOTH || vis == TextArea.SCROLLBARS_VERTICAL_ONLY;
		boolean hscroll = vis == TextArea.SCROLLBARS_BOTH || vis == TextArea.SCROLLBARS_HORIZONTAL_ONLY;

		FontMetrics fm = getFontMetrics(f);
		int fontHeight = fm.getHeight();
		int width = fm.charWidth('9') * columns * 110 / 100;
		int height = fontHeight * rows;

		if (hscroll)
			width = Math.max(width, 48);  // Use same minimum as horizontal scroll bar
		if (vscroll) {
			height = Math.max(height, 48);  // Use same minimum as horizontal scroll bar
			width = width + kScrollDimension;
		}
		if (hscroll)
			height += kScrollDimension;

		width += 6;
		height += 6;


		return new Dimension(width, height);
	}

	public Dimension getMinimumSize(int rows, int columns) {
		return getPreferredSize(rows, columns);
	}

	public void insertText(String str, int index) {
		insert(str, index);
	}

	public void replaceText(String str, int start, int end) {
		replaceRange(str, start, end);
	}

	public Dimension preferredSize(int rows, int columns) {
		return getPreferredSize(rows, columns);
	}

	public Dimension minimumSize(int rows, int columns) {
		return getMinimumSize(rows, columns);
	}


} // END VTextAreaPeer
