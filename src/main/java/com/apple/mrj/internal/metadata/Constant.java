/*
 * Models the constant-pool entries of a class file. readConstant reads one tag byte and dispatches
 * to a concrete subclass, which reads its payload; write emits the same tag and payload back.
 * Entries that reference other entries keep those references as 16-bit indexes, report them
 * through refersToConstants and rewrite them through changeConstantIndexes when the pool is
 * renumbered. String and class entries start with value pointing at themselves and switch to the
 * referenced text once initialize runs; the other referencing entries keep themselves as value.
 * Nested class names shadow java.lang types, so the standard types are written fully qualified.
 */
package com.apple.mrj.internal.metadata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Constant implements ConstantPoolListener {
	/**
	 * These are the class-file tag values. There is no tag 2, and any byte not listed here makes
	 * readConstant throw.
	 */
	private static final byte CONSTANT_Utf8=				1;
	private static final byte CONSTANT_Integer=			3;
	private static final byte CONSTANT_Float=				4;
	private static final byte CONSTANT_Long=				5;
	private static final byte CONSTANT_Double=			6;
	private static final byte CONSTANT_Class=				7;
	private static final byte CONSTANT_String=			8;
	private static final byte CONSTANT_Fieldref=			9;
	private static final byte CONSTANT_Methodref=			10;
	private static final byte CONSTANT_InterfaceMethodref=	11;
	private static final byte CONSTANT_NameAndType=		12;
	protected Object value;

	/**
	 * The tag byte picks the subclass. For example, a first byte of 7 builds a Class entry, which
	 * then reads its two-byte name index.
	 */
	static Constant readConstant(DataInputStream stream) throws IOException {
		byte constantType= stream.readByte();
		Constant constant;
		switch (constantType) {
			case CONSTANT_Utf8:				constant= new Utf8();				break;
			case CONSTANT_Integer:			constant= new Integer();			break;
			case CONSTANT_Float:			constant= new Float();				break;
			case CONSTANT_Long:				constant= new Long();				break;
			case CONSTANT_Double:			constant= new Double();				break;
			case CONSTANT_Class:			constant= new Class();				break;
			case CONSTANT_String:			constant= new String();				break;
			case CONSTANT_Fieldref:			constant= new Fieldref();			break;
			case CONSTANT_Methodref:		constant= new Methodref();			break;
			case CONSTANT_InterfaceMethodref:	constant= new InterfaceMethodref();	break;
			case CONSTANT_NameAndType:		constant= new NameAndType();		break;
			default: throw new IllegalArgumentException("class input stream corrupt: unknown constant pool entry type " + constantType);
		}
		constant.read(stream);
		return constant;
	}

	/**
	 * Default for entries that hold no references; here only StringOrClass overrides it, to
	 * resolve its text.
	 */
	void initialize(ConstantPool constantPool) {
	}

	/**
	 * Leaf entries refer to nothing, so by default nothing is added to the counts.
	 */
	public void refersToConstants(int[] constantIndexes) {
	}

	public void changeConstantIndexes(short[] oldIndexes, short[] newIndexes) {
	}

	abstract void read(DataInputStream stream) throws IOException;
	
	abstract void write(DataOutputStream stream) throws IOException;

	public Object getValue() {
		return value;
	}

	/**
	 * Builds a label from the runtime class name by dropping everything up to the last '$', so a
	 * nested Methodref reports "Methodref".
	 */
	protected java.lang.String getConstantClassName() {
		java.lang.String s= getClass().getName();
		return s.substring(s.lastIndexOf('$') + 1);
	}

	public java.lang.String toString() {
		return "[" + getConstantClassName() + ": \"" + value + "\"]";
	}

	
	// -------------------- Concrete constants -------------------- //

	public static class Utf8 extends Constant {
		/**
		 * readUTF and writeUTF use the modified UTF-8 form with a two-byte length prefix, which is
		 * the class-file encoding of this entry.
		 */
		void read(DataInputStream stream) throws IOException {
			value= stream.readUTF();
		}
		
		void write(DataOutputStream stream) throws IOException {
			stream.writeByte(CONSTANT_Utf8);
			stream.writeUTF((java.lang.String)value);
		}
	}

	public static class Integer extends Constant {
		void read(DataInputStream stream) throws IOException {
			value= new java.lang.Integer(stream.readInt());
		}
		
		void write(DataOutputStream stream) throws IOException {
			stream.writeByte(CONSTANT_Integer);
			stream.writeInt(((java.lang.Integer)value).intValue());
		}
	}

	public static class Float extends Constant {
		void read(DataInputStream stream) throws IOException {
			value= new java.lang.Float(stream.readFloat());
		}
		
		void write(DataOutputStream stream) throws IOException {
			stream.writeByte(CONSTANT_Float);
			stream.writeFloat(((java.lang.Float)value).floatValue());
		}
	}

	public static class Long extends Constant {
		void read(DataInputStream stream) throws IOException {
			value= new java.lang.Long(stream.readLong());
		}
		
		void write(DataOutputStream stream) throws IOException {
			stream.writeByte(CONSTANT_Long);
			stream.writeLong(((java.lang.Long)value).longValue());
		}

	}

	public static class Double extends Constant {
		void read(DataInputStream stream) throws IOException {
			value= new java.lang.Double(stream.readDouble());
		}
		
		void write(DataOutputStream stream) throws IOException {
			stream.writeByte(CONSTANT_Double);
			stream.writeDouble(((java.lang.Double)value).doubleValue());
		}
	}

	/**
	 * Common shape of string and class entries: a single index to a Utf8 entry, written after the
	 * tag.
	 */
	public static abstract class StringOrClass extends Constant {
		private short index;
		void read(DataInputStream stream) throws IOException {
			index= stream.readShort();
			// Until initialize runs, value is the entry itself, so getValue returns a Constant
			// rather than text.
			value= this;
		}
		
		void write(DataOutputStream stream, byte kind) throws IOException {
			stream.writeByte(kind);
			stream.writeShort(index);
		}

		/**
		 * Replaces value with the referenced entry's text. The cast throws ClassCastException if
		 * index does not lead to an entry whose value is a string.
		 */
		void initialize(ConstantPool constantPool) {
			value= (java.lang.String) constantPool.getConstant(index).getValue();
		}

		public void refersToConstants(int[] constantIndexes) {
			constantIndexes[index]++;
		}

		/**
		 * Every pair is tested in order, so if an earlier pair's new index equals a later pair's
		 * old index, the later pair applies too.
		 */
		public void changeConstantIndexes(short[] oldIndexes, short[] newIndexes) {
			for (int i= 0; i < oldIndexes.length; i++)
				if (oldIndexes[i] == index)
					index= newIndexes[i];
		}

		public short getIndex() {
			return index;
		}
	}

	/**
	 * Differs from Class only in the tag it writes; reading and resolving are the same.
	 */
	public static class String extends StringOrClass {
		void write(DataOutputStream stream) throws IOException {
			write(stream, CONSTANT_String);
		}
	}

	public static class Class extends StringOrClass {
		void write(DataOutputStream stream) throws IOException {
			write(stream, CONSTANT_Class);
		}
	}

	/**
	 * Field, method and interface-method references hold a class-entry index followed by a
	 * name-and-type index.
	 */
	public static abstract class Memberref extends Constant {
		private short classIndex;
		private short nameAndTypeIndex;

		void read(DataInputStream stream) throws IOException {
			classIndex=			stream.readShort();
			nameAndTypeIndex=	stream.readShort();
			value= this;
		}

		void write(DataOutputStream stream, byte kind) throws IOException {
			stream.writeByte(kind);
			stream.writeShort(classIndex);
			stream.writeShort(nameAndTypeIndex);
		}

		public short getClassIndex() {
			return classIndex;
		}

		public short getNameAndTypeIndex() {
			return nameAndTypeIndex;
		}

		public void refersToConstants(int[] constantIndexes) {
			constantIndexes[classIndex]++;
			constantIndexes[nameAndTypeIndex]++;
		}

		/**
		 * Only one field changes per call: if classIndex and nameAndTypeIndex hold the same value,
		 * only classIndex is rewritten.
		 */
		private void changeConstantIndex(short oldIndex, short newIndex) {
			if (oldIndex == classIndex)
				classIndex= newIndex;
			else if (oldIndex == nameAndTypeIndex)
				nameAndTypeIndex= newIndex;
		}

		public void changeConstantIndexes(short[] oldIndexes, short[] newIndexes) {
			for (int i= 0; i < oldIndexes.length; i++)
				changeConstantIndex(oldIndexes[i], newIndexes[i]);
		}

		/**
		 * Shows the raw indexes rather than resolved names, since no pool reference is kept here.
		 */
		public java.lang.String toString() {
			return "[" + getConstantClassName() + ": "  + getClassIndex() + ", " + getNameAndTypeIndex() + "]";
		}
	}

	public static class Fieldref extends Memberref {
		void write(DataOutputStream stream) throws IOException {
			write(stream, CONSTANT_Fieldref);
		}
	}

	public static class Methodref extends Memberref {
		void write(DataOutputStream stream) throws IOException {
			write(stream, CONSTANT_Methodref);
		}

		/**
		 * Returns the toString label carrying the two raw indexes, not a resolved class name.
		 */
		public java.lang.String getClassName() {
			return toString();
		}
	}

	public static class InterfaceMethodref extends Memberref {
		void write(DataOutputStream stream) throws IOException {
			write(stream, CONSTANT_InterfaceMethodref);
		}
	}

	/**
	 * Pairs a name index with a signature index, both pointing at Utf8 entries in the class-file
	 * format.
	 */
	public static class NameAndType extends Constant {
		private short name;
		private short signature;
		void read(DataInputStream stream) throws IOException {
			name=		stream.readShort();
			signature=	stream.readShort();
			value= this;
		}
		
		void write(DataOutputStream stream) throws IOException {
			stream.writeByte(CONSTANT_NameAndType);
			stream.writeShort(name);
			stream.writeShort(signature);
		}

		public short getNameIndex() {
			return name;
		}

		public short getSignatureIndex() {
			return signature;
		}

		/**
		 * Each index counts once. For example, name 4 and signature 9 add one each to slots 4 and
		 * 9.
		 */
		public void refersToConstants(int[] constantIndexes) {
			constantIndexes[name]++;
			constantIndexes[signature]++;
		}

		/**
		 * The same single-field rule as in Memberref applies: when name and signature are equal,
		 * only name is rewritten.
		 */
		private void changeConstantIndex(short oldIndex, short newIndex) {
			if (oldIndex == name)
				name= newIndex;
			else if (oldIndex == signature)
				signature= newIndex;
		}

		public void changeConstantIndexes(short[] oldIndexes, short[] newIndexes) {
			for (int i= 0; i < oldIndexes.length; i++)
				changeConstantIndex(oldIndexes[i], newIndexes[i]);
		}

		public java.lang.String toString() {
			return "[NameAndType: " + getNameIndex() + ", " + getSignatureIndex() + "]";
		}
	}
}
