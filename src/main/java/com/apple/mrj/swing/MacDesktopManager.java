package com.apple.mrj.swing;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;
import javax.swing.plaf.DesktopIconUI;

/**
 * The desktop manager of MacInternalFrameUI. Iconified frames show in their dock icon as a
 * picture of the frame, so the picture is taken again each time a frame is iconified, while the
 * frame still shows its contents.
 */
public class MacDesktopManager extends DefaultDesktopManager
{
	public void iconifyFrame(JInternalFrame f)
	{
		DesktopIconUI ui = f.getDesktopIcon().getUI();
		// A frame whose icon UI is not MacDockIconUI is iconified without taking a new picture.
		if (ui instanceof MacDockIconUI)
			((MacDockIconUI) ui).updateIcon();
		// Called after the picture, because once the frame is iconified its contents no longer
		// show.
		super.iconifyFrame(f);
	}
}
