/*
 * A class method, reusing Member for reading, writing and constant-index tracking.
 */
package com.apple.mrj.internal.metadata;

public class Method extends Member
{
	Method( Class cl ) {
		super( cl );
	}
	
	}
