/*
 * Backs an AWT FileDialog with a native Navigation Services chooser instead of a window of its
 * own, so most peer methods do nothing or return fixed values. Showing the dialog starts a new
 * thread whose run() opens a get-file, put-file or get-folder chooser, chosen from the dialog's
 * mode, while holding the Carbon lock. It then writes the chosen directory and file name back into
 * the FileDialog, or a null file on cancel, and always disposes the dialog at the end.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.Timer;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.toolbox.FSSpec;
import com.apple.mrj.macos.toolbox.NavServices;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.PaintEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.peer.FileDialogPeer;
import java.io.File;
import java.io.FilenameFilter;

public class VFileDialogPeer extends VNativeDialogPeer implements FileDialogPeer, Runnable {
	FileDialog fFileDialog;

	VFileDialogPeer(FileDialog fileDialog) {
		fFileDialog = fileDialog;
	}
	
	protected void create() {
	}
	
	public GraphicsConfiguration getGraphicsConfiguration() {
		return null;
	}
	
	public void setFile(String file) {
	}
	
	public void setTitle(String title) {
	}
	
	public void setDirectory(String dir) {
	}
	
	public void setFilenameFilter(FilenameFilter filter) {
	}
	
	/**
	 * Each call with true starts a new chooser thread. False does nothing, since the chooser
	 * closes itself, so hide() has no effect.
	 */
	public void setVisible(boolean b) {
		if (b)
			(new Thread(this)).start();
	}
	
	public void run() {
		try {
			// A one-element array lets the anonymous Runnable hand its result back to this method.
			final FSSpec result[] = new FSSpec[1];
			final int mode = fFileDialog.getMode();
			Runnable loadStuff = new Runnable() {
				public void run() {
					String title = fFileDialog.getTitle();
					try {
						CarbonLock.acquire();
						if (mode == FileDialog.LOAD)
							result[0] = NavServices.GetFile(title, fFileDialog.getFilenameFilter(), fFileDialog.getDirectory(), fFileDialog.getFile());
						else if (mode == FileDialog.SAVE)
							result[0] = NavServices.PutFile(title, fFileDialog.getDirectory(), fFileDialog.getFile());
						else
							result[0] = NavServices.GetFolder(title, fFileDialog.getFilenameFilter());
					} finally {
						CarbonLock.release();
					}
				}	
			};
			// result[0] is read right after this call, so this relies on loadStuff having finished
			// when the call returns.
			Timer.startOneShotAndBlock(loadStuff);
			
			if (result[0] != null) {
    		File file = result[0].toFile();
    		String directory = file.getParent();
    		// A path with no parent, such as a root, is used as its own directory.
    		if (directory == null)
    			directory = file.getPath();
    		// The directory always ends with a separator. For example, "/Users/a/notes.txt" gives
    		// directory "/Users/a/" and file "notes.txt".
    		if (!directory.endsWith(File.separator))
    			directory = directory + File.separator;
    		String fileRef = file.getName();
    		// a chosen folder becomes the directory, with no file
    		if (mode != FileDialog.LOAD && mode != FileDialog.SAVE) {
    			if (fileRef != null) {
    				directory = directory + fileRef;
    				if (!directory.endsWith(File.separator))
    					directory = directory + File.separator;
    			}
    			fileRef = ""; //$NON-NLS-1$
    		}
    		fFileDialog.setDirectory(directory);
    		fFileDialog.setFile(fileRef);
			} else {
    		// A null result means the user cancelled, which callers see as a null file.
    		fFileDialog.setFile(null);
			}
		} finally {
			// The finally block disposes the dialog even if the chooser throws, so a failed choice
			// does not leave it open.
			fFileDialog.dispose();
		}
	}
	
	
	public void toFront() {
		setVisible(true);
	}
	
	public void toBack() {
	}
	
	public void beginValidate() {
	}
	
	public void endValidate() {
	}
	
	/**
	 * There is no frame drawn by this peer, so it has no border insets.
	 */
	public Insets getInsets() {
		return new Insets(0, 0, 0, 0);
	}

	public Insets insets() {
		return getInsets();
	}
	
	public void show() {
		setVisible(true);
	}
	
	public void hide() {
		setVisible(false);
	}
	
	public void enable() {
	}
	
	public void disable() {
	}
	
	public void setEnabled(boolean value) {
	}
	
	public void repaint(long tm, int x, int y, int width, int height) {
	}
	
	public void paint(Graphics g) {
	}
	
	public void print(Graphics g) {
	}
	
	public void setBounds(int x, int y, int width, int height) {
	}
	
	public void handleEvent(AWTEvent e) {
	}
	
	public Point getLocationOnScreen() {
		return null;
	}
	
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}
	
	public Dimension preferredSize() {
		return getMinimumSize();
	}
	
	public Dimension minimumSize() {
		return getMinimumSize();
	}
	
	/**
	 * The dialog's own size is reported as both its minimum and its preferred size.
	 */
	public Dimension getMinimumSize() {
		return fFileDialog.getSize();
	}
	
	public void reshape(int x, int y, int width, int height) {
	}
	
	public ColorModel getColorModel() {
		return null;
	}
	
	public Toolkit getToolkit() {
		return VToolkit.sToolkit;
	}
	
	public Graphics getGraphics() {
		return null;
	}
	
	public FontMetrics getFontMetrics(Font font) {
		return null;
	}
	
	public void dispose() {
	}
	
	public void setForeground(Color color) {
	}
	
	public void setBackground(Color color) {
	}
	
	public void setFont(Font font) {
	}
	
	public void setCursor(Cursor cursor) {
	}
	
	public void requestFocus() {
	}
	
	public boolean isFocusTraversable() {
		return false;
	}

	public int checkImage(Image image, int width, int height, ImageObserver observer) {
		return 0;
	}

	public Image createImage(ImageProducer producer) {
		return null;
	}
	
	public Image createImage(int width, int height) {
		return null;
	}
	
	public boolean prepareImage(Image image, int width, int height, ImageObserver observer) {
		return false;
	}
	
	public void setState(int state){
	}
	
	public int getState(int state) {
		return 0;
	}
	
	public int handleFocusTraversalEvent(KeyEvent event) {
		return 0;
	}
	
	public void coalescePaintEvent(PaintEvent evt) {
	}
	
	public void handleQuit() {
	}
	
	public void setResizable( boolean b ) {
	}

}
