/*
 * Exposes the Carbon Drag Manager as native static calls bound by the Linker base class, without
 * wrapper objects. NewDrag writes a DragReference into its one-element array. That reference then
 * receives items and flavor data through AddDragItemFlavor and SetDragItemFlavorData, plus
 * optional send and input procedures, before TrackDrag runs the drag and DisposeDrag releases it.
 * Receiving code walks the drag with the Count and Get queries. Each call that takes a refCon or
 * data pointer comes in eight overloads: one for a raw int address and one for each primitive
 * array type except boolean.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

public class DragFunctions extends Linker
	implements Carbon
{
	/**
	 * Created once during class initialization so the Linker base can bind the native
	 * declarations; the private constructor keeps this the only instance.
	 */
	static private Object linkage = new DragFunctions();

	private DragFunctions()
	{
	}

	/**
	 * Each New...UPP turns a routine address into a UPP int; the closure classes call these in
	 * their constructors with the address from MethodClosure.getProc.
	 */
	public native static int NewDragTrackingHandlerUPP(int userRoutine);

	public native static int NewDragReceiveHandlerUPP(int userRoutine);

	/**
	 * Each Dispose...UPP releases a UPP int returned by the matching New function.
	 */
	public native static void DisposeDragTrackingHandlerUPP(int userUPP);

	public native static void DisposeDragReceiveHandlerUPP(int userUPP);

	public native static int NewDragSendDataUPP(int userRoutine);

	public native static int NewDragInputUPP(int userRoutine);

	public native static int NewDragDrawingUPP(int userRoutine);

	public native static void DisposeDragSendDataUPP(int userUPP);

	public native static void DisposeDragInputUPP(int userUPP);

	public native static void DisposeDragDrawingUPP(int userUPP);

	/**
	 * trackingHandler is a UPP from NewDragTrackingHandlerUPP, and handlerRefCon comes back to the
	 * handler as its _handlerRefCon argument. In the array overloads, that value is the address of
	 * the array's storage rather than a number.
	 */
	public native static short InstallTrackingHandler(int trackingHandler, int theWindow, int handlerRefCon);

	public native static short InstallTrackingHandler(int trackingHandler, int theWindow, byte[] handlerRefCon);

	public native static short InstallTrackingHandler(int trackingHandler, int theWindow, short[] handlerRefCon);

	public native static short InstallTrackingHandler(int trackingHandler, int theWindow, char[] handlerRefCon);

	public native static short InstallTrackingHandler(int trackingHandler, int theWindow, int[] handlerRefCon);

	public native static short InstallTrackingHandler(int trackingHandler, int theWindow, long[] handlerRefCon);

	public native static short InstallTrackingHandler(int trackingHandler, int theWindow, float[] handlerRefCon);

	public native static short InstallTrackingHandler(int trackingHandler, int theWindow, double[] handlerRefCon);

	/**
	 * Works like InstallTrackingHandler, except that receiveHandler is a UPP from
	 * NewDragReceiveHandlerUPP and the refCon reaches DragReceiveHandler's _handlerRefCon.
	 */
	public native static short InstallReceiveHandler(int receiveHandler, int theWindow, int handlerRefCon);

	public native static short InstallReceiveHandler(int receiveHandler, int theWindow, byte[] handlerRefCon);

	public native static short InstallReceiveHandler(int receiveHandler, int theWindow, short[] handlerRefCon);

	public native static short InstallReceiveHandler(int receiveHandler, int theWindow, char[] handlerRefCon);

	public native static short InstallReceiveHandler(int receiveHandler, int theWindow, int[] handlerRefCon);

	public native static short InstallReceiveHandler(int receiveHandler, int theWindow, long[] handlerRefCon);

	public native static short InstallReceiveHandler(int receiveHandler, int theWindow, float[] handlerRefCon);

	public native static short InstallReceiveHandler(int receiveHandler, int theWindow, double[] handlerRefCon);

	/**
	 * The new DragReference is written into _theDrag[0]; the short result is the status, with 0
	 * meaning success.
	 */
	public native static short NewDrag(int[] /* DragReference */ _theDrag);

	public native static short DisposeDrag(int /* DragReference */_theDrag);

	/**
	 * _dataSize is a byte count whatever the array element type, so an int[] of 4 elements needs
	 * 16. A 0 address in the int form promises the data instead of supplying it, leaving the send
	 * procedure to provide it later.
	 */
	public native static short AddDragItemFlavor(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													int /* FlavorType */_theType,
													int /* const void **/_dataPtr,
													int _dataSize,
													int _theFlags);

	public native static short AddDragItemFlavor(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													int /* FlavorType */_theType,
													byte[] /* const void **/_dataPtr,
													int _dataSize,
													int _theFlags);

	public native static short AddDragItemFlavor(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													int /* FlavorType */_theType,
													short[] /* const void **/_dataPtr,
													int _dataSize,
													int _theFlags);

	public native static short AddDragItemFlavor(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													int /* FlavorType */_theType,
													char[] /* const void **/_dataPtr,
													int _dataSize,
													int _theFlags);

	public native static short AddDragItemFlavor(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													int /* FlavorType */_theType,
													int[] /* const void **/_dataPtr,
													int _dataSize,
													int _theFlags);

	public native static short AddDragItemFlavor(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													int /* FlavorType */_theType,
													long[] /* const void **/_dataPtr,
													int _dataSize,
													int _theFlags);

	public native static short AddDragItemFlavor(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													int /* FlavorType */_theType,
													float[] /* const void **/_dataPtr,
													int _dataSize,
													int _theFlags);

	public native static short AddDragItemFlavor(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													int /* FlavorType */_theType,
													double[] /* const void **/_dataPtr,
													int _dataSize,
													int _theFlags);

	/**
	 * Replaces _dataSize bytes of the flavor's data starting at _dataOffset; for example, offset 8
	 * with size 4 rewrites bytes 8 to 11.
	 */
	public native static short SetDragItemFlavorData(int /* DragReference */_theDrag,
														int /* ItemReference */_theItemRef,
														int /* FlavorType */_theType,
														int _dataPtr,
														int _dataSize,
														int _dataOffset);

	public native static short SetDragItemFlavorData(int /* DragReference */_theDrag,
														int /* ItemReference */_theItemRef,
														int /* FlavorType */_theType,
														byte[] _dataPtr,
														int _dataSize,
														int _dataOffset);

	public native static short SetDragItemFlavorData(int /* DragReference */_theDrag,
														int /* ItemReference */_theItemRef,
														int /* FlavorType */_theType,
														short[] _dataPtr,
														int _dataSize,
														int _dataOffset);

	public native static short SetDragItemFlavorData(int /* DragReference */_theDrag,
														int /* ItemReference */_theItemRef,
														int /* FlavorType */_theType,
														char[] _dataPtr,
														int _dataSize,
														int _dataOffset);

	public native static short SetDragItemFlavorData(int /* DragReference */_theDrag,
														int /* ItemReference */_theItemRef,
														int /* FlavorType */_theType,
														int[] _dataPtr,
														int _dataSize,
														int _dataOffset);

	public native static short SetDragItemFlavorData(int /* DragReference */_theDrag,
														int /* ItemReference */_theItemRef,
														int /* FlavorType */_theType,
														long[] _dataPtr,
														int _dataSize,
														int _dataOffset);

	public native static short SetDragItemFlavorData(int /* DragReference */_theDrag,
														int /* ItemReference */_theItemRef,
														int /* FlavorType */_theType,
														float[] _dataPtr,
														int _dataSize,
														int _dataOffset);

	public native static short SetDragItemFlavorData(int /* DragReference */_theDrag,
														int /* ItemReference */_theItemRef,
														int /* FlavorType */_theType,
														double[] _dataPtr,
														int _dataSize,
														int _dataOffset);

	/**
	 * _sendProc is a UPP from NewDragSendDataUPP, and the refCon reaches DragSendData as its
	 * _dragSendRefCon argument.
	 */
	public native static short SetDragSendProc(int /* DragReference */_theDrag,
												int /* DragSendDataUPP */_sendProc,
												int _sendProcRefCon);

	public native static short SetDragSendProc(int /* DragReference */_theDrag,
												int /* DragSendDataUPP */_sendProc,
												byte[] _sendProcRefCon);

	public native static short SetDragSendProc(int /* DragReference */_theDrag,
												int /* DragSendDataUPP */_sendProc,
												short[] _sendProcRefCon);

	public native static short SetDragSendProc(int /* DragReference */_theDrag,
												int /* DragSendDataUPP */_sendProc,
												char[] _sendProcRefCon);

	public native static short SetDragSendProc(int /* DragReference */_theDrag,
												int /* DragSendDataUPP */_sendProc,
												int[] _sendProcRefCon);

	public native static short SetDragSendProc(int /* DragReference */_theDrag,
												int /* DragSendDataUPP */_sendProc,
												long[] _sendProcRefCon);

	public native static short SetDragSendProc(int /* DragReference */_theDrag,
												int /* DragSendDataUPP */_sendProc,
												float[] _sendProcRefCon);

	public native static short SetDragSendProc(int /* DragReference */_theDrag,
												int /* DragSendDataUPP */_sendProc,
												double[] _sendProcRefCon);

	/**
	 * _inputProc is a UPP from NewDragInputUPP, and the refCon reaches DragInput as its
	 * _inputProcRefCon argument.
	 */
	public native static short SetDragInputProc(int /* DragReference */_theDrag,
													int /* DragInputUPP */_inputProc,
													int _inputProcRefCon);

	public native static short SetDragInputProc(int /* DragReference */_theDrag,
													int /* DragInputUPP */_inputProc,
													byte[] _inputProcRefCon);

	public native static short SetDragInputProc(int /* DragReference */_theDrag,
													int /* DragInputUPP */_inputProc,
													short[] _inputProcRefCon);

	public native static short SetDragInputProc(int /* DragReference */_theDrag,
													int /* DragInputUPP */_inputProc,
													char[] _inputProcRefCon);

	public native static short SetDragInputProc(int /* DragReference */_theDrag,
													int /* DragInputUPP */_inputProc,
													int[] _inputProcRefCon);

	public native static short SetDragInputProc(int /* DragReference */_theDrag,
													int /* DragInputUPP */_inputProc,
													long[] _inputProcRefCon);

	public native static short SetDragInputProc(int /* DragReference */_theDrag,
													int /* DragInputUPP */_inputProc,
													float[] _inputProcRefCon);

	public native static short SetDragInputProc(int /* DragReference */_theDrag,
													int /* DragInputUPP */_inputProc,
													double[] _inputProcRefCon);

	/**
	 * The starting event goes as the bytes of an EventRecord, and the drag outline as an RgnHandle
	 * int.
	 */
	public native static short TrackDrag(int /* DragReference */_theDrag,
											byte[] /* const EventRecord * */_theEvent,
											int /* RgnHandle */_theRegion);

	/**
	 * The item count is written into _numItems[0] as a UInt16 held in a short.
	 */
	public native static short CountDragItems(int /* DragReference */_theDrag,
												short[] /* UInt16 * */ _numItems);

	/**
	 * The reference of the item at _index is written into _theItemRef[0]; the flavor calls then
	 * take it as their item argument.
	 */
	public native static short GetDragItemReferenceNumber(int /* DragReference */_theDrag,
															short _index,
															int[] /* ItemReference */ _theItemRef);

	/**
	 * The count, and then each flavor type read by GetFlavorType, let a receiver enumerate the
	 * flavors of one item.
	 */
	public native static short CountDragItemFlavors(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													short[] /* UInt16* */ _numFlavors);

	public native static short GetFlavorType(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												short _index,
												int[] /* FlavorType */ _theType);

	public native static short GetFlavorFlags(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												int /* FlavorType */_theType,
												int[] /* FlavorFlags */ _theFlags);

	/**
	 * Writes the byte size of the flavor's data into _dataSize[0]; GetFlavorData can use that
	 * number to size its buffer.
	 */
	public native static short GetFlavorDataSize(int /* DragReference */_theDrag,
													int /* ItemReference */_theItemRef,
													int /* FlavorType */_theType,
													int[] /* Size */ _dataSize);

	/**
	 * _dataSize[0] goes in as the number of bytes the buffer can take and comes back as the number
	 * copied, starting _dataOffset bytes into the flavor's data.
	 */
	public native static short GetFlavorData(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												int /* FlavorType */_theType,
												int _dataPtr,
												int[] /* Size */ _dataSize,
												int _dataOffset);

	public native static short GetFlavorData(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												int /* FlavorType */_theType,
												byte[] _dataPtr,
												int[] /* Size */ _dataSize,
												int _dataOffset);

	public native static short GetFlavorData(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												int /* FlavorType */_theType,
												short[] _dataPtr,
												int[] /* Size */ _dataSize,
												int _dataOffset);

	public native static short GetFlavorData(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												int /* FlavorType */_theType,
												char[] _dataPtr,
												int[] /* Size */ _dataSize,
												int _dataOffset);

	public native static short GetFlavorData(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												int /* FlavorType */_theType,
												int[] _dataPtr,
												int[] /* Size */ _dataSize,
												int _dataOffset);

	public native static short GetFlavorData(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												int /* FlavorType */_theType,
												long[] _dataPtr,
												int[] /* Size */ _dataSize,
												int _dataOffset);

	public native static short GetFlavorData(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												int /* FlavorType */_theType,
												float[] _dataPtr,
												int[] /* Size */ _dataSize,
												int _dataOffset);

	public native static short GetFlavorData(int /* DragReference */_theDrag,
												int /* ItemReference */_theItemRef,
												int /* FlavorType */_theType,
												double[] _dataPtr,
												int[] /* Size */ _dataSize,
												int _dataOffset);

	/**
	 * The drop location descriptor is written into the byte array as an AEDesc.
	 */
	public native static short GetDropLocation(int /* DragReference */_theDrag,
												byte[] /* AEDesc * */_dropLocation);

	public native static short GetDragAttributes(int /* DragReference */_theDrag,
													int[] /* DragAttributes */ _flags);

	/**
	 * Both points are written into the two byte arrays: the mouse position and the pinned global
	 * position.
	 */
	public native static short GetDragMouse(int /* DragReference */_theDrag,
											byte[] /* Point * */_mouse,
											byte[] /* Point * */_globalPinnedMouse
											);

	/**
	 * Each modifier state is written into element 0 of its own short array.
	 */
	public native static short GetDragModifiers(int /* DragReference */_theDrag,
													short[] /* SInt16 * */ _modifiers,
													short[] /* SInt16 * */ _mouseDownModifiers,
													short[] /* SInt16 * */ _mouseUpModifiers);
}
