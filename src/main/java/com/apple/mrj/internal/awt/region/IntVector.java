package com.apple.mrj.internal.awt.region;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Growable array of ints. Slots from elementCount up to v.length are kept at zero by the removal
 * methods.
 */
class IntVector implements Cloneable
{
    /**
  * The int array containing the components of this vector
  */
  public int v[];
  /**
  * The number of components held in the vector.
  */
  public int elementCount;
  /**
  * The size, or multiple of the size, that the Vector should
  * grow by with each reallocation.
  */
  protected int capacityIncrement;
  /**
  * Constructs a vector with a given inital capacity
  * and an explicit capacityIncrement 
  * @param initialCapacity is the initial capacity of the vector
  * @param capacityIncrement is the size to extend the vector by.
  */
  public IntVector( int initialCapacity, int capacityIncrement )
  {
    // A negative initialCapacity throws NegativeArraySizeException.
    v = new int[initialCapacity];
    this.capacityIncrement = capacityIncrement;
  }
  /**
  * Constructs a vector with a given inital capacity and a zero
  * capcityIncrement.
  * @param initialCapacity is the initial capacity of the vector
  */
  public IntVector( int initialCapacity )
  {
    this( initialCapacity, 0 );
  }
  /**
  * Constructs a vector with an initial capacity of 10 and a 0
  * capacityIncrement.
  */
  public IntVector()
  {
    this( 10 );
  }
  /**
  * Copies components of the vector into the supplied array. The array
  * must be large enough to hold all the ints in the vector,
  * otherwise an IndexOutOfBoundsException is thrown.
  * @param anArray is the array to copy into.
  */
  public final void copyInto( int anArray[] )
  {
    int [] tmp = anArray;
    // Copies from the highest index down; an array that is too small fails on the first write,
    // before anything is copied.
    for( int i = elementCount; i-- > 0; )
    {
      tmp[i] = v[i];
    }
  }
  /**
  * Compacts the vector, that is, it sets the capacity to
  * the current number of components. Use this method to minimise
  * the storage of the vector.
  */
  public final void trimToSize()
  {
    int len = v.length;
    // An empty vector shrinks v to a zero-length array, which ensureCapacity can only grow to
    // minCapacity, since doubling 0 gives 0.
    if( elementCount < len )
    {
      int [] old = v;
      v = new int[elementCount];
      System.arraycopy( old, 0, v, 0, elementCount );
    }
  }
  /**
  * Ensures that the vector has a given capacity.
  * When growing, the capacity is increased by capacityIncrement, or doubled
  * if the increment is 0, but at least to minCapacity.
  * @param minCapacity is the minimum capacity to ensure.
  */
  public final void ensureCapacity( int minCapacity )
  {
    int [] tmp = v;
    int len = tmp.length;
    if ( minCapacity > len )
    {
      int[] old = v;
      // Example: with length 10 and increment 0 the new capacity is 20; with increment 4 it is 14;
      // both are then raised to minCapacity if that is larger.
      int newCapacity = ( capacityIncrement > 0 )? ( len + capacityIncrement ) : ( len * 2 );
      if ( newCapacity < minCapacity )
        newCapacity = minCapacity;
      v = new int[newCapacity];
      // Only the live elements are copied; the rest of the new array starts at zero.
      System.arraycopy( old, 0, v, 0, elementCount );
    }
  }
  /**
  * Sets the size of the vector. If the size is
  * larger than the current size, then zeros are added to the end of the vector.
  * If smaller, the <b>last</b> size - newSize components are lost!
  * @param newSize is the new size of the Vector
  */
  public final void setSize( int newSize )
  {
    // When shrinking, the dropped slots are zeroed so that growing again later yields zeros.
    if( newSize <= elementCount )
    {
      // clear deleted values
      int [] tmp = v;
      for ( int i = newSize; i < elementCount; i++ )
      {
        tmp[i] = 0;
      }
    }
    else
    {
      // When growing, the new slots are already zero because of the clearing on shrink and
      // removal.
      ensureCapacity( newSize );
    }
    elementCount = newSize;
  }
  /**
  * Returns the current capacity of the vector.
  * @return capacity - the current capicity
  */
  public final int capacity()
  {
    return v.length;
  }
  /**
  * Returns the number of components held in the vector.
  * @return size - number of ints in this vector.
  */
  public final int size()
  {
    return elementCount;
  }
  /**
  * Returns true if the vector is empty, or false otherwise.
  * @return isEmpty - <tt>true</tt> if the vector is empty.
  */
  public final boolean isEmpty()
  {
    return elementCount == 0;
  }
  /**
  * Returns an Enumeration of the ints.
  * @return the enumeration
  */
  public final Enumeration elements()
  {
    return new IntVectorEnumerator( this );
  }
  /**
  * Tests to see if the vector contains a given int.
  * @param anInt is the element to test for membership in the vector
  * @return  true if anInt is an element of the vector.
  */
  public final boolean contains( int anInt )
  {
    return indexOf( anInt, 0 ) >= 0;
  }
  /**
  * Searches for the first occurence of the given argument, testing
  * for equality using <tt>==</tt>.
  * @param anInt is the value to look for
  * @return	the index of the value's first occurence in the vector,
  *		or -1 if not found.
  */
  public final int indexOf( int anInt )
  {
    return indexOf( anInt, 0 );
  }
  /**
  * Searches for the first occurence of the given argument, testing
  * for equality using <tt>==</tt>. The search begins
  * at "index".
  * @param anInt is the value to look for
  * @param index is the index at which to start the search
  * @return	the index of the value's first occurence in the vector
  *		at or after index, or -1 if not found.
  */
  public final int indexOf( int anInt, int index )
  {
    int [] tmp = v;
    for( int i = index; i < elementCount; i++ )
    {
      if( anInt == tmp[i] )
        return i;
    }
    return -1;
  }
  /**
  * Returns the index of the last occurrence of the specified value in
  * this vector.
  * @param anInt the desired component
  * @return	the index of the last occurrence of the specified value in
  *		this vector: -1 if the value is not found.
  */
  public final int lastIndexOf( int anInt )
  { 
    return lastIndexOf( anInt, elementCount );
  }
  /**
  * Returns the index of the last occurrence of the specified value in
  * this vector, below <tt>index</tt>.
  * Returns -1 if the value is not found.
  * @return	the index of the last occurrence of the specified value in
  *		this vector at position less than <tt>index</tt>:
  *		-1 if the value is not found.
  */
  public final int lastIndexOf(int anInt, int index)
  {
    // index is exclusive. The search starts at index - 1 and goes down to 0.
    for( int i = index; --i >= 0; )
    {
      if( anInt == v[i] )
        return i;
    }
    return -1;
  }
  /**
  * Returns the component at <tt>anIndex</tt>. 
  * @param anIndex is the index of the element to get
  * @return the element at anIndex
  * @exception ArrayIndexOutOfBoundsException if the index is out of range
  */
  public final int elementAt( int anIndex )
  {
    // Only the upper bound is checked here. A negative index is caught when v is read and reported
    // as "< 0".
    if ( anIndex >= elementCount )
    {
      throw new ArrayIndexOutOfBoundsException( anIndex + " >= " + elementCount );
    }
    try
    {
      return v[anIndex];
    }
    catch( ArrayIndexOutOfBoundsException e )
    {
      throw new ArrayIndexOutOfBoundsException( anIndex + " < 0" );
    }
  }
  /**
  * Returns the first component of this vector.
  * @return	the first component of this vector.
  * @exception NoSuchElementException if the vector has no elements.
  */
  public final int firstElement()
  {
    if( elementCount == 0 )
      throw new NoSuchElementException();
    return v[0];
  }
  /**
  * Returns the last component of the vector.
  * @return	the last component of the vector.
  */
  public final int lastElement()
  {
    if( elementCount == 0 )
      throw new NoSuchElementException();
    return v[elementCount - 1];
  }
  /**
  * Sets the component at the specified <tt>index</tt> of this
  * vector to be the specified value. The previous component at that
  * position is discarded.
  * <p>The index must be a value greater than or equal to <tt>0</tt>
  * and less than the current size of the vector.
  * @param	anInt		what the component is to be set to.
  * @param	index	the specified index.
  * @exception 	ArrayIndexOutOfBounds if the index was invalid.
  */
  public final void setElementAt( int anInt, int index )
  {
    // A negative index is not checked here and surfaces as the array's own exception.
    if( index >= elementCount )
    {
      throw new ArrayIndexOutOfBoundsException( index + " >= " + elementCount );
    }
    v[index] = anInt;
  }
  /**
  * Deletes the component at the specified index. Each component in
  * this vector with an index greater or equal to the specified
  * <tt>index</tt> is shifted downward to have an index one
  * smaller than the value it had previously. The size of this vector
  * is decreased by <tt>1</tt>.  
  * <p>
  * The index must be a value greater than or equal to <tt>0</tt> and
  * less than the current size of the vector. 
  * @param	index	the index of where to remove the component
  * @exception 	ArrayIndexOutOfBounds if the index was invalid
  */ 
  public final void removeElementAt(int index)
  {
    if( index >= elementCount )
    {
      throw new ArrayIndexOutOfBoundsException( index + " >= " + elementCount );
    }
    // j is the number of elements after index that have to shift down by one.
    int j = elementCount - index - 1;
    if( j > 0 )
    {
      System.arraycopy( v, index + 1, v, index, j );
    }
    elementCount--;
    // Zeroes the freed last slot so that a later setSize grow exposes 0.
    v[ elementCount ] = 0;
  }

  /**
  * Inserts the specified value as a component in this vector at the
  * specified <tt>index</tt>. Each component in this vector with
  * an index greater or equal to the specified <tt>index</tt> is
  * shifted upward to have an index one greater than the value it had previously.
  *
  * <p>The index must be a value greater than or equal to <tt>0</tt>
  * and less than or equal to the current size of the vector.
  * (If the index is equal to the current size of the vector, the new
  * component is added onto the end of the vector.)
  *
  * @param	anInt		the component to insert
  * @param	index	where to insert the new component
  * @exception 	ArrayIndexOutOfBounds if the index was invalid
  */
  public final void insertElementAt( int anInt, int index )
  {
    // index == elementCount is allowed and appends. A negative index fails in arraycopy.
    if( index >= elementCount + 1 )
    {
      throw new ArrayIndexOutOfBoundsException( index + " >= " + ( elementCount + 1 ) );
    }
    // Capacity is ensured before shifting so that arraycopy has room for the extra element.
    ensureCapacity( elementCount + 1 );
    System.arraycopy( v, index, v, index + 1, elementCount - index);
    v[ index ] = anInt;
    elementCount++;
  }

  /**
  * Adds the specified component to the end of this vector,
  * increasing its size by one. The capacity of this vector is
  * increased if its size becomes greater than its capacity.
  *
  * @param	anInt	the component to be added
  */
  public final void addElement( int anInt )
  {
    ensureCapacity( elementCount + 1 );
    v[ elementCount++ ] = anInt;
  }

  /**
  * Removes the first (lowest-indexed) occurrence of the argument
  * from this vector. If the value is found in this vector, each
  * component in the vector with an index greater or equal to the
  * value's index is shifted downward to have an index one smaller
  * than the value it had previously.
  *
  * @param	anInt	the component to be removed
  * @return	<code>true</code> if the argument was a component of
  *          	this vector; <code>false</code> otherwise.
  */
  public final boolean removeElement( int anInt )
  {
    int i = indexOf( anInt );
    if( i >= 0 )
    {
      removeElementAt( i );
      return true;
    }
    return false;
  }

  /**
  * Removes all components from this vector and sets its size to zero.
  */
  public final void removeAllElements()
  {
    // clear the stored values
    for( int i = 0; i < elementCount; i++ )
      v[ i ] = 0;
    // The clearing loop above keeps the zero-tail invariant; the capacity is kept.
    elementCount = 0;
  }
  /**
  * Clones the Vector
  * @return the clone
  */
  public Object clone()
  {
    try
    {
      IntVector clone = (IntVector)super.clone();
      // The clone's capacity is trimmed to exactly elementCount, so it shares no array with the
      // original.
      clone.v = new int[elementCount];
      System.arraycopy( v, 0, clone.v, 0, elementCount );
      return clone;
    }
    catch( CloneNotSupportedException e )
    {
      // this shouldn't happen, since we are Cloneable
      throw new InternalError();
    }
  }
  /**
  * Returns a string representation of this Vector.
  * @return a nice String
  */
  public final String toString()
  {
    int max = size() - 1;
    StringBuffer buf = new StringBuffer();
    Enumeration e = elements();

    buf.append( "[" );
    for( int i = 0; i <= max; i++ )
    {
      // Depends on the enumerator yielding objects, presumably boxed ints, whose toString prints
      // the value.
      buf.append( e.nextElement().toString() );
      
      if( i < max )
        buf.append( ", " );
    }
    buf.append( "]" );
    return buf.toString();
  }
}
