package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.toolbox.MenuRef;

import java.awt.Menu;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.peer.MenuPeer;

import sun.awt.AWTAccessor;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.MacDrawingSurface;

////////////////////////////////////////////////////////////////////////////////////

/*    HEADER NOTES
 *    - The toolkit classes and whatnot need to know about the native widget addresses
 *    - so we need a shared class here that both can talk to.
 *    - To make sure we don't have more than one "spy", which would be bad
 *    - we implement this class as essentially a singleton, although it's more wordy.
 */
public class VSpy {

	/*
	 * Static Fields
	 */
	// Cached class object used as the instantiation lock
	static Class vSpyClass = null;

	private static boolean sInstantiated = false;

	public VSpy() throws SecurityException {
		// The class object serves as the lock so the check-and-set of sInstantiated is atomic
		// across threads; it is fetched lazily and cached in vSpyClass.
		synchronized((vSpyClass == null ? (vSpyClass = loadClass("com.apple.mrj.internal.awt.VSpy")) : vSpyClass)) {
			// Only the first constructor call in the VM succeeds; every later one throws, so a
			// single client holds the instance.
			if (sInstantiated)
				throw new SecurityException("VSpy has already been claimed by a prior client");
			sInstantiated = true;
		}
	}

	/**
	 * Runs the action directly on the calling thread, with no privilege change.
	 */
	static final void doPrivileged(Runnable r) {
		r.run();
	}
	
	public boolean isClassicMacOS() {
		// A one-element array lets the anonymous Runnable write a result back to this method.
		final String[] s = new String[]{""};
		
		doPrivileged(new Runnable() {public void run() {s[0] = System.getProperty("os.name");}});

		// Throws NullPointerException if the property is unset.
		return s[0].equals("Mac OS");
	}

	public MenuRef getMenuRef(MenuPeer p) {
		// Throws ClassCastException for any peer that is not a VMenuPeer.
		VMenuPeer mp = (VMenuPeer)p;
		return mp.fMenu;
	}

	public void setRadioMenuMark(MenuItem mi, boolean b) {
		// A MenuItem whose parent is not a Menu (for example a MenuBar) throws ClassCastException
		// here.
		Menu mb = (Menu) mi.getParent();
		if (mb != null) {
			VMenuPeer mbPeer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer(mb);
			// Without a parent menu or its peer there is no native menu to mark, so the call does
			// nothing.
			if (mbPeer != null)
				mbPeer.setItemMark(mi, b ? (short) '\23' : (short) 0);
		}
	}
	
	public int getPort(DrawingSurfaceInfo dsi) {
		MacDrawingSurface mds = (MacDrawingSurface)dsi.getSurface();
		return mds.getPort();
	}

	static Class loadClass(String clazzName) {
		try {
			// Resolving the class can run its static initializer on first use.
			return Class.forName(clazzName);
		} catch (ClassNotFoundException e) {
			// rethrow a NoClassDefFoundError with the same details as ClassNotFoundException
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

} // end VSpy
