/*
 * A class field, whose reading, writing and index tracking come from Member.
 */
package com.apple.mrj.internal.metadata;

public class Field extends Member
{
	Field( Class cl ) {
		super( cl );
	}
	}
