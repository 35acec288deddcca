package com.apple.mrj.internal.metadata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Field or method record whose name and signature are indexes into the owning class's pool.
 */
public abstract class Member implements ConstantPoolListener
{
	protected Class owningClass;
	
	/*
		Note: all references to other entries are indexes into the owning
		class's constant pool, dereferenced in the meta-methods below.
	*/
	
	protected short accessFlags, nameIndex, signatureIndex;
	
	/**
		The attributes attached to this member.
	*/
	
	protected AttributeCollection attributes;
	
	Member( Class cl ) {
		owningClass = cl;
	}
	
	/**
	 * Registers with the pool only after reading, so counts include this member's two indexes.
	 */
	void read( DataInputStream in ) throws IOException {
		accessFlags = in.readShort();
		nameIndex = in.readShort();
		signatureIndex = in.readShort();
		attributes = AttributeCollection.readAttributes( in, owningClass );
		
		owningClass.getConstantPool().addListener( this );
	}
	
	void write( DataOutputStream out ) throws IOException {
		out.writeShort( accessFlags );
		out.writeShort( nameIndex );
		out.writeShort( signatureIndex );
		attributes.write( out );
	}
	
	public void refersToConstants( int[] refs ) {
		++refs[nameIndex];
		++refs[signatureIndex];
		}
		
	/**
	 * A member with equal name and signature indexes updates only nameIndex here.
	 */
	private void changeConstantIndex( short from, short to ) {
		if( from == nameIndex ) {
			nameIndex = to;
			}
		else if( from == signatureIndex ) {
			signatureIndex = to;
			}
		}
		
	/**
	 * Pairs are applied in order from, to; each from is matched against the indexes as already
	 * updated.
	 */
	public void changeConstantIndexes( short[] from, short[] to ) {
		for( int i = 0; i < from.length; i++ ) {
			changeConstantIndex( from[i], to[i] );
			}
		}
	
	public short getAccessFlags() {
		return accessFlags;
		}
		
	public String getName() {
		return (String) owningClass.getConstant( nameIndex );
		}

	/**
		The "type" of a field or parameter or return value is the string that
		defines its appearance in the signature for the field or method.
	*/
	
	public String getSignature() {
		return (String) owningClass.getConstant( signatureIndex );
		}
	
	public AttributeCollection getAttributeCollection() {
		return attributes;
		}
		
	void removeUnnecessaryAttributes() {
		attributes.removeUnnecessaryAttributes();
		}
		
	/**
	 * After detaching, this member's indexes no longer count as references during garbage
	 * collection.
	 */
	public void detach() {
		owningClass.getConstantPool().removeListener( this );
		}
		
	public void removeAttributes() {
		attributes.removeAllAttributes();
		}
	}
