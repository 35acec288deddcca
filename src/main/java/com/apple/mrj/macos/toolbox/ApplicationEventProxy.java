package com.apple.mrj.macos.toolbox;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AEDataModelFunctions;
import com.apple.mrj.macos.generated.AEEventHandlerClosureUPP;
import com.apple.mrj.macos.generated.AEEventHandlerInterface;
import com.apple.mrj.macos.generated.AppleEventFunctions;

import java.io.File;
import java.util.Vector;

/**
 * Installs Apple event handlers for the core events ('aevt': open application, open documents,
 * print documents, quit, about) that hand them on to an ApplicationEventListener. The documents
 * of an open or print event are the FSSpecs of its direct object.
 */
public class ApplicationEventProxy implements AEEventHandlerInterface
{
	private static final int kCoreEventClass = 0x61657674;		// 'aevt'
	private static final int kAEOpenApplication = 0x6F617070;	// 'oapp'
	private static final int kAEOpenDocuments = 0x6F646F63;		// 'odoc'
	private static final int kAEPrintDocuments = 0x70646F63;	// 'pdoc'
	private static final int kAEQuitApplication = 0x71756974;	// 'quit'
	private static final int kAEAbout = 0x61626F75;				// 'abou'
	private static final int keyDirectObject = 0x2D2D2D2D;		// '----'
	private static final int typeAEList = 0x6C697374;			// 'list'

	/** The installed proxies, kept for as long as the Apple Event Manager may call them. */
	private static final Vector sProxies = new Vector();

	private final ApplicationEventListener fListener;
	private final AEEventHandlerClosureUPP fHandler;

	private ApplicationEventProxy(ApplicationEventListener listener)
	{
		fListener = listener;
		// Kept in a field so the handler outlives the constructor, since the Apple Event Manager
		// calls it later.
		fHandler = new AEEventHandlerClosureUPP(this);
		int [] events = { kAEOpenApplication, kAEOpenDocuments, kAEPrintDocuments, kAEQuitApplication, kAEAbout };
		try
		{
			// If any install fails, checkResult throws out of the constructor. The handlers
			// installed before it stay installed, and finally still releases the lock.
			CarbonLock.acquire();
			// Each handler gets its event ID as its refcon.
			for ( int i = 0; i < events.length; i++ )
				MacOSError.checkResult(AppleEventFunctions.AEInstallEventHandler(kCoreEventClass, events[i], fHandler, events[i], false));
		}
		finally
		{
			CarbonLock.release();
		}
	}

	public static void installListener(ApplicationEventListener listener)
	{
		// Adding the proxy to sProxies keeps it and its UPP reachable. A proxy whose constructor
		// threw is never added.
		sProxies.addElement(new ApplicationEventProxy(listener));
	}

	/**
	 * refcon is the event ID given at install. An ID not listed calls nothing, and noErr is still
	 * returned.
	 */
	public short AEEventHandler(int theAppleEvent, int reply, int refcon)
	{
		switch ( refcon )
		{
			case kAEOpenApplication:	fListener.openApplication(); break;
			case kAEOpenDocuments:		fListener.openDocuments(getDocuments(theAppleEvent)); break;
			case kAEPrintDocuments:		fListener.printDocuments(getDocuments(theAppleEvent)); break;
			case kAEQuitApplication:	fListener.quitApplication(); break;
			case kAEAbout:				fListener.aboutApplication(); break;
		}
		return MacOSError.noErr;
	}

	/**
	 * The files of the event's direct object; items that are no FSSpec are left out.
	 */
	private static File [] getDocuments(int theAppleEvent)
	{
		AEDescList list = new AEDescList();
		// A failure here throws through checkResult, so the listener is not called for this event.
		MacOSError.checkResult(AEDataModelFunctions.AEGetParamDesc(theAppleEvent, keyDirectObject, typeAEList, list));
		AEDesc [] items = list.ToArray();
		Vector files = new Vector();
		// A null array is taken as a list with no items.
		for ( int i = 0; items != null && i < items.length; i++ )
		{
			FSSpec spec = items[i].ToFSSpec();
			if ( spec != null )
				files.addElement(spec.toFile());
			// Every item is disposed, whether or not it was a file.
			AEDataModelFunctions.AEDisposeDesc(items[i]);
		}
		AEDataModelFunctions.AEDisposeDesc(list);
		// The files keep the order of the list.
		File [] result = new File[files.size()];
		files.copyInto(result);
		return result;
	}
}
