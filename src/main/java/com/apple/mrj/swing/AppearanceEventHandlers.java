/*
 * Keeps one handler object per Appearance event ID in a static table. getHandler creates the
 * handler on the first add or remove for that ID. Creating a handler installs a native Apple event
 * handler whose callback, AEEventHandler, passes each event to that handler's listeners in the
 * order they were added. InstallEventHandlers registers the Appearance client once and builds the
 * table. Native calls run between CarbonLock.acquire and release.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AEEventHandlerClosureUPP;
import com.apple.mrj.macos.generated.AEEventHandlerInterface;
import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.AppleEventFunctions;

import java.util.Hashtable;
import java.util.Vector;

/**
   Controlling class for Appearance Manager notifications.
   <P>
*/

public class AppearanceEventHandlers implements AEEventHandlerInterface {
/**
	Register as an Appearance client and prepare the table of per-event handlers.
*/

public static void InstallEventHandlers() {

	if (sInstalled) return;
	sInstalled = true;

	try {
	 	CarbonLock.acquire();
	 	AppearanceFunctions.RegisterAppearanceClient();	
	} finally {
		CarbonLock.release();
	}

	sHandlers = new Hashtable();

	}

private synchronized static AppearanceEventHandlers getHandler(int theEventID) {
	if (sHandlers == null) {
		InstallEventHandlers();
		}

	Integer key = new Integer(theEventID);

	Object handler = sHandlers.get(key);

	if (handler == null) {
		handler = new AppearanceEventHandlers(theEventID);
		sHandlers.put(key, handler);
		}

	return (AppearanceEventHandlers)handler;
	}

public static void addAEListener(int theEventID, AEListener listener) {

	AppearanceEventHandlers handler = getHandler(theEventID);
	if (handler != null) {
		handler.fListeners.addElement(listener);
		}

	}

public static void removeAEListener(int theEventID, AEListener listener) {

	AppearanceEventHandlers handler = getHandler(theEventID);
	if (handler != null) {
		handler.fListeners.removeElement(listener);
		}

	}

private AppearanceEventHandlers(int theEventID) {

	try {
	 	CarbonLock.acquire();
 		// Registers fHandler for this event ID under a fixed event class; the same class value is
 		// what every listener receives.
 		AppleEventFunctions.AEInstallEventHandler(0x61707072, theEventID, fHandler, 0, false);
 	} finally {
 		CarbonLock.release();
 	}

	fListeners = new Vector();
	fEventID = theEventID;

	}

public short AEEventHandler(int appleEvent, int reply, int refcon) {

	for (int i = 0; i < fListeners.size(); i++) {
		AEListener theHandler = (AEListener)fListeners.elementAt(i);
		// Listeners get the fixed class, the stored ID, the reply and the refcon, but not the
		// event itself; noErr is returned in every case.
		theHandler.handleAE(0x61707072, fEventID, reply, refcon);
		}

	return noErr;
	}

static final short noErr = 0;

static boolean sInstalled = false;

static Hashtable sHandlers;

Vector fListeners;

int fEventID;

/**
 * The field initializer runs before the constructor body, so the closure that wraps this object
 * already exists when AEInstallEventHandler is called.
 */
AEEventHandlerClosureUPP fHandler = new AEEventHandlerClosureUPP(this);

}
