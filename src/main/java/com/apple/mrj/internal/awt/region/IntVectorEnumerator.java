package com.apple.mrj.internal.awt.region;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the ints of an IntVector as Integers, from the first up. The size is read on each
 * call, so ints removed from the end while enumerating are not returned.
 */
final class IntVectorEnumerator implements Enumeration
{
  IntVector vector;
  int count;

  /**
  * Constructs an enumeration that starts at the first component.
  * @param aVector is the vector to enumerate.
  */
  IntVectorEnumerator( IntVector aVector )
  {
    vector = aVector;
    count = 0;
  }
  public boolean hasMoreElements()
  {
    return count < vector.elementCount;
  }
  /**
  * Returns the next component as an Integer.
  * @exception NoSuchElementException if no components are left.
  */
  public Object nextElement()
  {
    if( count < vector.elementCount )
      return Integer.valueOf( vector.v[count++] );
    throw new NoSuchElementException( "IntVectorEnumerator" );
  }
}
