package com.apple.mrj;

import com.apple.mrj.internal.jdirect.ArrayCopy;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AECoercePtrClosureUPP;
import com.apple.mrj.macos.generated.AECoercePtrInterface;
import com.apple.mrj.macos.generated.AEDataModelFunctions;
import com.apple.mrj.macos.generated.AEDescStruct;
import com.apple.mrj.macos.generated.FSRefStruct;
import com.apple.mrj.macos.generated.FSSpecStruct;
import com.apple.mrj.macos.generated.FileFunctions;
import com.apple.mrj.macos.toolbox.DataPointer;

/**
 * Installs the Apple event coercion from FSRef, the form Mac OS X names files
 * in, to FSSpec, so that the files of an open or print event can be read as
 * FSSpecs.
 */
class MRJCoercionHandler implements AECoercePtrInterface {
    private static final int typeFSRef = 0x66737266; // 'fsrf'
    private static final int typeFSS = 0x66737320; // 'fss '

    /** Kept referenced for as long as the Apple Event Manager may call it. */
    private final AECoercePtrClosureUPP fHandler = new AECoercePtrClosureUPP(this);

    /**
     * Installing happens once per object, in the constructor. Toolbox calls are made only while
     * the Carbon lock is held, and release is in finally.
     */
    MRJCoercionHandler() {
        try {
            CarbonLock.acquire();
            // Refcon 0. fromTypeIsDesc false means the handler gets the FSRef's bytes as a pointer
            // and size, which is the AECoercePtr form. isSysHandler false installs it for this
            // application only.
            AEDataModelFunctions.AEInstallCoercionHandler(typeFSRef, typeFSS, fHandler, 0, false, false);
        } finally {
            CarbonLock.release();
        }
    }

    /**
     * Called by the Apple Event Manager. dataPtr and dataSize are the FSRef's bytes, and result is
     * the address of the AEDesc to fill. A nonzero return tells the manager the coercion failed.
     */
    public short AECoercePtr(int typeCode, int dataPtr, int dataSize, int toType, int handlerRefcon, int result) {
        FSRefStruct ref = new FSRefStruct(new DataPointer(dataPtr, dataSize), 0);
        FSSpecStruct spec = new FSSpecStruct();
        // Asks only for the FSSpec: the info bitmap is 0 and the other outputs are null.
        short err = FileFunctions.FSGetCatalogInfo(ref, 0, null, null, spec, null);
        if (err != 0)
            return err;
        AEDescStruct desc = new AEDescStruct();
        err = AEDataModelFunctions.AECreateDesc(typeFSS, spec.getArray(), spec.getSize(), desc);
        if (err == 0)
            ArrayCopy.copyArrayToPointer(desc.getArray(), 0, result, 0, desc.getSize());
        return err;
    }
}
