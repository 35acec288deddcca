package com.apple.buckyball.app;

import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.generated.AEDataModelFunctions;
import com.apple.mrj.macos.generated.AEDescListStruct;
import com.apple.mrj.macos.generated.FSSpecStruct;

/**
 * An Apple event, as the Apple Event Manager hands it to a handler: the
 * address of its record. The record belongs to the Apple Event Manager and is
 * only valid while the handler runs.
 */
public class AppleEvent {
    private static final int keyEventClassAttr = 0x6576636C; // 'evcl'
    private static final int keyEventIDAttr = 0x65766964; // 'evid'
    private static final int typeType = 0x74797065; // 'type'
    private static final int typeAEList = 0x6C697374; // 'list'
    private static final int typeFSS = 0x66737320; // 'fss '

    /**
     * The record's address. It is not owned here, so nothing disposes it, and it must not be used
     * after the handler returns.
     */
    private final int fRef;

    public AppleEvent(int ref) {
        fRef = ref;
    }

    /**
     * The address of the Apple event record.
     */
    public int getRef() {
        return fRef;
    }

    /**
     * Reads a four-byte attribute of type 'type'. The buffer holds the code's characters in order,
     * and arrayToInt packs them big-endian, e.g. bytes 61 65 76 74 give 0x61657674 ('aevt').
     */
    private Token getTypeAttribute(int keyword) {
        byte[] value = new byte[4];
        // The int[1] arrays receive the actual type and size, which are not needed.
        TB.check(AEDataModelFunctions.AEGetAttributePtr(fRef, keyword, typeType, new int[1], value, 4, new int[1]));
        return Token.of(TB.arrayToInt(value));
    }

    /** Returns the event class, such as 'aevt'. */
    public Token getEventClass() {
        return getTypeAttribute(keyEventClassAttr);
    }

    /** Returns the event ID, such as 'odoc'. */
    public Token getEventID() {
        return getTypeAttribute(keyEventIDAttr);
    }

    /**
     * Returns a parameter that holds a list of files, each coerced to an FSSpec.
     * @throws ToolboxError if the event has no such parameter or an item is no file.
     */
    public FSSpecStruct[] getFSSpecListParam(Token keyword) {
        AEDescListStruct list = new AEDescListStruct();
        // Checked before the try: when this fails there is no descriptor to dispose.
        TB.check(AEDataModelFunctions.AEGetParamDesc(fRef, keyword.toInt(), typeAEList, list));
        try {
            int[] count = new int[1];
            TB.check(AEDataModelFunctions.AECountItems(list, count));
            // An empty list gives an empty array.
            FSSpecStruct[] specs = new FSSpecStruct[count[0]];
            for (int i = 0; i < specs.length; i++) {
                specs[i] = new FSSpecStruct();
                // list indices start at 1
                TB.check(AEDataModelFunctions.AEGetNthPtr(list, i + 1, typeFSS, new int[1], new int[1],
                    specs[i].getArray(), FSSpecStruct.sizeOfFSSpec, new int[1]));
            }
            return specs;
        } finally {
            AEDataModelFunctions.AEDisposeDesc(list);
        }
    }
}
