/*
 * Callback through which Appearance Apple events reach registered listeners.
 */
package com.apple.mrj.swing;

public interface AEListener {

	public void handleAE(int theEventClass, int theEventID, int theReplyRef, int theRefCon);

};
