/*
 * Holds one Control Manager control reference and forwards each call to the matching
 * ControlFunctions routine with that reference. Most methods return the toolbox status or value
 * unchanged, and nothing here checks it. dispose releases the control and clears the reference, so
 * the object should not be used after that call.
 */
package com.apple.mrj.macos.toolbox;

import com.apple.buckyball.util.CFStringRef;
import com.apple.mrj.macos.generated.ControlFunctions;
import com.apple.mrj.macos.generated.ControlRefOpaque;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.RectStruct;

public class ControlRef
{
	/**
	 * Set only by the constructor and set to null by dispose.
	 */
	private ControlRefOpaque data;

	public static final short kScrollBarWidth = 15;

	public ControlRef(int ref)
	{
		// The raw int reference is wrapped once and reused by every later call.
		data = new ControlRefOpaque(ref);
	}
	
	public ControlRefOpaque getControl()
	{
		return data;
	}
	
	
	public int enable()
	{
		return ControlFunctions.EnableControl(data);
	}
	
	public int disable()
	{
		return ControlFunctions.DisableControl(data);
	}
	
	public short activate()
	{
		return ControlFunctions.ActivateControl(data);
	}

	public short deactivate()
	{
		return ControlFunctions.DeactivateControl(data);
	}

	public boolean isActive()
	{
		return ControlFunctions.IsControlActive(data);
	}
	
	/**
	 * This overload passes an int parameter; the byte-array overload below lets the toolbox read
	 * or fill a buffer.
	 */
	public int sendMessage(short msg, int param)
	{
		return ControlFunctions.SendControlMessage(data, msg, param);
	}

	public int sendMessage(short msg, byte [] param)
	{
		return ControlFunctions.SendControlMessage(data, msg, param);
	}

	public int get32BitValue()
	{
		return ControlFunctions.GetControl32BitValue(data);
	}

	public void setViewSize(int viewSize) 
	{ 
		ControlFunctions.SetControlViewSize(data, viewSize);
	}


	public void set32BitValue(int newValue) 
	{ 
		ControlFunctions.SetControl32BitValue(data, newValue);
	}

	public void set32BitMinimum(int newValue)
	{ 
		ControlFunctions.SetControl32BitMinimum(data, newValue);
	}

	public void set32BitMaximum(int newValue)
	{ 
		ControlFunctions.SetControl32BitMaximum(data, newValue);
	}

	public int get32BitMaximum() 
	{ 
		return ControlFunctions.GetControl32BitMaximum(data);
	}
	
	public void drawInCurrentPort()
	{
		ControlFunctions.DrawControlInCurrentPort(data);
	}
	
	
	public short handleKey(short keyCode, short charCode, short modifiers)
	{
		return ControlFunctions.HandleControlKey(data, keyCode, charCode, modifiers);
	}
	
	public short handleClick(PointStruct localWhere, short modifiers)
	{
		// A null action procedure means no custom callback is run during tracking.
		return ControlFunctions.HandleControlClick(data, localWhere, modifiers, null);
	}
	
	/**
	 * Returns true if any bit of the given mask is set. For example, features 0x6 with feature 0x2
	 * gives 0x2, which is true, while feature 0x8 gives 0, which is false.
	 */
	public boolean testFeature(int feature)
	{
		int [] features = { 0 };
		ControlFunctions.GetControlFeatures(data, features);
		return (features[0] & feature) != 0;
	}
	
	
	public void setTitle(String title)
	{
		CFStringRef cf = new CFStringRef(title);
		// The CFString is built from the Java title, and the call takes the raw pointer of the
		// control instead of the opaque wrapper.
		ControlFunctions.SetControlTitleWithCFString(data.getPointer(), cf.getRef());
	}

	public short getBestRect(RectStruct idealSize, short [] baseLineOffset)
	{
		return ControlFunctions.GetBestControlRect(data, idealSize, baseLineOffset);
	}

	public short setVisibility(boolean inIsVisible, boolean inAutoDraw)
	{
		return ControlFunctions.SetControlVisibility(data, inIsVisible, inAutoDraw);
	}

	public short track(PointStruct startPoint)
	{
		// With a null action procedure, only the default tracking runs; the returned part code
		// tells where the mouse was released.
		return ControlFunctions.TrackControl(data, startPoint, null);
	}

	public short test(PointStruct point)
	{
		return ControlFunctions.TestControl(data, point);
	}

	public void setValue(short v)
	{
		ControlFunctions.SetControlValue(data, v);
	}

	public void move(short h, short v)
	{
		ControlFunctions.MoveControl(data, h, v);
	}

	public void size(short w, short h)
	{
		ControlFunctions.SizeControl(data, w, h);
	}

	public void hilite(short p)
	{
		ControlFunctions.HiliteControl(data, p);
	}

	/**
	 * The null check makes a second dispose do nothing.
	 */
	public void dispose()
	{
		if ( data != null )
			ControlFunctions.DisposeControl(data);

		data = null;
	}
}
