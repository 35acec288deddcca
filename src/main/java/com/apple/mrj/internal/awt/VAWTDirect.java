package com.apple.mrj.internal.awt;

/**
 * The native port states and port managers of the toolkit's library (awt), which PortManager loads.
 * A port state is a native record of a drawing port's clip, origin, colours and font; a port
 * manager holds the states of one drawing target.
 */
final class VAWTDirect {
	private VAWTDirect() {
	}

	/**
	 * Makes a port state, a copy of source's if source is not 0, else one on the port of the
	 * manager; returns 0 if out of memory.
	 */
	static native int PortState_Init(int source, int port, int portManager, int x, int y, int width, int height, int foreground, boolean inverse);

	/**
	 * Frees a state made by PortState_Init; the int is not to be passed to any call afterwards.
	 */
	static native void PortState_Dispose(int portState);

	static native void PortState_SetForeground(int portState, int rgb);

	static native void PortState_SetFont(int portState, short fontID, short size, short style);

	/**
	 * Focuses the port on the state, setting the parts named by the flags (PortManager.kSet*).
	 */
	static native int PortState_Setup(int portState, int flags);

	static native void PortState_Restore(int portState);

	static native void PortState_Defocus(int portState, int window);

	/**
	 * The int returned is what PortState_Init takes as portManager; PortManager_Dispose frees it.
	 */
	static native int PortManager_Init(int type);

	static native void PortManager_Dispose(int portManager);

	static native void PortManager_Defocus(int portManager, int window);
}
