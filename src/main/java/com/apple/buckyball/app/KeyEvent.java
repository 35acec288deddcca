package com.apple.buckyball.app;

import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.EventRecordStruct;
import com.apple.mrj.macos.generated.MenuFunctions;

/**
 * An event received when the user presses a physical key. Note that
 * this class exposes both Macintosh key codes and Unicode characters.
 */
public class KeyEvent extends Event {

    KeyEvent(int handlerCallRef, int eventRef, boolean owned) {
        super(handlerCallRef, eventRef, owned, kEventClass);
    }

    /**
     * Creates a new KeyEvent with the specified parameters. Note that
     * this constructor does not set the text component of the event.
     */
    public KeyEvent(int  eventKind,
                    byte keyChar,
                    byte keyCode,
                    int  modifiers) {
        // Built as an owned event with no handler call reference.
        super(0, createEvent(1801812322, eventKind), true, null);
        setParameterByte(1801676914, 1413830740, keyChar);
        setParameterInt(1801678692, CarbonEventConstants.typeUInt32, keyCode);
        setParameterInt(CarbonEventConstants.kEventParamKeyModifiers, CarbonEventConstants.typeUInt32, modifiers);
    }

    /**
     * Returns -1 if the parameter was not found; otherwise checks the
     * status of the Carbon call and returns the size.
     *
     * @param ret status of Carbon call
     * @param size holds the size of the parameter
     */
    private int checkTag(int ret, int[] size) {
        // -9870 is the missing-parameter status; any other nonzero status throws through
        // TB.check().
        if (ret == -9870)
            return -1;
        else {
            TB.check(ret);
            return size[0];
        }
    }

    /** Returns the Unicode text which the user pushed to generate
        this event, or null if the event has none. */
    public String getText() {
        String text = null;
        if (checkForParameter(1802858089,
                              1970567284,
                              new int[1])) {
            text = getParameterUnicode(1802858089);
        }
        return text;
    }

    /** Meaningful only for keyboard events. */
    public int getChar() {
        return getParameterByte(1801676914, 1413830740);
    }

    /** Meaningful only for keyboard events. */
    public int getKeyCode() {
        return getParameterInt(1801678692, CarbonEventConstants.typeUInt32);
    }

    /** Meaningful only for keyboard events. */
    public int getModifiers() {
        return getParameterInt(CarbonEventConstants.kEventParamKeyModifiers, CarbonEventConstants.typeUInt32);
    }

    public com.apple.mrj.macos.generated.EventRecordStruct asEventRecord() {
        EventRecordStruct rec = super.asEventRecord();
        if (rec != null) return rec;

        rec = new EventRecordStruct();

        int what = 0;
        // Only key down, repeat and up map to a classic event record; modifier changes give null.
        switch (getKind()) {
            case 1: what = 3; break; // key down -> keyDown
            case 2: what = 5; break; // key repeat -> autoKey
            case 3: what = 4; break; // key up -> keyUp
            default:
                return null;
        }
        rec.setWhat((short)what);
        // Event time in seconds becomes ticks at 60 per second; 2.5 s gives 150.
        rec.setWhen((int)(getTime() * 60.0));
        // Key code sits in bits 8 to 15 and the character in the low byte; code 0x24 with char
        // 0x0D gives 0x240D.
        rec.setMessage(getKeyCode() << 8 | getChar());
        rec.setModifiers((short)getModifiers());
        return rec;
    }


    public boolean isMenuCommand() {
		try {
			CarbonLock.acquire();
			int[] outMenuRef = new int[1];
			short[] outMenuItem = new short[1];
			// These two calls differ only in the option flags passed, 3 here and 2 below.
			return MenuFunctions.IsMenuKeyEvent(0, getRef(), 3, outMenuRef, outMenuItem);
		}
		finally {
			CarbonLock.release();
		}
	}

    public boolean isApplicationCommand() {
		try {
			CarbonLock.acquire();
			int[] outMenuRef = new int[1];
			short[] outMenuItem = new short[1];
			return MenuFunctions.IsMenuKeyEvent(0, getRef(), 2, outMenuRef, outMenuItem);
		}
		finally {
			CarbonLock.release();
		}
	}

    /** The event class for a keyboard event. */
    public static final Token kEventClass = Token.of(1801812322);

    /**
     * Whether this keystroke was generated from text rather than typed
     * by the user; false if the event doesn't say.
     */
     public boolean getFromText() {
        return getParameterBoolean(1919641204, false);
    }

    /**
     * Whether this keystroke came from the user; false if the event
     * doesn't say.
     */
     public boolean getFromUser() {
        return getParameterBoolean(1919641187, false);
    }

    /**
     * Sets whether this keystroke came from the user.
     */
     public void setFromUser(boolean fromUser) {
        setParameterBoolean(1919641187, fromUser);
    }
 	
    public String toString() {
        return super.toString() + ": char=" + getChar() + " keycode=" + getKeyCode() + " mods=" + getModifiers();
    }

}
