/*
 * Listener base in which every window callback returns false, so a subclass overrides only the
 * kinds it handles. A false return tells WindowEventHandler the event was not handled.
 */
package com.apple.buckyball.app;

public class WindowEventAdapter implements WindowEventListener {
	public boolean handleUpdate(WindowEvent ev) {
		return false;
	}

	public boolean handleDraw(WindowEvent ev) {
		return false;		
	}

	/**
		Called both when the window is activated and when it is deactivated.
	*/
	public boolean handleActivate(WindowEvent ev) {
		return false;
	}

	public boolean handleShown(WindowEvent ev) {
		return false;
	}

	public boolean handleBoundsChanging(WindowEvent ev) {
		// Receives kEventWindowBoundsChanging events.
		return false;
	}

	public boolean handleBoundsChanged(WindowEvent ev) {
		return false;
	}

	public boolean handleGetMinimumSize(WindowEvent ev) {
		return false;
	}

	public boolean handleGetMaximumSize(WindowEvent ev) {
		return false;
	}

	public boolean handleClickDragRgn(WindowEvent ev) {
		return false;
	}

	public boolean handleClickResizeRgn(WindowEvent ev) {
		return false;
	}

	public boolean handleClickCollapseRgn(WindowEvent ev) {
		return false;
	}

	public boolean handleClickCloseRgn(WindowEvent ev) {
		return false;
	}

	public boolean handleClickZoomRgn(WindowEvent ev) {
		return false;
	}

	public boolean handleClickContentRgn(WindowEvent ev) {
		return false;
	}
	
	public boolean handleClickProxyIconRgn(WindowEvent ev) {
		return false;
	}

	/**
		Buckyball note: This handler is also called for kEventWindowExpand.
	*/
	public boolean handleCollapse(WindowEvent ev) {
		return false;
	}

	public boolean handleCollapsed(WindowEvent ev) {
		// Also receives kEventWindowExpanded, through the handler's shared case.
		return false;
	}

	public boolean handleCollapseAll(WindowEvent ev) {
		// Also receives kEventWindowExpandAll.
		return false;
	}

	public boolean handleClose(WindowEvent ev) {
		return false;
	}

	public boolean handleClosed(WindowEvent ev) {
		return false;
	}

	public boolean handleCloseAll(WindowEvent ev) {
		return false;
	}
	
	public boolean handleZoom(WindowEvent ev) {
		return false;
	}
	
	public boolean handleZoomed(WindowEvent ev) {
		return false;
	}
	
	public boolean handleZoomAll(WindowEvent ev) {
		return false;
	}
	
	public boolean handleContextualMenuSelect(WindowEvent ev) {
		return false;
	}
	
	public boolean handlePathSelect(WindowEvent ev) {
		return false;
	}
	
	public boolean handleGetIdealSize(WindowEvent ev) {
		return false;
	}
	
	public boolean handleProxyBeginDrag(WindowEvent ev) {
		return false;
	}
	
	public boolean handleProxyEndDrag(WindowEvent ev) {
		return false;
	}

}
