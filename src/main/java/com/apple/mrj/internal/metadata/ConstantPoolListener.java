package com.apple.mrj.internal.metadata;

/**
 * Implemented by objects holding pool indexes so the pool can count uses and renumber after
 * compaction.
 */
public interface ConstantPoolListener
{
	/**
		Count the references this object makes to each constant.
	*/
	public void refersToConstants( int[] refs );
	
	/**
		When constants are removed from the pool, reindex these constants
		appropriately.
	*/
	public void changeConstantIndexes( short[] from, short[] to );
}
