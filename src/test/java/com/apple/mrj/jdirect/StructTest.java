/*
 * Checks that generated struct classes read and write their fields big-endian, both over native
 * memory from NewPtr and over a byte array. It also checks that each array struct type maps its
 * elements to and from the same big-endian bytes.
 */
package com.apple.mrj.jdirect;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.mrj.macos.generated.CInfoPBRecStruct;
import com.apple.mrj.macos.generated.DInfoStruct;
import com.apple.mrj.macos.generated.MemoryFunctions;
import com.apple.mrj.macos.generated.PMRectStruct;
import org.junit.jupiter.api.Test;

class StructTest {
    @Test
    void pointerStructFieldsGoThroughNativeMemoryBigEndian() {
        int ptr = MemoryFunctions.NewPtr(CInfoPBRecStruct.sizeOfCInfoPBRec);
        // The try starts only once the block exists, so the finally frees it whatever the outcome.
        assertNotEquals(0, ptr);
        try {
            CInfoPBRecStruct info = new CInfoPBRecStruct(ptr);
            info.setIoDirID(0x01020304);
            info.setIoVRefNum((short) -2);
            DInfoStruct dinfo = new DInfoStruct();
            dinfo.setFrFlags((short) 0x2100);
            info.setIoDrUsrWds(dinfo);

            // The int 0x01020304 lands at offset 48 high byte first, and the short -2 lands at
            // offset 22 as 0xFF 0xFE.
            assertArrayEquals(new byte[] { 1, 2, 3, 4 }, info.getBytesAt(48, 4));
            assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFE }, info.getBytesAt(22, 2));
            // the copy constructor takes the bytes out of native memory
            DInfoStruct copy = info.getIoDrUsrWds();
            assertEquals((short) 0x2100, copy.getFrFlags());
            copy.setFrFlags((short) 0);
            // Changing the copy leaves the record in native memory untouched.
            assertEquals((short) 0x2100, info.getIoDrUsrWds().getFrFlags());
        } finally {
            MemoryFunctions.DisposePtr(ptr);
        }
    }

    @Test
    void doublesInAByteArrayStructAreBigEndian() {
        PMRectStruct r = new PMRectStruct();
        r.setRight(1.5);
        r.setTop(-72.25);
        assertEquals(1.5, r.getRight());
        assertEquals(-72.25, r.getTop());
        // 1.5 as an IEEE double is 0x3FF8 followed by zeros, written at offset 24 with the most
        // significant byte first.
        assertArrayEquals(new byte[] { 0x3F, (byte) 0xF8, 0, 0, 0, 0, 0, 0 }, r.getBytesAt(24, 8));
        assertEquals(1.5, new PMRectStruct(r, 0).getRight());
    }

    @Test
    void arrayCopyMapsEachElementTypeToItsBigEndianImage() {
        byte[] image = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
        Struct[] structs = {
            new CharArrayStruct(16) {}, new ShortArrayStruct(16) {}, new IntArrayStruct(16) {},
            new LongArrayStruct(16) {}, new FloatArrayStruct(16) {}, new DoubleArrayStruct(16) {} };
        for (Struct s : structs) {
            s.setBytesAt(0, image);
            // Each struct is an anonymous subclass, so the message names its superclass.
            assertArrayEquals(image, s.getBytes(), s.getClass().getSuperclass().getName());
            // an unaligned write keeps the neighbouring bytes of the elements it touches
            s.setBytesAt(3, new byte[] { 0, 0, 0 });
            // The zeros at 3..5 overwrite only those bytes, even where an element is only partly
            // written.
            assertArrayEquals(new byte[] { 2, 3, 0, 0, 0, 7 }, s.getBytesAt(1, 6));
        }
        assertEquals((char) 0x0102, ((CharArrayStruct) structs[0]).getArray()[0]);
        assertEquals((short) 0x0102, ((ShortArrayStruct) structs[1]).getArray()[0]);
        assertEquals(0x01020300, ((IntArrayStruct) structs[2]).getArray()[0]);
        // Element 0 is built from byte 0 onward, high byte first, so the long reads 01 02 03 00 00
        // 00 07 08.
        assertEquals(0x0102030000000708L, ((LongArrayStruct) structs[3]).getArray()[0]);
        assertEquals(Float.intBitsToFloat(0x01020300), ((FloatArrayStruct) structs[4]).getArray()[0]);
        assertEquals(Double.longBitsToDouble(0x0102030000000708L), ((DoubleArrayStruct) structs[5]).getArray()[0]);
    }
}
