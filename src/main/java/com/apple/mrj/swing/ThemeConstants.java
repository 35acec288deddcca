package com.apple.mrj.swing;

public interface ThemeConstants
{
    /**
     * These are indexes into kThemeSoundWidgetActions and are also the action argument of
     * playSoundForAction.
     */
    static final int kPress = 0, kEnter = 1, kExit = 2, kRelease = 3;

    // Sound codes added to a button's base sound code, indexed by action
    static final int[] kThemeSoundWidgetActions = {
        112,	// 'p'ress
        101,	// 'e'nter
        120,	// e'x'it
        114	// 'r'elease
    };

    static final int kFocusInset = 3;

    static final int kBorderInset = 2;

    static final int kButtonFocusInset = 2;	// focus rect inset from button

    static final int kButtonDefaultInset = 3;	// default button ring inset from button

    static final int kMaxButtonHeight = 26;

    static final short kWindowRolloverRgn = -1;

    static final int kButtonShadow = 5;

    static final int kDialogSmallPadding = 13;	// Small padding for stuff inside dialogs

    static final int kDialogLargePadding = 23;	// Large padding for stuff inside dialogs

    /**
     * The mask does not change the value; 79 fits in 16 bits.
     */
    static final int kOKCancelButtonWidth = 79 & 0xFFFF;	// Default width of the OK and Cancel buttons
}
