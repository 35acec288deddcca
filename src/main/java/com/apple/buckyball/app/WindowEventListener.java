/*
 * Window event callbacks, one per kind that WindowEventHandler dispatches. Each returns true when
 * it handled the event. Some serve two kinds: activate covers both activation and deactivation,
 * and the three collapse methods also receive the matching expand kinds.
 */
package com.apple.buckyball.app;

public interface WindowEventListener extends EventListener {
	boolean handleUpdate(WindowEvent ev);
	boolean handleDraw(WindowEvent ev);
	/**
	 * Called for both activated and deactivated events.
	 */
	boolean handleActivate(WindowEvent ev);
	boolean handleBoundsChanging(WindowEvent ev);
	boolean handleBoundsChanged(WindowEvent ev);
	boolean handleGetMinimumSize(WindowEvent ev);
	boolean handleGetMaximumSize(WindowEvent ev);
	boolean handleShown(WindowEvent ev);
	boolean handleClickDragRgn(WindowEvent ev);
	boolean handleClickResizeRgn(WindowEvent ev);
	boolean handleClickCollapseRgn(WindowEvent ev);
	boolean handleClickCloseRgn(WindowEvent ev);
	boolean handleClickZoomRgn(WindowEvent ev);
	boolean handleClickContentRgn(WindowEvent ev);
	boolean handleClickProxyIconRgn(WindowEvent ev);
	/**
	 * Also called for kEventWindowExpand.
	 */
	boolean handleCollapse(WindowEvent ev);
	boolean handleCollapsed(WindowEvent ev);
	boolean handleCollapseAll(WindowEvent ev);
	boolean handleClose(WindowEvent ev);
	boolean handleClosed(WindowEvent ev);
	boolean handleCloseAll(WindowEvent ev);
	boolean handleZoom(WindowEvent ev);
	boolean handleZoomed(WindowEvent ev);
	boolean handleZoomAll(WindowEvent ev);
	boolean handleContextualMenuSelect(WindowEvent ev);
	boolean handlePathSelect(WindowEvent ev);
	boolean handleGetIdealSize(WindowEvent ev);
	boolean handleProxyBeginDrag(WindowEvent ev);
	boolean handleProxyEndDrag(WindowEvent ev);
}
