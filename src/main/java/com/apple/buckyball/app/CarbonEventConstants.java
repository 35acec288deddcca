/*
 * Gathers the numeric codes the framework passes to or matches against the Carbon Event and Window
 * Managers: event classes and kinds, event parameter names and types, window classes, region
 * codes, and attribute and modality values. Each four-character code is packed big-endian into an
 * int, one byte per character, so 'wind' becomes 0x77696E64. As interface fields, all are
 * implicitly public, static and final compile-time constants.
 */
package com.apple.buckyball.app;

/**
 * Constants of the Carbon Event and Window Managers used by the framework's
 * window and text input classes.
 */
interface CarbonEventConstants {
    // event classes
    int kEventClassWindow = 0x77696E64; // 'wind'
    int kEventClassTextInput = 0x74657874; // 'text'

    // window event kinds
    int kEventWindowUpdate = 1;
    int kEventWindowDrawContent = 2;
    int kEventWindowActivated = 5;
    int kEventWindowDeactivated = 6;
    int kEventWindowShown = 24;
    int kEventWindowBoundsChanging = 26;
    int kEventWindowBoundsChanged = 27;
    int kEventWindowClickDragRgn = 32;
    int kEventWindowClickResizeRgn = 33;
    int kEventWindowClickCollapseRgn = 34;
    int kEventWindowClickCloseRgn = 35;
    int kEventWindowClickZoomRgn = 36;
    int kEventWindowClickContentRgn = 37;
    int kEventWindowClickProxyIconRgn = 38;
    int kEventWindowCollapse = 66;
    int kEventWindowCollapsed = 67;
    int kEventWindowCollapseAll = 68;
    int kEventWindowExpand = 69;
    int kEventWindowExpanded = 70;
    int kEventWindowExpandAll = 71;
    int kEventWindowClose = 72;
    int kEventWindowClosed = 73;
    int kEventWindowCloseAll = 74;
    int kEventWindowZoom = 75;
    int kEventWindowZoomed = 76;
    int kEventWindowZoomAll = 77;
    int kEventWindowContextualMenuSelect = 78;
    int kEventWindowPathSelect = 79;
    int kEventWindowGetIdealSize = 80;
    int kEventWindowGetMinimumSize = 81;
    int kEventWindowGetMaximumSize = 82;
    /**
     * The window kinds are not contiguous (5–6, 24, 26–27, 32–38, 66–82, 128–129), so one range
     * test cannot check whether a kind is valid.
     */
    int kEventWindowProxyBeginDrag = 128;
    int kEventWindowProxyEndDrag = 129;

    // text input event kinds
    int kEventTextInputUpdateActiveInputArea = 1;
    /**
     * Kind numbers restart in each class: this value 2 is also kEventWindowDrawContent, so a kind
     * means something only together with its event class.
     */
    int kEventTextInputUnicodeForKeyEvent = 2;
    int kEventTextInputOffsetToPos = 3;
    int kEventTextInputPosToOffset = 4;
    int kEventTextInputShowHideBottomWindow = 5;
    int kEventTextInputGetSelectedText = 6;

    // event parameter names
    int kEventParamDirectObject = 0x2D2D2D2D; // '----'
    int kEventParamMouseLocation = 0x6D6C6F63; // 'mloc'
    int kEventParamMouseButton = 0x6D62746E; // 'mbtn'
    int kEventParamKeyModifiers = 0x6B6D6F64; // 'kmod'
    int kEventParamTextInputSendRefCon = 0x74737263; // 'tsrc'
    int kEventParamTextInputSendText = 0x74737478; // 'tstx'
    int kEventParamTextInputSendUpdateRng = 0x74737570; // 'tsup'
    int kEventParamTextInputSendHiliteRng = 0x74736869; // 'tshi'
    int kEventParamTextInputSendPinRng = 0x7473706E; // 'tspn'
    int kEventParamTextInputSendKeyboardEvent = 0x74736B65; // 'tske'

    // event parameter types
    int typeWindowRef = 0x77696E64; // 'wind'
    int typeQDPoint = 0x51447074; // 'QDpt'
    /**
     * Same value as kEventParamMouseButton, just as typeWindowRef equals kEventClassWindow;
     * comparing a code requires knowing whether it is a name, a type or a class.
     */
    int typeMouseButton = 0x6D62746E; // 'mbtn'
    int typeUInt32 = 0x6D61676E; // 'magn'
    int typeEventRef = 0x65767266; // 'evrf'
    int typeTextRange = 0x7478726E; // 'txrn'
    int typeTextRangeArray = 0x74726179; // 'tray'

    // window classes
    int kMovableModalWindowClass = 4;
    int kFloatingWindowClass = 5;
    int kSheetWindowClass = 11;
    int kPlainWindowClass = 13;

    // window region codes
    int kWindowStructureRgn = 32;
    int kWindowContentRgn = 33;

    /**
     * A single bit, 1 << 25 = 0x02000000, unlike the window classes above, which are plain
     * numbers.
     */
    int kWindowStandardHandlerAttribute = 1 << 25;
    int kWindowModalityAppModal = 2;
}
