package com.apple.buckyball.app;

import com.apple.buckyball.util.Point;
import com.apple.buckyball.util.Rect;
import com.apple.buckyball.util.TB;
import com.apple.mrj.internal.jdirect.Accessor;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CollectionOpaque;
import com.apple.mrj.macos.generated.ControlCalcSizeRecStruct;
import com.apple.mrj.macos.generated.ControlDefClosureUPP;
import com.apple.mrj.macos.generated.ControlDefInterface;
import com.apple.mrj.macos.generated.ControlDefSpecStruct;
import com.apple.mrj.macos.generated.ControlFunctions;
import com.apple.mrj.macos.generated.ControlTrackingRecStruct;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.RgnHandleOpaque;

/**
 * A control drawn and tracked in Java: the Control Manager calls the control
 * definition, which calls the methods subclasses implement.
 */
public abstract class CustomControl extends Control {
    // control definition messages
    private static final short drawCntl = 0;
    private static final short testCntl = 1;
    private static final short dispCntl = 4;
    private static final short calcCntlRgn = 10;
    private static final short kControlMsgCalcBestRect = 14;
    private static final short kControlMsgHandleTracking = 15;
    private static final short kControlMsgFocus = 16;
    private static final short kControlMsgGetFeatures = 19;
    private static final short kControlMsgActivate = 22;
    private static final short kControlMsgGetRegion = 31;

    private static final int kControlDefProcPtr = 0;
    private static final int kControlFocusNextPart = -1;
    private static final int kControlFocusPrevPart = -2;

    /**
     * May be null, in which case no one is told of region changes.
     */
    private final ControlRegionObserver fObserver;
    /**
     * The UPP must stay referenced while the control exists. It is disposed only when the Control
     * Manager sends dispCntl.
     */
    private ControlDefClosureUPP fDefProc;

    /**
     * @param           window The window the control goes in
     * @param           observer Told when the Control Manager computes the control's region
     */
    public CustomControl(Window window, ControlRegionObserver observer) {
        super(window);
        fObserver = observer;
    }

    /**
     * Creates the control in its window, with the given bounds.
     */
    protected void initialize(Rect bounds) {
        try {
            CarbonLock.acquire();
            // Made first because the definition spec carries its proc pointer.
            fDefProc = new ControlDefClosureUPP(new Definition());
            ControlDefSpecStruct spec = new ControlDefSpecStruct();
            spec.setDefType(kControlDefProcPtr);
            spec.setDefProc(fDefProc.getProc());
            int[] control = new int[1];
            TB.check(ControlFunctions.CreateCustomControl(getWindow().getWindowPtrOpaque(), bounds.asRectStruct(), spec,
                new CollectionOpaque(0), control));
            // Hands the new ControlRef to the int overload of initialize.
            initialize(control[0]);
        } finally {
            CarbonLock.release();
        }
    }

    /** Called when the control is disposed. */
    protected abstract void controlCleanUp();

    /** Returns the control's feature flags. */
    protected abstract int getFeatures();

    /** Returns the control's best width (x) and height (y). */
    protected abstract Point getPreferredSize();

    /** Returns the part at a point, 0 for none. */
    protected abstract int whichPart(Point p);

    /** Draws the control in its bounds. */
    protected abstract void paint(Rect bounds);

    /** Tracks the mouse from a press; returns the part it was released in, 0 for none. */
    protected abstract int trackMouseDown(Point p, int modifiers, int part);

    /** Sets rgn to the region the control occupies. */
    protected abstract void calculateRegion(RgnHandleOpaque rgn);

    /** Called when the control's window is activated or deactivated. */
    protected abstract void activate(boolean active);

    /** Gives the focus to a part (0 takes it away); returns the part that has it. */
    protected abstract int doSetFocus(int part);

    /** Moves the focus to the next (-1) or previous (-2) part; returns the part that has it. */
    protected abstract int doAdvanceFocus(int part);

    /**
     * The observer is told only after calculateRegion has filled the region, so it sees the new
     * one.
     */
    private void regionRequested(int rgn) {
        calculateRegion(new RgnHandleOpaque(rgn));
        if (fObserver != null)
            fObserver.controlRegionChanged();
    }

    /*
     * The control definition the Control Manager calls.
     */
    class Definition implements ControlDefInterface {
        public int ControlDef(short varCode, int control, short message, int param) {
            try {
                switch (message) {
                case drawCntl:
                    paint(getBounds());
                    return 0;
                // (short) keeps the low half, sign-extended, as h; >> 16 gives v, also signed.
                // E.g. 0x0014000A gives h 10, v 20.
                case testCntl:
                    // param is a Point: v in the high half, h in the low half
                    return whichPart(new Point((short) param, param >> 16));
                case calcCntlRgn:
                    regionRequested(param);
                    return 0;
                // Only the region field at offset 0 is read; calculateRegion gets no part code.
                case kControlMsgGetRegion:
                    // a ControlGetRegionRec: the region, then the part
                    regionRequested(Accessor.getIntFromPointer(param, 0));
                    return 0;
                case dispCntl:
                    // Subclass clean-up runs first; after dispose the UPP must not be used again.
                    controlCleanUp();
                    fDefProc.dispose();
                    return 0;
                case kControlMsgCalcBestRect:
                    // Sizes are truncated to 16 bits, and the base line is always 0.
                    Point size = getPreferredSize();
                    ControlCalcSizeRecStruct rec = new ControlCalcSizeRecStruct(param);
                    rec.setWidth((short) size.x);
                    rec.setHeight((short) size.y);
                    rec.setBaseLine((short) 0);
                    return 0;
                case kControlMsgHandleTracking:
                    ControlTrackingRecStruct tracking = new ControlTrackingRecStruct(param);
                    PointStruct start = tracking.getStartPt();
                    Point p = new Point(start.getH(), start.getV());
                    // The part passed is the one under the start point, as whichPart reports it.
                    return trackMouseDown(p, tracking.getModifiers(), whichPart(p));
                case kControlMsgFocus:
                    // -1 and -2 go to doAdvanceFocus; every other value, 0 included, goes to
                    // doSetFocus.
                    if (param == kControlFocusNextPart || param == kControlFocusPrevPart)
                        return doAdvanceFocus(param);
                    return doSetFocus(param);
                case kControlMsgGetFeatures:
                    return getFeatures();
                case kControlMsgActivate:
                    // Any nonzero param means the control is active.
                    activate(param != 0);
                    return 0;
                default:
                    // Messages not listed here answer 0.
                    return 0;
                }
            } catch (Throwable ex) {
                // Exceptions are not let back into the Control Manager; they are logged and the
                // message answers 0.
                System.err.println("Exception thrown from control definition:");
                ex.printStackTrace(System.err);
                return 0;
            }
        }
    }
}
