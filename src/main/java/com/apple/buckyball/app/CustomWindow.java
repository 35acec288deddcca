package com.apple.buckyball.app;

import com.apple.buckyball.util.Rect;
import com.apple.buckyball.util.TB;
import com.apple.mrj.internal.jdirect.Accessor;
import com.apple.mrj.macos.generated.GetWindowRegionRecStruct;
import com.apple.mrj.macos.generated.MacWindowFunctions;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.QuickdrawPrivFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.RgnHandleOpaque;
import com.apple.mrj.macos.generated.WindowDefClosureUPP;
import com.apple.mrj.macos.generated.WindowDefInterface;
import com.apple.mrj.macos.generated.WindowDefSpecStruct;
import com.apple.mrj.macos.generated.WindowPtrOpaque;
import com.apple.mrj.macos.toolbox.DataPointer;

/**
 * A window whose frame is drawn and hit-tested in Java: the Window Manager
 * calls the window definition, which calls the methods subclasses implement.
 */
public abstract class CustomWindow extends Window {
    // window definition messages
    private static final short kWindowMsgDraw = 0;
    private static final short kWindowMsgHitTest = 1;
    private static final short kWindowMsgCleanUp = 4;
    private static final short kWindowMsgDrawGrowOutline = 5;
    private static final short kWindowMsgGetFeatures = 7;
    private static final short kWindowMsgGetRegion = 8;

    private static final int kWindowDefProcPtr = 1;
    private static final int kWindowCanGetWindowRegion = 1 << 4;
    private static final int errWindowRegionCodeInvalid = -5602;

    /**
     * Set by create(), which the Window constructor calls before this class's
     * fields are initialised; so it has no initialiser.
     */
    private WindowDefClosureUPP fDefProc;

    public CustomWindow(String title, Window parent, Rect bounds, int windowClass, int attributes) {
        super(title, parent, bounds, windowClass, attributes);
    }

    WindowPtrOpaque create(Rect initialBounds, int windowClass, int attributes) {
        // Made first because the definition spec carries its proc pointer.
        fDefProc = new WindowDefClosureUPP(new Definition());
        WindowDefSpecStruct spec = new WindowDefSpecStruct();
        spec.setDefType(kWindowDefProcPtr);
        spec.setDefProc(fDefProc.getProc());
        int[] wptr = new int[1];
        TB.check(MacWindowFunctions.CreateCustomWindow(spec, windowClass, attributes, initialBounds.asRectStruct(), wptr));
        // On a failed create, check throws before this, with fDefProc already set.
        return new WindowPtrOpaque(wptr[0]);
    }

    /** Draws the frame. */
    protected abstract void _drawFrame();

    /**
     * Returns the part of the frame at a global point: 0 for none, 1 for the
     * content.
     */
    protected abstract int _hitTestFrame(int x, int y);

    /** Sets region to the window region regionCode of a window with these bounds. */
    protected abstract void _computeRegion(Rect bounds, int regionCode, RgnHandleOpaque region);

    /** Draws the outline shown while the window is resized. */
    protected abstract void _drawGrowOutline(int x, int y, int width, int height);

    /**
     * The global bounds of a window's port.
     */
    private static Rect portBounds(int window) {
        // Port bounds are local. Converting the local origin (0,0) to global gives the offset to
        // add, e.g. bounds (0,0,200,100) with the origin at global (50,40) become (50,40,250,140).
        int port = MacWindowFunctions.GetWindowPort(window);
        RectStruct bounds = new RectStruct();
        QuickdrawFunctions.GetPortBounds(port, bounds.getArray());
        PointStruct offset = new PointStruct();
        QuickdrawPrivFunctions.QDLocalToGlobalPoint(port, offset.getArray());
        QuickdrawFunctions.OffsetRect(bounds, offset.getH(), offset.getV());
        return new Rect(bounds);
    }

    /*
     * The window definition the Window Manager calls.
     */
    class Definition implements WindowDefInterface {
        public int WindowDef(short defProcID, int window, short message, int param) {
            try {
                switch (message) {
                case kWindowMsgDraw:
                    _drawFrame();
                    return 0;
                // (short) keeps the low half, sign-extended, as h; >> 16 gives v. Global points
                // can be negative, e.g. 0xFFF00030 gives h 48, v -16.
                case kWindowMsgHitTest:
                    // param is a global Point: v in the high half, h in the low half
                    return _hitTestFrame((short) param, param >> 16);
                case kWindowMsgGetFeatures:
                    // param points to a UInt32 that receives the feature flags;
                    // kWindowCanGetWindowRegion asks for region messages.
                    Accessor.setIntInPointer(param, 0, kWindowCanGetWindowRegion);
                    return 1;
                case kWindowMsgGetRegion:
                    GetWindowRegionRecStruct rec = new GetWindowRegionRecStruct(new DataPointer(param, GetWindowRegionRecStruct.sizeOfGetWindowRegionRec), 0);
                    // The bounds given are the window's current port bounds, in global
                    // coordinates.
                    _computeRegion(portBounds(window), rec.getRegionCode(), new RgnHandleOpaque(rec.getWinRgn()));
                    return 0;
                case kWindowMsgDrawGrowOutline:
                    // param points to the outline's Rect; width and height come from its edges.
                    Rect r = new Rect(new RectStruct(new DataPointer(param, RectStruct.sizeOfRect), 0));
                    _drawGrowOutline(r.left, r.top, r.width(), r.height());
                    return 0;
                case kWindowMsgCleanUp:
                    // The UPP must not be used after the window is cleaned up.
                    fDefProc.dispose();
                    return 0;
                default:
                    return 0;
                }
            } catch (Throwable ex) {
                System.err.println("Exception thrown from window definition:");
                ex.printStackTrace(System.err);
                // A failed region request reports an error rather than success for a region left
                // unfilled; other messages answer 0.
                return (message == kWindowMsgGetRegion) ? errWindowRegionCodeInvalid : 0;
            }
        }
    }
}
