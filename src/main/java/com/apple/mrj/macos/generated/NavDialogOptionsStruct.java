package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class NavDialogOptionsStruct extends ByteArrayStruct {
	/**
	 * The layout is: version, a short at 0; dialogOptionFlags, an int at 2;
	 * location, a Point at 6; then six Str255: clientName at 10, windowTitle at
	 * 266, actionButtonLabel at 522, cancelButtonLabel at 778, savedFileName at
	 * 1034, message at 1290; preferenceKey, an int at 1546; popupExtension, a
	 * handle at 1550.
	 */
	public static final int sizeOfNavDialogOptions = 1554;

	public NavDialogOptionsStruct() {
		super(sizeOfNavDialogOptions);
	}
	public NavDialogOptionsStruct(Struct source, int offset) {
		super(sizeOfNavDialogOptions);
		// Copies all 1554 bytes. Each Str255 takes 256 bytes, so 10 + 6 * 256 = 1546, where
		// preferenceKey starts.
		setBytesAt(0, source.getBytesAt(offset, sizeOfNavDialogOptions));
	}

	protected NavDialogOptionsStruct(int size) {
		super(size);
	}

}
