/*
 * Wraps a Carbon text-input event and reads its parameters: the sent text, the refcon, the hilite
 * and update range arrays, the pin range and the nested keyboard event. An array parameter is
 * first sized, then copied into a struct buffer of that size, then unpacked into TextRangeStruct
 * elements. The single-range read also checks the type actually returned.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.Token;
import com.apple.buckyball.util.ToolboxError;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CarbonEventFunctions;
import com.apple.mrj.macos.generated.TextRangeArrayStruct;
import com.apple.mrj.macos.generated.TextRangeStruct;

public class TextInputEvent extends Event implements CarbonEventConstants {
	static public final Token kEventClass = Token.of(kEventClassTextInput);

	TextInputEvent(int handlerCallRef, int eventRef, boolean isRetained) {
		super(handlerCallRef, eventRef, isRetained, kEventClass);
	}
	
	public String getText() {
		return getParameterUnicode(kEventParamTextInputSendText);
	}

	public int getRefCon() {
		return getParameterInt(kEventParamTextInputSendRefCon);
	}

	/**
	 * Lets this class build a TextRangeArrayStruct of a given byte size.
	 */
	private final class TextRangeArrayStructExtended extends TextRangeArrayStruct {
		protected TextRangeArrayStructExtended(int size) {
			super(size);
		}
	}

	/** Returns null if the parameter is not present. */
	public final TextRangeStruct[] getParameterTextRangeArray(int name) {
		TextRangeStruct[] result = null;

		int[] size = new int[]{0};
		// checkForParameter writes the parameter's byte size into size, and the buffer is
		// allocated to exactly that size.
		if (checkForParameter(name, typeTextRangeArray, size)) {
			TextRangeArrayStructExtended tras = new TextRangeArrayStructExtended(size[0]);
			getParameter(name, typeTextRangeArray, size, tras.getArray());
			
			// The count comes from the struct's own header, not from the byte size. A count of 0
			// gives an empty array, not null.
			short n = tras.getFNumOfRanges();
			result = new TextRangeStruct[n];
			for (int i = 0; i < n; ++i)
				result[i] = tras.getFRange(i);
		}
		
		return result;
	}

	/** Returns null if GetEventParameter fails. */
	public final TextRangeStruct getParameterTextRange(int name) {
		int result = -1;
		
		TextRangeStruct trs = new TextRangeStruct();
		try {
			CarbonLock.acquire();
			
			int[] size = new int[1], actualType = new int[1];
			// Copies at most trs.getSize() bytes. Any nonzero status leaves the result null
			// instead of throwing.
			result = getParameter(name, typeTextRange, actualType, trs.getSize(), size, trs.getArray());
			if (result == 0) {
				// A successful read of a different type is an error, not a null.
				if (typeTextRange != actualType[0])
					throw new ToolboxError("GetEventParameter (name:" + name + ", typeTextRange) returned actual type " + actualType[0] + ", error = ", result);
			} else {
				trs = null;
			}

		} finally {
			CarbonLock.release();
		}
		
		return trs;
	}
	
	public final TextRangeStruct[] getHiliteRanges() {
		return getParameterTextRangeArray(kEventParamTextInputSendHiliteRng);
	}

	public final TextRangeStruct[] getUpdateRanges() {
		return getParameterTextRangeArray(kEventParamTextInputSendUpdateRng);
	}

	public final TextRangeStruct getPinRange() {
		return getParameterTextRange(kEventParamTextInputSendPinRng);
	}
	
	public KeyEvent getKeyEvent() {
		int eventRef = 0;
		try {
			CarbonLock.acquire();
			// The nested event is retained, so the KeyEvent, built as retained with no handler
			// call ref, holds its own reference.
			eventRef = CarbonEventFunctions.RetainEvent(getParameterInt(kEventParamTextInputSendKeyboardEvent, typeEventRef));
		} finally {
			CarbonLock.release();
		}
		return new KeyEvent(0, eventRef, true);
	}
}
