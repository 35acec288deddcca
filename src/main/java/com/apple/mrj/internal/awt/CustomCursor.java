/*
 * Cursor whose image and drag-and-drop variants are backed by native code in the awt library,
 * which the static initializer loads with privileges before any native method runs. One
 * constructor hands an image and hot spot to the superclass; the other builds a blank image and
 * swaps its native cursor for a drag-and-drop one. show draws the native cursor and finalize
 * disposes it.
 */
package com.apple.mrj.internal.awt;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.security.AccessController;

import sun.security.action.LoadLibraryAction;

public class CustomCursor extends sun.awt.CustomCursor
{
	static
	{
	    AccessController.doPrivileged(new LoadLibraryAction("awt"));
	}
	
	static final int DND_CURSOR_COPY_DROP = 0;
	static final int DND_CURSOR_MOVE_DROP = 1;
	static final int DND_CURSOR_COPY_NODROP = 2;
	static final int DND_CURSOR_MOVE_NODROP = 3;
	static final int DND_CURSOR_LINK_DROP = 4;
	static final int DND_CURSOR_LINK_NODROP = 5;
	static final int DND_CURSOR_INVALID = 6;

	private int fData;

	public CustomCursor(Image cursor, Point hotSpot, String name) throws IndexOutOfBoundsException
	{
		super(cursor, hotSpot, name);
	}
	
	CustomCursor(int dndCursorType)
	{
		// JDK 17's custom cursor is made from an image only: a blank one, whose native cursor the
		// drag and drop cursor replaces.
		super(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "DnD.Cursor_" + dndCursorType);
		
		// Releases the native cursor held so far before the drag-and-drop one replaces it.
		disposeNativeCursor();
		createNativeDnDCursor(dndCursorType);
	}

    public void finalize() throws Throwable
    {
    	disposeNativeCursor();
    	super.finalize();
    }
	
	void show()
	{
		showNativeCursor();
	}
	
	/**
	 * Fixed at 16 by 16 whatever size is asked for.
	 */
	static Dimension getBestCursorSize(int preferredWidth, int preferredHeight)
	{
		return new Dimension(16, 16);
	}

	static int getMaximumCursorColors()
	{
		return 1 << 24;
	}
		
	protected native void createNativeCursor(Image bits, int[] pixels,
			int width, int height,
			int xHotSpot, int yHotSpot);

	protected native void disposeNativeCursor();

	protected native void showNativeCursor();
	
	protected native void createNativeDnDCursor(int dndCursorType);
}
