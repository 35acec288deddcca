package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.HandleStruct;

/**
 * A graphics device record, reached through its GDHandle. The device's
 * bounds, gdRect, is at offset 34.
 */
public class GDeviceStruct extends HandleStruct {
	public static final int sizeOfGDevice = 62;

	public GDeviceStruct(int gdHandle) {
		super(gdHandle);
	}

	public final RectStruct getGdRect() {
		return new RectStruct(this, 34);
	}

	public int getSize() {
		// The record behind the handle is treated as 62 bytes, whatever the handle's size.
		return sizeOfGDevice;
	}
}
