package com.apple.mrj.jdirect;

/**
 * A Struct based on a char array, convenient for holding separate
 * structs of custom size with custom accessors. Optimizes for access
 * on char boundaries. Offsets are given in bytes.
 */

public class CharArrayStruct extends Struct {

  /** The backing storage. */
  protected char[] chars;
  
  /** The true size in bytes. */
  private int size;

  /** Construct a char array struct of the specified size in bytes. */
  protected CharArrayStruct(int size)
  {
      this.size = size;
      // Rounds up to whole chars: a 5-byte struct uses 3 chars, and one trailing byte is padding
      // that getSize() excludes.
      this.chars = new char[(size + 1) / 2];
  }

  /**
   * @return the boolean value of size 8 bits contained at index
   */
  protected final boolean getBooleanAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getBooleanFromArray(chars, start);
  }

  /**
   * @return the byte value of size 8 bits contained at index
   */
  protected final byte getByteAt(int start) 
      { return com.apple.mrj.internal.jdirect.Accessor.getByteFromArray(chars, start); }

  /**
   * @return the char value of size 16 bits contained at index
   */
  protected final char getCharAt(int start)
  {
      // Even offsets line up with a whole char, so it is read directly; odd offsets straddle two
      // chars and go through Accessor.
      if (start % 2 == 0)
          return chars[start / 2];
      else
          return com.apple.mrj.internal.jdirect.Accessor.getCharFromArray(chars, start);
  }

  /**
   * @return the short value of size 16 bits contained at index
   */
  protected final short getShortAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getShortFromArray(chars, start);
  }

  /**
   * @return the int value of size 32 bits contained at index
   */
  protected final int getIntAt(int start) 
  { 
      return com.apple.mrj.internal.jdirect.Accessor.getIntFromArray(chars, start);
  }

  /**
   * @return the long value of size 64 bits contained at index
   */
  protected final long getLongAt(int start) 
  { 
      return com.apple.mrj.internal.jdirect.Accessor.getLongFromArray(chars, start);
  }

  /**
   * @return the float value of size 32 bits contained at index
   */
  protected final float getFloatAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getFloatFromArray(chars, start);
  }

  /**
   * @return the double value of size 64 bits contained at index
   */
  protected final double getDoubleAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getDoubleFromArray(chars, start);
  }

  /**
   * Put the boolean value of size 8 bits contained at index
   */
  protected final void setBooleanAt(int start, boolean val) 
  { 
      com.apple.mrj.internal.jdirect.Accessor.setBooleanInArray(chars, start, val);
  }

  /**
   * Put the byte value of size 8 bits contained at index
   */
  protected final void setByteAt(int start, byte val)
  { 
      com.apple.mrj.internal.jdirect.Accessor.setByteInArray(chars, start, val);
  }

  /**
   * Put the char value of size 16 bits contained at index
   */
  protected final void setCharAt(int start, char val)
  {
      // Even offsets line up with a whole char, so it is written directly; odd offsets straddle
      // two chars and go through Accessor.
      if (start % 2 == 0)
          chars[start / 2] = val;
      else
          com.apple.mrj.internal.jdirect.Accessor.setCharInArray(chars, start, val);
  }

  /**
   * Put the short value of size 16 bits contained at index
   */
  protected final void setShortAt(int start, short val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setShortInArray(chars, start, val);
  }

  /**
   * Put the int value of size 32 bits contained at index
   */
  protected final void setIntAt(int start, int val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setIntInArray(chars, start, val);
  }

  /**
   * Put the long value of size 64 bits contained at index
   */
  protected final void setLongAt(int start, long val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setLongInArray(chars, start, val);
  }

  /**
   * Put the float value of size 32 bits contained at index
   */
  protected final void setFloatAt(int start, float val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setFloatInArray(chars, start, val);
  }

  /**
   * Put the double value of size 64 bits contained at index
   */
  protected final void setDoubleAt(int start, double val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setDoubleInArray(chars, start, val);
  }

  protected void setBytesAt(int offset, byte[] values)
  {
      com.apple.mrj.internal.jdirect.ArrayCopy.copyArrayToArray(values, 0, chars, offset, values.length);
  }
  
  protected void setStructAt(int offset, Struct value)
  {
      // The copy uses the source struct's byte size, not its backing array length, so padding is
      // not copied.
      int size = value.getSize();
      byte[] valueBytes = value.getBytesAt(0, size);

      com.apple.mrj.internal.jdirect.ArrayCopy.copyArrayToArray(valueBytes, 0, chars, offset, size);
  }

  public byte[] getBytesAt(int offset, int numBytes)
  {
      byte[] theBytes = new byte[numBytes];
      
      com.apple.mrj.internal.jdirect.ArrayCopy.copyArrayToArray(chars, offset, theBytes, 0, numBytes);

      return theBytes;
  }
  
  public byte[] getBytes()
  {
      // Copies only size bytes, leaving out the padding in the last char.
      return getBytesAt(0, getSize());
  }
  
  /**
   * Direct access to the backing array; users of these classes
   * should not normally need it.
   */
  public final char[] getArray()     { return chars; }
  public final int  getSize()        { return size;  }

}
