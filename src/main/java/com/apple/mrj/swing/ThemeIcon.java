/*
 * Wraps a native icon reference, obtained under the Carbon lock either for a file or for a system
 * icon kind, and draws it as a Swing icon. paintIcon picks one of four state indexes from the
 * component's enabled and selected flags. It adds that state's transform to the file-label
 * transform and caches one rendered image per state. When no image can be produced, it plots the
 * icon ref directly. finalize releases the native reference.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.IconFunctions;
import com.apple.mrj.macos.generated.IconRefOpaque;
import com.apple.mrj.macos.toolbox.FSSpec;
import com.apple.mrj.macos.toolbox.MacOSError;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

//
// Theme-friendly icon backed by an icon ref, created either for a file
// or from a system icon kind.
//

public class ThemeIcon extends AbstractTheme implements Icon, UIResource
{    
		
	public ThemeIcon(File f)
	{
		try {
			FSSpec spec = new FSSpec(f);
			final int[] theIconRef = new int[]{0};
			final short[] outLabel = new short[]{0};
			short err;
			try {
				CarbonLock.acquire();
				// On success the ref is returned in theIconRef and the file's label in outLabel;
				// the lock is released even if the call throws.
				err = IconFunctions.GetIconRefFromFile(spec.getBytes(), theIconRef, outLabel);
			} finally {
				CarbonLock.release();
			}
			// On a non-zero result or MacOSError, fIconRef stays null, so hasIconRef returns false
			// and paintIcon draws nothing.
			if (err == 0) {
				fIconRef = new IconRefOpaque(theIconRef[0]);
				// outLabel indexes ttLabelMap and so must lie in 0..7; label 3 selects transform
				// 768.
				fTransform = ttLabelMap[outLabel[0]];
				fWidth = 16;
				fHeight = 16;
			}
		} catch (MacOSError e) {
			fIconRef = null;
		}
	}
	
	public ThemeIcon(int width, int height, int kind, short dummy)
	{
		// The short argument is ignored.
		this(width, height, kind);
	}
	
	public ThemeIcon(int width, int height, int kind)
	{
		try {
			// Size is stored before the lookup, so it is reported even when no ref is obtained.
			fWidth = width;
			fHeight = height;
			final int[] theIconRef = new int[]{0};
			short err;
			try {
				CarbonLock.acquire();
				err = IconFunctions.GetIconRef((short)-32768, 1835098995, kind, theIconRef);
			} finally {
				CarbonLock.release();
			}
			if (err == 0) {
				fIconRef = new IconRefOpaque(theIconRef[0]);
				fTransform = 0;
			}
		} catch (MacOSError e) {
			fIconRef = null;
		}
	}
	
	protected void finalize() throws Throwable
	{
		// Releases the ref under the lock and clears the field, so a second finalize call does
		// nothing.
		if ( fIconRef != null ) {
			try {
				CarbonLock.acquire();
				IconFunctions.ReleaseIconRef(fIconRef);
			} finally {
				CarbonLock.release();
			}
			fIconRef = null;
		}
		super.finalize();
	}
	
	public boolean hasIconRef()
	{
		return (fIconRef != null);    
	}
	
	public interface Selectable
	{
		boolean isSelected();
	}
	
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (fIconRef != null) {
			setInBounds(x, y, fWidth, fHeight);
			
			// The index is 0 for normal, plus 1 when disabled and plus 2 when selected; a disabled
			// selected component gives 3, which maps to transform 16385.
			short i = kNormal;
			if(!c.isEnabled())
				i += kDisabled;
			if(c instanceof Selectable && ((Selectable)c).isSelected())
				i += kSelected;      
			
			// The label transform and the state transform are added; a file with label 2 (512)
			// drawn selected gives 512 + 16384 = 16896.
			short atOffset = (short)(fTransform + sTransformMap[i]);
			
			g.setColor(c.getBackground());
			// Each state index is rendered once and then reused from fImage.
			if (fImage[i] == null) {
				fImage[i] = sAppearanceGraphics.getBufferedImageForIconRef(fWidth, fHeight, (short)5, atOffset, fIconRef);
			}
			if (fImage[i] != null) {
				g.drawImage(fImage[i], x, y, null);
			} else {
				// If no image could be produced, the ref is plotted straight into the graphics
				// within fInBounds.
				sAppearanceGraphics.plotIconRef(g, fInBounds, (short)5, atOffset, 0, fIconRef);
			}
		}
	}
	
	public int getIconWidth()
	{
		return fWidth;
	}
	
	public int getIconHeight()
	{
		return fHeight;
	}
	
	short themeTextConstant(JComponent c)
	{
		return 0;
	}
			
	// transforms for normal, disabled, selected and selected+disabled
	final static short[] sTransformMap = new short[]{0, 1, 16384, 16385};
	// label transforms indexed by file label
	final static short[] ttLabelMap = new short[]{0, 256, 512, 768, 1024, 1280, 1536, 1792};
	int fWidth;
	int fHeight;
	short fTransform;
	/**
	 * One cache slot per entry of sTransformMap, using the same state index.
	 */
	Image[] fImage = new Image[sTransformMap.length];
	IconRefOpaque fIconRef;
	static final int kNormal = 0;
	static final int kDisabled = 1;
	static final int kSelected = 2;
}
