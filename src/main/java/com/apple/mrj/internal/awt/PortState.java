/*
 * Wraps a native port state created through VAWTDirect.PortState_Init, together with the
 * GraphicsHost and PortManager it belongs to. A state is built from a raw port and manager, from
 * an existing state whose host and manager it inherits, or from a QuickDrawView with an unbounded
 * clip rectangle. Instances come from, and go back to, a pool of up to 16 that is guarded by
 * synchronizing on the pool array, so dispose must be the last call made on an instance. The
 * setters, setup, restore and defocus pass the native pointer to matching VAWTDirect calls.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.GraphicsHost;
import com.apple.mrj.internal.awt.graphics.VFontPeer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

final class PortState {
   
    private static final boolean        DEBUG           = false;
    private static final boolean        DEBUG_COUNT     = false;
    
    private int                         fPointer;        
    private GraphicsHost                fHost;
    private PortManager                 fMgr;
    
    public static PortState create( int port, GraphicsHost host, PortManager mgr, Rectangle r, Color fg, boolean inverse ) {
        PortState ps = create();
        // The first argument 0 means there is no source state, and a zero result is reported as
        // OutOfMemoryError.
        ps.fPointer = VAWTDirect.PortState_Init( 0, port, mgr.fNativePortManager, r.x, r.y, r.width, r.height, fg.getRGB(), inverse );
        if (ps.fPointer == 0)
            throw new OutOfMemoryError();
        ps.fHost = host;
        ps.fMgr = mgr;
        return ps;
    }
    
    public static PortState create( PortState src, Rectangle r, Color fg, boolean inverse) {
        PortState ps = create();
        // Here the source state's pointer is passed with port and manager set to 0, so the native
        // state is derived from src.
        ps.fPointer = VAWTDirect.PortState_Init( src.getPointer(), 0, 0, r.x, r.y, r.width, r.height, fg.getRGB(), inverse);
        if (ps.fPointer == 0)
            throw new OutOfMemoryError();
        ps.fHost = src.getHost();
        ps.fMgr = src.getPortManager();
        return ps;
    }
    
    public static PortState create( QuickDrawView view ) {
        // Uses kWideOpen as the clip, so nothing is clipped beyond the 16-bit coordinate range.
        return create( view.getSubPort(), view.internalGetConfiguration(), view.getPortManager(), kWideOpen, view.getForeground() , false );
    }
    
    // takes a recycled instance if one is available
    private static PortState create() {
        PortState ps = null;
        synchronized (sRecycler) {
            if (sRecyclerLen > 0) {
                // Pops the top entry and nulls its slot, so the pool keeps no reference to an
                // instance that has been handed out.
                ps = sRecycler[--sRecyclerLen];
                sRecycler[sRecyclerLen] = null;
            }
        }
        if (ps == null)
            ps = new PortState();
        return ps;
    }
    
    private PortState() {
    }
    
    public void dispose() {
        // Cleared before the object goes back to the pool, where another thread may take it.
        fHost = null;
        fMgr = null;
        
        reallyDispose(); 
    }
    
    void reallyDispose() {
        // The native state is freed and the pointer zeroed before the instance can be reused. Once
        // the pool holds 16 entries, the instance is simply dropped for garbage collection.
        VAWTDirect.PortState_Dispose( fPointer );
        fPointer = 0;
        
        synchronized(sRecycler) {
            if (sRecyclerLen < kRecyclerSize)
                sRecycler[sRecyclerLen++] = this;
        }
    }
        
    public int getPointer() {
        return fPointer;
    } 
    
    public GraphicsHost getHost() {
        return fHost;
    }
    
    public PortManager getPortManager() {
        return fMgr;
    }
    
    public void setForeground( Color color ){
        VAWTDirect.PortState_SetForeground( fPointer, color.getRGB());
    }
    
    public void setFont(Font font) {
        VFontPeer fontPeer = VFontPeer.getPeer(font.getName(), font.getStyle());
        // The size is narrowed to short, so a size above 32767 wraps around.
        VAWTDirect.PortState_SetFont( fPointer, fontPeer.fMacFont, (short) font.getSize(), fontPeer.fMacFace);
    }
    
    public int setup(int flags ) {
        return VAWTDirect.PortState_Setup(fPointer, flags );
    }
    
    public void restore( ) {
        VAWTDirect.PortState_Restore( fPointer );
    }
    
    public void defocus(int window) {
        VAWTDirect.PortState_Defocus( fPointer, window );        
    }
        
    private static final int kRecyclerSize = 16;
    private static PortState[] sRecycler = new PortState[kRecyclerSize];
    private static int sRecyclerLen = 0;
    /**
     * Covers -32767 to 32767 on both axes, since -32767 + 65534 = 32767.
     */
    private static final Rectangle kWideOpen = new Rectangle( -32767, -32767, 65534, 65534 );
    
    private static int sInstCount;
    private static int sLastCount;
    private static int sMaxCount;
    private static long sLastTime;
    
    /**
     * Adds delta to the running count. It prints when the count passes the previous peak, or when
     * more than 1000 ms have passed and the count differs from the last one printed.
     */
    private static synchronized void instCount( int delta ) {
        sInstCount += delta;
        long now = System.currentTimeMillis();
        if (sInstCount > sMaxCount || (now-sLastTime) > 1000 && sInstCount != sLastCount) {
            System.out.println( "PortState: now " + sInstCount + " instances" );
            sLastTime = now;
            sLastCount = sInstCount;
            sMaxCount = Math.max( sMaxCount, sInstCount );
        }
    }
}
