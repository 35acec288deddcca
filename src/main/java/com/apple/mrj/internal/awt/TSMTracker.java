package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.TSMDocumentIDOpaque;
import com.apple.mrj.macos.generated.TextServiceFunctions;

/**
 * Makes and deletes the Text Services Manager documents of the input method's clients. The
 * documents take Unicode text, which TSM sends as Carbon text input events.
 */
final class TSMTracker {
	private static final int kUnicodeDocumentInterfaceType = 0x75646F63; // 'udoc'

	private TSMTracker() {
	}

	/**
	 * @param refCon the value TSM passes back with the document's events
	 * @return the new document, or null if TSM could not make one
	 */
	static TSMDocumentIDOpaque createTSMDocument(int refCon) {
		int[] document = new int[1];
		short err;
		try {
			CarbonLock.acquire();
			// One interface type is passed, so the count is 1 and the array holds that single
			// type.
			err = TextServiceFunctions.NewTSMDocument((short) 1, new int[] { kUnicodeDocumentInterfaceType }, document, refCon);
		} finally {
			CarbonLock.release();
		}
		// A zero document is treated as a failure even when the error is 0, so callers get either
		// null or a usable document.
		return (err == 0 && document[0] != 0) ? new TSMDocumentIDOpaque(document[0]) : null;
	}

	static void deleteTSMDocument(TSMDocumentIDOpaque document) {
		try {
			CarbonLock.acquire();
			TextServiceFunctions.DeleteTSMDocument(document);
		} finally {
			CarbonLock.release();
		}
	}
}
