package com.apple.mrj.jdirect;

/**
 * A Struct based on a byte array, convenient for holding separate
 * structs of custom size with custom accessors. Offsets are given
 * in bytes.
 */

public abstract class ByteArrayStruct extends Struct {

  /** The backing storage. */
  protected byte[] bytes;

  /** Construct a byte array struct of the specified size in bytes. */
  protected ByteArrayStruct(int size)
  {
      // Holds exactly size bytes; accessors do no bounds checks beyond those of the array.
      bytes = new byte[size];
  }
  
  /**
   * @return the boolean value of size 8 bits contained at start
   */
  protected final boolean getBooleanAt(int start)
  {
      return (bytes[start] != 0);
  }
  
  /**
   * @return the byte value of size 8 bits contained at start
   */
  protected final byte getByteAt(int start) 
      { return bytes[start]; }
  
  /**
   * @return the Unicode char value of size 16 bits contained at start
   */
  protected final char getCharAt(int start)
  {
      return (char) getShortAt(start);
  }
  
  /**
   * @return the short value of size 16 bits contained at start
   */
  protected final short getShortAt(int start)
  {
      // Big-endian. The high byte keeps its sign, and the low byte is masked so that it does not
      // sign-extend into the high bits.
      return (short) ((bytes[start] << 8) | (bytes[start + 1] & 0xFF));
  }
  
  /**
   * @return the int value of size 32 bits contained at start
   */
  protected final int getIntAt(int start) 
  { 
      // Big-endian. Only the top byte is left unmasked; its sign fills the upper bits, so the
      // result is exact.
      return (bytes[start  ] << 24 ) |
             (bytes[start+1] & 0xFF) << 16 |
             (bytes[start+2] & 0xFF) << 8 |
             (bytes[start+3] & 0xFF);
  }
  
  /**
   * @return the long value of size 64 bits contained at start
   */
  protected final long getLongAt(int start) 
  { 
      // The low word is masked with 0xFFFFFFFFL; without the mask a negative low int would set all
      // 32 upper bits.
      return (((long)getIntAt(start)) << 32) | (getIntAt(start+4) & 0xFFFFFFFFL);
  }
  
  /**
   * @return the float value of size 32 bits contained at start
   */
  protected final float getFloatAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getFloatFromArray(bytes, start);
  }
  
  /**
   * @return the double value of size 64 bits contained at start
   */
  protected final double getDoubleAt(int start)
  {
      return com.apple.mrj.internal.jdirect.Accessor.getDoubleFromArray(bytes, start);
  }
  
  /**
   * Put the boolean value of size 8 bits contained at start
   */
  protected final void setBooleanAt(int start, boolean val) 
  { 
      bytes[start] = (byte) (val ? 1 : 0); 
  }
  
  /**
   * Put the byte value of size 8 bits contained at start
   */
  protected final void setByteAt(int start, byte val)
  { 
      bytes[start] = val; 
  }
  
  /**
   * Put the char value of size 16 bits contained at start
   */
  protected final void setCharAt(int start, char ch)
  {
      setShortAt(start, (short) ch);
  }
  
  /**
   * Put the short value of size 16 bits contained at start
   */
  protected final void setShortAt(int start, short val)
  {
      // Stored high byte first, matching getShortAt.
      bytes[start  ] = (byte) ((val >>> 8) & 0xFF);
      bytes[start+1] = (byte) (val & 0xFF);
  }
  
  /**
   * Put the int value of size 32 bits contained at start
   */
  protected final void setIntAt(int start, int val)
  {
      bytes[start  ] = (byte) ((val >>> 24) & 0xFF);
      bytes[start+1] = (byte) ((val >>> 16) & 0xFF);
      bytes[start+2] = (byte) ((val >>> 8 ) & 0xFF);
      bytes[start+3] = (byte) (val & 0xFF);
  }
  
  /**
   * Put the long value of size 64 bits contained at start
   */
  protected final void setLongAt(int start, long val)
  {
      // The high word is written first, so the value is big-endian across 8 bytes, matching
      // getLongAt.
      setIntAt(start, (int) (val >>> 32));
      setIntAt(start + 4, (int) val);
  }
  
  /**
   * Put the float value of size 32 bits contained at start
   */
  protected final void setFloatAt(int start, float val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setFloatInArray(bytes, start, val);
  }
  
  /**
   * Put the double value of size 64 bits contained at start
   */
  protected final void setDoubleAt(int start, double val)
  {
      com.apple.mrj.internal.jdirect.Accessor.setDoubleInArray(bytes, start, val);
  }
  
  protected void setBytesAt(int offset, byte[] values)
  {
      // No length check; data past the array end throws ArrayIndexOutOfBoundsException partway
      // through the copy.
      int numBytes = values.length;
      
      for (int i = 0; i < numBytes; i++)
          bytes[offset + i] = values[i];
  }
  
  protected void setStructAt(int offset, Struct value)
  {
      int numBytes = value.getSize();
      byte[] valueBytes = value.getBytesAt(0, numBytes);
      
      for (int i = 0; i < numBytes; i++)
          bytes[offset + i] = valueBytes[i];
  }
  
  public byte[] getBytesAt(int offset, int numBytes)
  {
      byte[] theBytes = new byte[numBytes];
      
      for (int i = 0; i < numBytes; i++)
          theBytes[i] = bytes[offset + i];
      
      return theBytes;
  }
  
  public byte[] getBytes()
  {
      // A copy, so the caller cannot change the struct through it, unlike getArray().
      byte[] tmp = new byte[bytes.length];
      for (int i = 0; i < bytes.length; ++i) {
          tmp[i] = bytes[i];
      }
      return tmp;
  }
  
  /**
   * Direct access to the backing array; users of these classes
   * should not normally need it.
   */
  public final byte[] getByteArray() { return getArray(); }
  /**
   * Returns the live array; writes through it change the struct.
   */
  public final byte[] getArray()     { return bytes;      }
  public final int  getSize()        { return bytes.length; }

}
