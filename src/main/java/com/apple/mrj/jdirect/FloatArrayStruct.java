package com.apple.mrj.jdirect;

/**
 * A Struct based on a float array, convenient for holding separate
 * structs of custom size with custom accessors. Optimizes for access
 * on float boundaries. Offsets are given in bytes.
 */

public class FloatArrayStruct extends Struct {

  /** The backing storage. */
  protected float[] floats;
  
  /** The true size in bytes. */
  private int size;

  /** Construct a float array struct of the specified size in bytes. */
  protected FloatArrayStruct(int size)
  {
      this.size = size;
      // Rounds up to whole floats: a 6-byte struct uses 2 floats (8 bytes), and 2 bytes are
      // padding.
      this.floats = new float[(size + 3) / 4];
  }

  /**
   * @return the boolean value of size 8 bits contained at index
   */
  protected final boolean getBooleanAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getBooleanFromArray(floats, start);
  }

  /**
   * @return the byte value of size 8 bits contained at index
   */
  protected final byte getByteAt(int start) 
      { return com.apple.mrj.internal.jdirect.Accessor.getByteFromArray(floats, start); }

  /**
   * @return the char value of size 16 bits contained at index
   */
  protected final char getCharAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getCharFromArray(floats, start);
  }

  /**
   * @return the short value of size 16 bits contained at index
   */
  protected final short getShortAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getShortFromArray(floats, start);
  }

  /**
   * @return the int value of size 32 bits contained at index
   */
  protected final int getIntAt(int start) 
  { 
      return com.apple.mrj.internal.jdirect.Accessor.getIntFromArray(floats, start);
  }

  /**
   * @return the long value of size 64 bits contained at index
   */
  protected final long getLongAt(int start) 
  { 
      return com.apple.mrj.internal.jdirect.Accessor.getLongFromArray(floats, start);
  }

  /**
   * @return the float value of size 32 bits contained at index
   */
  protected final float getFloatAt(int start)
  {
      // Offsets that are multiples of 4 map to one element and are read directly; others go
      // through Accessor.
      if (start % 4 == 0)
          return floats[start / 4];
      else
          return com.apple.mrj.internal.jdirect.Accessor.getFloatFromArray(floats, start);
  }

  /**
   * @return the double value of size 64 bits contained at index
   */
  protected final double getDoubleAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getDoubleFromArray(floats, start);
  }

  /**
   * Put the boolean value of size 8 bits contained at index
   */
  protected final void setBooleanAt(int start, boolean val) 
  { 
      com.apple.mrj.internal.jdirect.Accessor.setBooleanInArray(floats, start, val);
  }

  /**
   * Put the byte value of size 8 bits contained at index
   */
  protected final void setByteAt(int start, byte val)
  { 
      com.apple.mrj.internal.jdirect.Accessor.setByteInArray(floats, start, val);
  }

  /**
   * Put the char value of size 16 bits contained at index
   */
  protected final void setCharAt(int start, char val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setCharInArray(floats, start, val);
  }

  /**
   * Put the short value of size 16 bits contained at index
   */
  protected final void setShortAt(int start, short val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setShortInArray(floats, start, val);
  }

  /**
   * Put the int value of size 32 bits contained at index
   */
  protected final void setIntAt(int start, int val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setIntInArray(floats, start, val);
  }

  /**
   * Put the long value of size 64 bits contained at index
   */
  protected final void setLongAt(int start, long val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setLongInArray(floats, start, val);
  }

  /**
   * Put the float value of size 32 bits contained at index
   */
  protected final void setFloatAt(int start, float val)
  {
      // Offsets that are multiples of 4 map to one element and are written directly; others go
      // through Accessor.
      if (start % 4 == 0)
          floats[start / 4] = val;
      else
          com.apple.mrj.internal.jdirect.Accessor.setFloatInArray(floats, start, val);
  }

  /**
   * Put the double value of size 64 bits contained at index
   */
  protected final void setDoubleAt(int start, double val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setDoubleInArray(floats, start, val);
  }

  protected void setBytesAt(int offset, byte[] values)
  {
      com.apple.mrj.internal.jdirect.ArrayCopy.copyArrayToArray(values, 0, floats, offset, values.length);
  }
  
  protected void setStructAt(int offset, Struct value)
  {
      int size = value.getSize();
      byte[] valueBytes = value.getBytesAt(0, size);

      com.apple.mrj.internal.jdirect.ArrayCopy.copyArrayToArray(valueBytes, 0, floats, offset, size);
  }

  public byte[] getBytesAt(int offset, int numBytes)
  {
      byte[] theBytes = new byte[numBytes];
      
      com.apple.mrj.internal.jdirect.ArrayCopy.copyArrayToArray(floats, offset, theBytes, 0, numBytes);

      return theBytes;
  }
  
  public byte[] getBytes()
  {
      // Copies only size bytes, leaving out the padding in the last float.
      return getBytesAt(0, getSize());
  }

  /**
   * Direct access to the backing array; users of these classes
   * should not normally need it.
   */
  public final float[] getArray()      { return floats; }
  public final int  getSize()          { return size;   }

}
