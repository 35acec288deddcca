/*
 * Registers for window events of the given kinds on a source, wraps each raw event as a
 * WindowEvent, and calls the listener method that matches its kind. That method's return value
 * becomes the handled result, while kinds not in the switch and a null listener give false. The
 * handler also implements the listener interface itself, and each of those methods returns false.
 */
package com.apple.buckyball.app;

public class WindowEventHandler extends EventHandler implements WindowEventListener, CarbonEventConstants {
	/**
	 * Only the kinds listed in eventTypes are delivered; there is no default set.
	 */
	public WindowEventHandler(EventSource source, WindowEventListener listener, final int[] eventTypes) {
		super(source, listener, WindowEvent.kEventClass, eventTypes);
	}

	Event wrapEventRef(int handlerCallRef, int eventRef) {
		// false: the wrapper does not retain the incoming event ref.
		return new WindowEvent(handlerCallRef, eventRef, false);
	}
	
	protected boolean handleEvent(Event a) {
		WindowEvent ev = (WindowEvent) a;
		int kind = ev.getKind();
		WindowEventListener listener = (WindowEventListener) getListener();
		// With no listener, every event falls through to false.
		if (listener != null) {
			switch (kind) {
				case kEventWindowUpdate: return listener.handleUpdate(ev);
				case kEventWindowDrawContent: return listener.handleDraw(ev);
				// Activated and deactivated both go to handleActivate, so the listener must check
				// the kind to tell them apart.
				case kEventWindowActivated: return listener.handleActivate(ev);
				case kEventWindowDeactivated: return listener.handleActivate(ev);
				case kEventWindowShown: return listener.handleShown(ev);
				case kEventWindowBoundsChanging: return listener.handleBoundsChanging(ev);
				case kEventWindowBoundsChanged: return listener.handleBoundsChanged(ev);

				case kEventWindowClickDragRgn: return listener.handleClickDragRgn(ev);
				case kEventWindowClickResizeRgn: return listener.handleClickResizeRgn(ev);
				case kEventWindowClickCollapseRgn: return listener.handleClickCollapseRgn(ev);
				case kEventWindowClickCloseRgn: return listener.handleClickCloseRgn(ev);
				case kEventWindowClickZoomRgn: return listener.handleClickZoomRgn(ev);
				case kEventWindowClickContentRgn: return listener.handleClickContentRgn(ev);
				case kEventWindowClickProxyIconRgn: return listener.handleClickProxyIconRgn(ev);

				// Expand events share the collapse handlers.
				case kEventWindowCollapse: case kEventWindowExpand: return listener.handleCollapse(ev);
				// Expanded shares handleCollapsed, and expand-all shares handleCollapseAll.
				case kEventWindowCollapsed: case kEventWindowExpanded: return listener.handleCollapsed(ev);
				case kEventWindowCollapseAll: case kEventWindowExpandAll: return listener.handleCollapseAll(ev);
				case kEventWindowClose: return listener.handleClose(ev);
				case kEventWindowClosed: return listener.handleClosed(ev);
				case kEventWindowCloseAll: return listener.handleCloseAll(ev);
				case kEventWindowZoom: return listener.handleZoom(ev);
				case kEventWindowZoomed: return listener.handleZoomed(ev);
				case kEventWindowZoomAll: return listener.handleZoomAll(ev);
				case kEventWindowContextualMenuSelect: return listener.handleContextualMenuSelect(ev);
				case kEventWindowPathSelect: return listener.handlePathSelect(ev);
				case kEventWindowGetIdealSize: return listener.handleGetIdealSize(ev);
				// Size queries return whatever the listener reports as handled.
				case kEventWindowGetMinimumSize: return listener.handleGetMinimumSize(ev);
				case kEventWindowGetMaximumSize: return listener.handleGetMaximumSize(ev);
				case kEventWindowProxyBeginDrag: return listener.handleProxyBeginDrag(ev);
				case kEventWindowProxyEndDrag: return listener.handleProxyEndDrag(ev);
			}
		}
		// Any kind not matched above, such as one registered but not in the switch, is reported
		// unhandled.
		return false;
	}
	
	/**
	 * These handler-side listener methods all return false.
	 */
	public boolean handleUpdate(WindowEvent ev) {
		return false;
	}

	public boolean handleDraw(WindowEvent ev) {
		return false;		
	}
	
	public boolean handleActivate(WindowEvent ev) {
		return false;
	}
	
	public boolean handleShown(WindowEvent ev) {
		return false;
	}

	public boolean handleBoundsChanging(WindowEvent ev) {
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

	public boolean handleCollapse(WindowEvent ev) {
		return false;
	}

	public boolean handleCollapsed(WindowEvent ev) {
		return false;
	}

	public boolean handleCollapseAll(WindowEvent ev) {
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
