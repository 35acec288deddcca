package com.apple.mrj.jdirect;

/**
 * A Struct based on a double array, convenient for holding separate
 * structs of custom size with custom accessors. Optimizes for writes
 * on double boundaries. Offsets are given in bytes.
 */

public class DoubleArrayStruct extends Struct {

  /** The backing storage. */
  protected double[] doubles;
  
  /** The true size in bytes. */
  private int size;

  /** Construct a double array struct of the specified size in bytes. */
  protected DoubleArrayStruct(int size)
  {
      this.size = size;
      // Rounds up to whole doubles: a 12-byte struct uses 2 doubles (16 bytes), and 4 bytes are
      // padding.
      this.doubles = new double[(size + 7) / 8];
  }

  /**
   * @return the boolean value of size 8 bits contained at index
   */
  protected final boolean getBooleanAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getBooleanFromArray(doubles, start);
  }

  /**
   * @return the byte value of size 8 bits contained at index
   */
  protected final byte getByteAt(int start) 
      { return com.apple.mrj.internal.jdirect.Accessor.getByteFromArray(doubles, start); }

  /**
   * @return the char value of size 16 bits contained at index
   */
  protected final char getCharAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getCharFromArray(doubles, start);
  }

  /**
   * @return the short value of size 16 bits contained at index
   */
  protected final short getShortAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getShortFromArray(doubles, start);
  }

  /**
   * @return the int value of size 32 bits contained at index
   */
  protected final int getIntAt(int start) 
  { 
      return com.apple.mrj.internal.jdirect.Accessor.getIntFromArray(doubles, start);
  }

  /**
   * @return the long value of size 64 bits contained at index
   */
  protected final long getLongAt(int start) 
  { 
      return com.apple.mrj.internal.jdirect.Accessor.getLongFromArray(doubles, start);
  }

  /**
   * @return the float value of size 32 bits contained at index
   */
  protected final float getFloatAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getFloatFromArray(doubles, start);
  }

  /**
   * @return the double value of size 64 bits contained at index
   */
  protected final double getDoubleAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getDoubleFromArray(doubles, start);
  }

  /**
   * Put the boolean value of size 8 bits contained at index
   */
  protected final void setBooleanAt(int start, boolean val) 
  { 
      com.apple.mrj.internal.jdirect.Accessor.setBooleanInArray(doubles, start, val);
  }

  /**
   * Put the byte value of size 8 bits contained at index
   */
  protected final void setByteAt(int start, byte val)
  { 
      com.apple.mrj.internal.jdirect.Accessor.setByteInArray(doubles, start, val);
  }

  /**
   * Put the char value of size 16 bits contained at index
   */
  protected final void setCharAt(int start, char val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setCharInArray(doubles, start, val);
  }

  /**
   * Put the short value of size 16 bits contained at index
   */
  protected final void setShortAt(int start, short val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setShortInArray(doubles, start, val);
  }

  /**
   * Put the int value of size 32 bits contained at index
   */
  protected final void setIntAt(int start, int val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setIntInArray(doubles, start, val);
  }

  /**
   * Put the long value of size 64 bits contained at index
   */
  protected final void setLongAt(int start, long val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setLongInArray(doubles, start, val);
  }

  /**
   * Put the float value of size 32 bits contained at index
   */
  protected final void setFloatAt(int start, float val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setFloatInArray(doubles, start, val);
  }

  /**
   * Put the double value of size 64 bits contained at index
   */
  protected final void setDoubleAt(int start, double val)
  {
      // Only offsets that are multiples of 8 map to a single element; any other offset goes
      // through Accessor.
      if (start % 8 == 0)
          doubles[start / 8] = val;
      else
          com.apple.mrj.internal.jdirect.Accessor.setDoubleInArray(doubles, start, val);
  }

  protected void setBytesAt(int offset, byte[] values)
  {
      com.apple.mrj.internal.jdirect.ArrayCopy.copyArrayToArray(values, 0, doubles, offset, values.length);
  }
  
  protected void setStructAt(int offset, Struct value)
  {
      int size = value.getSize();
      byte[] valueBytes = value.getBytesAt(0, size);

      com.apple.mrj.internal.jdirect.ArrayCopy.copyArrayToArray(valueBytes, 0, doubles, offset, size);
  }

  public byte[] getBytesAt(int offset, int numBytes)
  {
      byte[] theBytes = new byte[numBytes];
      
      com.apple.mrj.internal.jdirect.ArrayCopy.copyArrayToArray(doubles, offset, theBytes, 0, numBytes);

      return theBytes;
  }
  
  public byte[] getBytes()
  {
      // Copies only size bytes, leaving out the padding in the last double.
      return getBytesAt(0, getSize());
  }

  /**
   * Direct access to the backing array; users of these classes
   * should not normally need it.
   */
  public final double[] getArray()     { return doubles; }
  public final int  getSize()          { return size;    }

}
