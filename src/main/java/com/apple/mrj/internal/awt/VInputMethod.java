/*
 * Connects native text input events to AWT input method events for one client component at a time.
 * activate finds or creates a native TSM document for the current client and records the client in
 * fClientMap under its hashCode. It then makes this instance the static target of
 * dispatchTextInputEvent. handleTextInputEvent uses the event's refcon to find the client again.
 * It then either rebuilds the composition text and posts an InputMethodEvent, or answers a
 * position, offset or selection query. Queries run the client's InputMethodRequests on its event
 * thread through VToolkit.postAndHandleEvent, and the results come back through instance fields.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.TextInputEvent;
import com.apple.buckyball.util.Point;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.TSMDocumentIDOpaque;
import com.apple.mrj.macos.generated.TextRangeStruct;
import com.apple.mrj.macos.generated.TextServiceFunctions;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.im.InputMethodHighlight;
import java.awt.im.InputMethodRequests;
import java.awt.im.spi.InputMethodContext;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;

import sun.awt.SunToolkit;
import sun.awt.im.InputMethodAdapter;

public class VInputMethod extends InputMethodAdapter  {
    /**
     * Document for the current client; it is reassigned by setClientComponent and used by
     * activate, deactivate and endComposition.
     */
    private TSMDocumentIDOpaque TSMDocument;
    /**
     * Weak keys let an entry go once its client component is no longer referenced elsewhere.
     */
    private WeakHashMap TSMDocumentMap = new WeakHashMap();
    /**
     * Keys are client hashCodes, the same value handed to TSMTracker.createTSMDocument, so an
     * event's refcon can lead back to the component.
     */
    private HashMap fClientMap = new HashMap();
    /**
     * After one failed creation, activate returns early on every later call for this instance.
     */
    private boolean createTSMDocumentFailed = false;
    
    /**
     * Holds the composition text still uncommitted between update events; each update edits it and
     * then drops the committed prefix.
     */
    private StringBuffer inlineHoleBuffer = new StringBuffer();

    /**
     * Set from the source at the start of each event and read later by the Deferred tasks on the
     * event thread.
     */
    InputMethodRequests fInputMethodRequests = null;
    private InputMethodContext fInputContext;

    public VInputMethod() throws AWTException  {
    }

    public void dispatchEvent(AWTEvent e) {
    }

    /**
     * Returns false when no instance is active, so the caller treats the event as unhandled.
     */
    public static boolean dispatchTextInputEvent(TextInputEvent event) {
        boolean result = false;
        if (activeInstance!=null) {
            result = activeInstance.handleTextInputEvent(event);
        }
                
        return result;
    }
    
    /**
     * Set by activate and cleared by deactivate, so only the most recently activated instance
     * receives native events.
     */
    private static VInputMethod activeInstance = null;
        
    public boolean handleTextInputEvent(TextInputEvent event) {
        boolean requestHandled = true;
        Component source = null;
        // The refcon is matched against the hashCode keys of fClientMap; an unknown refcon or a
        // collected component leaves the request unhandled.
        Integer codeRefInt = new Integer(event.getRefCon());
        Reference sourceRef = (WeakReference)fClientMap.get(codeRefInt);
        if (sourceRef!=null) source = (Component)sourceRef.get();
        
        if (source==null) {
            requestHandled = false;
        } else {
            fInputMethodRequests = source.getInputMethodRequests();
            
            String s;
            int commitedLength = 0;
        
            switch(event.getKind()) {
            
            case TextInputEvent.kEventTextInputUpdateActiveInputArea: // update active input area
                s = event.getText();

                // Offsets in these events count two units per character, which is why every offset
                // below is halved.
                commitedLength = event.getParameterInt(1953719928);
                // -1 stands for the whole text
                if (commitedLength == -1) commitedLength = s.length() * 2;
                
                TextRangeStruct updateRanges[] = event.getUpdateRanges();
                if (updateRanges!=null) {
                    TextRangeStruct table, table2;
                    // Ranges come in pairs: the even entry is the span to replace in the buffer
                    // and the next one is the span of s to insert. Pairs are applied from the last
                    // to the first, so earlier offsets stay valid. For example, buffer "abc" with
                    // pair [2,4] and [0,2] and s "xy" replaces character 1 with "x", giving "axc".
                    for (int i=updateRanges.length-2; i>=0; i-=2)
                    {
                        table = updateRanges[i];
                        table2 = updateRanges[i+1];
                        int start = table.getFStart() / 2;
                        int end = table.getFEnd() / 2;
                        CharSequence text = s.substring(table2.getFStart() / 2, table2.getFEnd() / 2);
                        inlineHoleBuffer.replace(start, end, text.toString());
                    }
                }
                else {
                    // no update ranges: the text replaces the whole buffer
                    inlineHoleBuffer = new StringBuffer(s);
                }
                // The attributed text is taken before the committed prefix is cut, so the posted
                // event carries committed and composed text together, as InputMethodEvent expects.
                AttributedString attrStr = new AttributedString(inlineHoleBuffer.toString());
                // Cutting the committed characters leaves only the still-composed text for the
                // next update's offsets.
                inlineHoleBuffer.delete(0, commitedLength / 2);
                
                
                TextHitInfo rangeStart = null;
                TextHitInfo selectionStart = null;
                
                TextRangeStruct[] hiliteRanges = event.getHiliteRanges();
                boolean highlightRangeIsUpdateRange = true;
                if (hiliteRanges != null)
                {
                    for (int i=0; i < hiliteRanges.length; i++) {
                        TextRangeStruct range = hiliteRanges[i];
                        
                        short hiliteStyle = range.getFHiliteStyle();
                        // Style 1 marks the caret position, not a highlighted span.
                        if (hiliteStyle == 1)
                        	rangeStart = TextHitInfo.beforeOffset(range.getFStart() / 2);
                        else {
                            highlightRangeIsUpdateRange = true;
                            int start = range.getFStart() / 2;
                            int end = range.getFEnd() / 2;
                            // Empty or inverted spans get no highlight attribute.
                            if (start < end) {
                                InputMethodHighlight highlight = InputMethodHighlight.UNSELECTED_RAW_TEXT_HIGHLIGHT;
                                switch (hiliteStyle) {
                                    case 3:
                                        highlight = InputMethodHighlight.SELECTED_RAW_TEXT_HIGHLIGHT;
                                        break;
                                                
                                    case 4:
                                        highlight = InputMethodHighlight.UNSELECTED_CONVERTED_TEXT_HIGHLIGHT;
                                        break;
                                        
                                    case 5:
                                        highlight = InputMethodHighlight.SELECTED_CONVERTED_TEXT_HIGHLIGHT;
                                        break;
                                        
                                    // Style 2 and any unknown style fall back to the unselected
                                    // raw highlight.
                                    case 2:
                                    default:
                                        highlight = InputMethodHighlight.UNSELECTED_RAW_TEXT_HIGHLIGHT;
                                        break;                                            
                                }
                                attrStr.addAttribute(TextAttribute.INPUT_METHOD_HIGHLIGHT, highlight, start, end);
                            }
                        }
                    }
                }
                            
                selectionStart = rangeStart;
            	TextRangeStruct pinRange = event.getPinRange();
            	// A pin range moves the visible position to its start; without one the visible
            	// position is the caret.
            	if (pinRange != null) {
                    selectionStart = TextHitInfo.beforeOffset((pinRange.getFStart() / 2));
            	}
                if (highlightRangeIsUpdateRange) {
                    postInputMethodEvent(source, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, 
                                    attrStr.getIterator(), commitedLength / 2, rangeStart, selectionStart);
                    break;
                }
                if (rangeStart != null) {
                    postInputMethodEvent(source, InputMethodEvent.CARET_POSITION_CHANGED, 
                                    null, 0, rangeStart, selectionStart);
                }
                break;

            // kEventTextInputUnicodeForKeyEvent is left to the caller by reporting it unhandled.
            case TextInputEvent.kEventTextInputUnicodeForKeyEvent:
                requestHandled = false;
                break;
        
            case TextInputEvent.kEventTextInputOffsetToPos: // offset to position
                // The caret info and result are fields so the anonymous Deferred can fill them in
                // on the client's event thread while this thread waits up to the timeout.
                int offset = event.getParameterInt(1953723503);
                fOffsetInfo = TextHitInfo.beforeOffset(offset / 2);
                boolean locationFound = VToolkit.postAndHandleEvent(
                	SunToolkit.targetToAppContext(source), 
                    new Deferred() {
                        public void dispatch() {
                            fPositionRect = fInputMethodRequests.getTextLocation(fOffsetInfo);
                        }
                    }, 
                    kInputMethodRequestsTimeout
                );
                            
                if (!locationFound) {
                    System.err.println("VInputMethod: Request for text location timed out after "+kInputMethodRequestsTimeout+" ms.");
                }
                            
                // A null location (for example after a timeout) falls back to an empty rectangle,
                // giving a reply point of (0, menu bar height).
                if(fPositionRect == null)
                    fPositionRect = new Rectangle();
                // Replies with the rectangle's bottom-right corner, shifted down by the menu bar
                // height into native global coordinates; for example, rect (10,20,0,15) with a
                // 20-pixel bar gives (10,55).
                event.setParameterPoint(1953656948,
                    new Point(fPositionRect.x+fPositionRect.width, fPositionRect.y+fPositionRect.height+VToolkit.kMenuBarHeight));                                
                break;
            
            case TextInputEvent.kEventTextInputPosToOffset: // position to offset
                Point pos = event.getParameterPoint(1953719152);
                fPositionRect = new Rectangle(pos.x, pos.y, 0, 0);
                boolean offsetFound = VToolkit.postAndHandleEvent(
                	SunToolkit.targetToAppContext(source), 
                	new Deferred() {
                        public void dispatch() {
                            // The inverse of the menu-bar shift in case
                            // kEventTextInputOffsetToPos: global y goes back to Java's y.
                            fOffsetInfo = fInputMethodRequests.getLocationOffset(fPositionRect.x, fPositionRect.y - VToolkit.kMenuBarHeight);
                        }
                	}, 
                    kInputMethodRequestsTimeout
                );
                            
                if(!offsetFound) {
                    System.err.println("VInputMethod: Request for location offset timed out after "+kInputMethodRequestsTimeout+" ms.");
                }
                            
                // With no answer, offset 0 on its leading edge is reported.
                if(fOffsetInfo == null)
                    fOffsetInfo = TextHitInfo.beforeOffset(0);
                        
                event.setParameterInt(1953657447, 1819242087, 3);
                // The character index is doubled back into the event's two-units-per-character
                // offset.
                event.setParameterInt(1953657967, 1819242087, fOffsetInfo.getCharIndex() * 2);
                event.setParameterBoolean(1953655909, fOffsetInfo.isLeadingEdge());
                break;
            
            case TextInputEvent.kEventTextInputGetSelectedText: // get selected text
                	boolean selectionRead = VToolkit.postAndHandleEvent(SunToolkit.targetToAppContext(source),
                            new Deferred() {
                                public void dispatch() {
                                    AttributedCharacterIterator.Attribute[] attributes = {};
                                    java.text.CharacterIterator selected=fInputMethodRequests.getSelectedText(attributes);
                                    // The array length is the iterator's span, and the loop copies
                                    // until DONE, so it fills exactly that many characters.
                                    fSelectedText = new char[selected.getEndIndex()-selected.getBeginIndex()];
                                    char theText=selected.first(); 
                                    int index=0; 
                                    while (theText!=java.text.CharacterIterator.DONE)  {
                                        fSelectedText[index++] = theText; 
                                        theText=selected.next();
                                    }
                                }
                            }, 
                            kInputMethodRequestsTimeout
                        );
                            
                        if (!selectionRead) {
                            System.err.println("VInputMethod: Request for selected text timed out after "+kInputMethodRequestsTimeout+" ms.");
                        }
                                    
                        event.setParameterUnicode(1953657976, 1970567284, fSelectedText);
                        // Cleared after the reply so the next selection request cannot reuse old
                        // text.
                        fSelectedText = null;
                break;
            
            default:
                break;
            }            
	}
    
        return requestHandled;
    }
        
    public synchronized void activate() {
        // Reloads TSMDocument for the current client from the map, or null if that client has no
        // document yet.
        setClientComponent(getClientComponent());
        if (createTSMDocumentFailed) return;
        
        if (TSMDocument==null) {
            Component comp = getClientComponent();
            // A new document is created once per client; later activations for the same client
            // reuse the one in TSMDocumentMap.
            TSMDocument = TSMTracker.createTSMDocument(comp.hashCode());
            if (TSMDocument==null) {
                createTSMDocumentFailed = true;
                return;
            }
            
            fClientMap.put(new Integer(comp.hashCode()), new WeakReference(comp));
            TSMDocumentMap.put(comp, TSMDocument);
            // With an active client, composition is drawn inline by the component; otherwise the
            // native input window is used.
            if (haveActiveClient()) {
                try {
                    CarbonLock.acquire();
                    TextServiceFunctions.UseInputWindow(TSMDocument, false);
                } finally {
                    CarbonLock.release();
                }
            } else {
                try {
                    CarbonLock.acquire();
                    TextServiceFunctions.UseInputWindow(TSMDocument, true);
                } finally {
                    CarbonLock.release();
                }
            }
            
        }
        
        try {
            CarbonLock.acquire();
            TextServiceFunctions.ActivateTSMDocument(TSMDocument);
        } finally {
            CarbonLock.release();
        }
        
        // Only after a document is activated does this instance start receiving native text
        // events.
        activeInstance = this;
        
    }
    
    public synchronized void deactivate(boolean isTemporary) {
        if (TSMDocument!=null) {
            try {
                CarbonLock.acquire();
                  TextServiceFunctions.DeactivateTSMDocument(TSMDocument);
            } finally {
                CarbonLock.release();
            }
        }
        
        // The check keeps a deactivation of an older instance from unhooking one that was
        // activated after it.
        if (activeInstance == this) activeInstance = null;
        
    }
        
    Component getFocussedComponent() 
    {
        return getClientComponent();
    }
        
    public void setCharacterSubsets(Character.Subset[] s) {
            
    }
        
    public void removeNotify() {
        
    }
        
    public Object getControlObject() {
        return null;
    }
        
    public void setCompositionEnabled(boolean enable) {
        System.out.println("AWTError void setCompositionEnabled(boolean) not implemented yet");
    }
        
    public boolean isCompositionEnabled() {
        System.out.println("AWTError boolean isCompositionEnabled() not implemented yet");
        return false;
    }
        
    // turning the native input method off deactivates the client's TSM document
    public void disableInputMethod() {
        deactivate(false);
    }

    public String getNativeInputMethodInfo() {
        return null;
    }

    public void reconvert() {
        throw new UnsupportedOperationException("AWTError void reconvert() not implemented yet");
    }
    
    char fSelectedText[];
    TextHitInfo fOffsetInfo;
    Rectangle fPositionRect;

    private static final int kInputMethodRequestsTimeout = 5000;

    private void postInputMethodEvent(
        final Component source, 
        final int id, 
        AttributedCharacterIterator text, 
        final int commitedCharacterCount,
        TextHitInfo caret, 
        TextHitInfo visiblePosition
    )
    {
        InputMethodEvent event = new InputMethodEvent(source, id, text, commitedCharacterCount, caret, visiblePosition);                    
        SunToolkit.postEvent(SunToolkit.targetToAppContext(source), event);
    }

    /**
     * Sends committed text as one KEY_TYPED event per character, with no modifiers and an
     * undefined key code.
     */
    void dispatchCommittedText(String aText, long when) {
        for (int i=0; i<aText.length(); i++) {
            VToolkit.postEvent(new KeyEvent(getClientComponent(), KeyEvent.KEY_TYPED, when, 0, 0, aText.charAt(i)));
        }
    }

    /**
     * Only selects the document; creating and registering one is left to activate.
     */
    protected void setClientComponent(Component client) {       
        if (client==null)
        {
            TSMDocument = null;
        } else {
            TSMDocument = (TSMDocumentIDOpaque)TSMDocumentMap.get(client);
        }
    }
        
    /**
     * Deletes every document this instance created, then drops both maps.
     */
    public void dispose() {
        Component source;
        Iterator iter = TSMDocumentMap.keySet().iterator();
        while (iter.hasNext()) {
            try {
                source = (Component)(iter.next());
            } catch (NoSuchElementException e) {
                source = null;
            }
            if (source!=null) {
                TSMDocument = (TSMDocumentIDOpaque)TSMDocumentMap.get(source);
                if (TSMDocument!=null) {
                    TSMTracker.deleteTSMDocument(TSMDocument);
                    TSMDocument = null;
                }
            }
        }
        TSMDocumentMap = null;
        fClientMap = null;
    }
        
    public void finalize() {
        dispose();
    }
        
    /**
     * Asks the text service to fix the pending composition in the current document, if there is
     * one.
     */
    public void endComposition() {
        if (TSMDocument!=null) {
            try {
                CarbonLock.acquire();
                  TextServiceFunctions.FixTSMDocument(TSMDocument);
            } finally {
                CarbonLock.release();
            }
        }
    }
    
    public boolean setLocale(Locale l) {
        return false;
    }
    
    public Locale getLocale() {
        Locale result = null;
        System.out.println("AWTError java.util.Locale getLocale() not implemented yet");
        return result;
    }
        
    public void hideWindows() {
    }
        
    public void setInputMethodContext(InputMethodContext context) {
        fInputContext = context;
    }

    private static Map[] highlightStyles;
    /**
     * Index 0 or 1 is raw text and 2 or 3 is converted text, plus one when selected; for example,
     * selected converted text gives index 3, a two-pixel underline. Any other state returns null.
     */
    static Map mapInputMethodHighlight(InputMethodHighlight highlight) {
        int state = highlight.getState();
        int styleIndex;
        
        if (state == InputMethodHighlight.RAW_TEXT)
            styleIndex = 0;
        else if (state == InputMethodHighlight.CONVERTED_TEXT)
            styleIndex = 2;
        else
            return null;        
        
        if (highlight.isSelected())
            styleIndex++;
            
        return highlightStyles[styleIndex];
    }
        
    static {
        
        // Built once in the static initializer and made unmodifiable; selected and unselected raw
        // text share the same gray underline.
        Map[] styles = new Map[4];
        
        Map unselectedRaw = new HashMap();
        unselectedRaw.put(TextAttribute.INPUT_METHOD_UNDERLINE, TextAttribute.UNDERLINE_LOW_GRAY);
        styles[0] = Collections.unmodifiableMap(unselectedRaw);
        
        Map selectedRaw = new HashMap();
        selectedRaw.put(TextAttribute.INPUT_METHOD_UNDERLINE, TextAttribute.UNDERLINE_LOW_GRAY);
        styles[1] = Collections.unmodifiableMap(selectedRaw);
                                
        Map unselectedConverted = new HashMap();
        unselectedConverted.put(TextAttribute.INPUT_METHOD_UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
        styles[2] = Collections.unmodifiableMap(unselectedConverted);
                                                
        Map selectedConverted = new HashMap();
        selectedConverted.put(TextAttribute.INPUT_METHOD_UNDERLINE, TextAttribute.UNDERLINE_LOW_TWO_PIXEL);
        styles[3] = Collections.unmodifiableMap(selectedConverted);                            
                        
        highlightStyles = styles;        
     
   }

    private transient int pData = 0;
}
