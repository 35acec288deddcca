package com.apple.buckyball.app;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

/**
 * A client of the Apple Event Manager, as another process that sends this one
 * an Apple event.
 */
public class AppleEventSender extends Linker implements ApplicationServices {
    /**
     * Created when the class loads, before any of the native methods below is called.
     */
    private static Object linkage = new AppleEventSender();

    private AppleEventSender() {
    }

    static native short AECreateAppleEvent(int eventClass, int eventID, byte[] target, short returnID, int transactionID, byte[] result);
    static native short AECreateList(byte[] factoring, int factoringSize, boolean isRecord, byte[] result);
    static native short AEPutPtr(byte[] list, int index, int type, byte[] data, int size);
    static native short AEPutParamDesc(byte[] event, int keyword, byte[] desc);
    static native short AESend(byte[] event, byte[] reply, int sendMode, short priority, int timeout, int idleProc, int filterProc);
    static native short AEDisposeDesc(byte[] desc);

    /**
     * Sends an Apple event, with a list of items of one type as its direct
     * object if items is not null.
     * @return the handler's result
     */
    public static short send(int eventClass, int eventID, int itemType, byte[][] items) {
        // Each 8-byte array is filled in by the toolbox call it is passed to.
        byte[] event = new byte[8];
        AECreateAppleEvent(eventClass, eventID, null, (short) -1, 0, event);
        if (items != null) {
            byte[] list = new byte[8];
            AECreateList(null, 0, false, list);
            for (int i = 0; i < items.length; i++)
                AEPutPtr(list, 0, itemType, items[i], items[i].length);
            AEPutParamDesc(event, 0x2D2D2D2D /* '----' */, list);
            AEDisposeDesc(list);
        }
        // The event is disposed even if AESend throws.
        try {
            // No reply is asked for, so the short result is all that comes back.
            return AESend(event, null, 1 /* kAENoReply */, (short) 0, -1, 0, 0);
        } finally {
            AEDisposeDesc(event);
        }
    }
}
