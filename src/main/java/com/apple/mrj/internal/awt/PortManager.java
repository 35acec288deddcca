/*
 * Holds the native port, graphics device, window pointer and sub-port for one drawing target, and
 * hands them out through the MacDrawingSurface accessors. The constructor creates a native port
 * manager through VAWTDirect for the given port type. dispose releases that manager and zeroes the
 * port and device. The window ID, connection ID and window-dimension queries pass fSubPort to
 * CGSGraphics, so setSubPort has to be called before them, and each accessor that succeeds marks
 * the object as used as a drawing surface.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.CGSGraphics;
import com.apple.mrj.macos.generated.WindowPtrOpaque;

import java.awt.AWTError;
import java.awt.Rectangle;

import sun.awt.MacDrawingSurface;

public final class PortManager implements MacDrawingSurface {

    /**
     * Port types, passed unchanged to the native PortManager_Init in the constructor.
     */
    public static final int kSubPorts = 1;
    public static final int kAWTImage = 2;
    public static final int kPrinting = 3;

    /**
     * Bit flags meant to be OR-ed together: kSetDefault is 2|8|16 = 26, and kSetAll sets every
     * bit.
     */
    static final int kSetBgColor    = 1;
    static final int kSetFgColor    = 2;
    static final int kSetFont       = 4;
    static final int kSetPen        = 8;
    static final int kSetClip       = 16;
    static final int kSetAll        = 0xFFFFFFFF;
    static final int kSetDefault    = kSetFgColor | kSetPen | kSetClip;

    private final int fPortType;
    private int fPort;
    private int fSubPort;
    private int fGDevice;
    private int fWindow;
    private boolean fIsDrawingSurface;

    /**
     * Handle of the native port manager, also read by PortState when it builds a state. It is zero
     * after dispose, which finalize checks so the handle is not released twice.
     */
    int fNativePortManager;

    static native void initIDs();

    static {                
        // The awt native library has to be loaded, with privileges, before initIDs can bind to it.
        java.security.AccessController.doPrivileged( new sun.security.action.LoadLibraryAction( "awt" ) );
        initIDs();
    }

    public PortManager( int port, int gdevice, WindowPtrOpaque win, int type )
    {
        fPort = port;
        fGDevice = gdevice;
        // win must be non-null, and only its pointer value is kept.
        fWindow = win.getPointer();
        fPortType = type;
        fNativePortManager = VAWTDirect.PortManager_Init( type );
    }

    public void setPortAndDevice( int port, int gdevice, WindowPtrOpaque win )
    {
    	fPort = port;
    	fGDevice = gdevice;
    	fWindow = win.getPointer();
    }

    public void dispose()
    {
    	VAWTDirect.PortManager_Dispose( fNativePortManager );
    	// Zeroing the handle stops finalize from disposing it again, and zeroing fPort and
    	// fGDevice makes the accessors below throw AWTError from now on.
    	fNativePortManager = 0;
    	fPort = 0;
    	fGDevice = 0;
    }

	public void finalize()
	{
		if ( fNativePortManager != 0 )
			VAWTDirect.PortManager_Dispose( fNativePortManager );
	}

    public void sync() {}

    public void syncIfDrawingSurface() {}

    public void defocus( int window )
    {
        VAWTDirect.PortManager_Defocus( fNativePortManager, window );
    }

    public int getWindowID()
    {
        if ( fPort == 0 )
            throw new AWTError( "This object cannot function as a MacDrawingSurface" );
        fIsDrawingSurface = true;
        // Uses the sub-port, which stays 0 until setSubPort is called.
        return CGSGraphics.AWT2QuartzGetWindowID( fSubPort );
    }

    public int getConnectionID()
    {
        if ( fPort == 0 )
            throw new AWTError( "This object cannot function as a MacDrawingSurface" );
        fIsDrawingSurface = true;
        return CGSGraphics.AWT2QuartzGetConnectionID( fSubPort );
    }

    public Rectangle getLocationInParent()
    {
        if ( fPort == 0 )
            throw new AWTError( "This object cannot function as a MacDrawingSurface" );
        fIsDrawingSurface = true;
        int[] rect = new int[4];
        // The native call fills rect in the order x, y, width, height.
        CGSGraphics.AWT2QuartzContextGetWindowDimensions( fSubPort, rect );
        return new Rectangle( rect[0], rect[1], rect[2], rect[3] );
    }

    public int getPort()
    {
        if ( fPort == 0 )
            throw new AWTError( "This object cannot function as a MacDrawingSurface" );
        fIsDrawingSurface = true;
        return fPort;
    }

    public int getDevice()
    {
        // Unlike the other accessors, this one checks the device rather than the port.
        if ( fGDevice == 0 )
            throw new AWTError( "This object cannot function as a MacDrawingSurface" );
        fIsDrawingSurface = true;
        return fGDevice;
    }

    public int getWindow()
    {
        if ( fPort == 0 )
            throw new AWTError( "This object cannot function as a MacDrawingSurface" );
        fIsDrawingSurface = true;
        return fWindow;
    }

    public void setSubPort(int port)
    {
        fSubPort = port;
    }
}
