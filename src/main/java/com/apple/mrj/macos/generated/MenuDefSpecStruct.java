package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

/**
 * Holds an 8-byte record with an int defType at offset 0 and an int defProc at offset 4, matching
 * sizeOfMenuDefSpec.
 */
public class MenuDefSpecStruct extends ByteArrayStruct {
  public static final int sizeOfMenuDefSpec = 8;

  public MenuDefSpecStruct() {
    super(8);
  }

  /**
   * Copies exactly 8 bytes starting at offset from another struct, so ptrInitializer must hold at
   * least offset + 8 bytes.
   */
  public MenuDefSpecStruct(Struct ptrInitializer, int offset) {
    super(8);
    setBytesAt(0, ptrInitializer.getBytesAt(offset, 8));
  }

  /**
   * Lets subclasses allocate a larger buffer. The field offsets 0 and 4 still apply.
   */
  protected MenuDefSpecStruct(int sizeOfStruct) {
    super(sizeOfStruct);
  }

  public final void setDefType(int defType) {
    setIntAt(0, defType);
  }

  public final void setDefProc(int defProc) {
    setIntAt(4, defProc);
  }

  /**
   * Reads all 8 bytes at once, so it covers both defType and defProc together.
   */
  public long getValue() {
    return getLongAt(0);
  }
}
