/*
 * Reads, edits and writes one class in the JVM class-file layout. read consumes the header,
 * constant pool, interfaces, fields, methods and attributes in stream order, and write emits them
 * back in that same order. After its pool is read, the object registers itself as a listener on
 * it, so refersToConstants and changeConstantIndexes can count and renumber the pool indexes it
 * holds. strip and removeUnnecessaryMethods shrink the class before writing. addSuper and
 * addReferencedGenerated gather names under the generated package prefix into tables the caller
 * supplies, and static flags plus a shared log stream control diagnostic output.
 */
package com.apple.mrj.internal.metadata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Class implements ConstantPoolListener {
	private int magic;
	private short minorVersion;
	private short majorVersion;
	private ConstantPool constantPool;
	private short accessFlags;
	/**
	 * These indexes point into constantPool. They are the only pool references this object holds
	 * directly, and they are rewritten when the pool renumbers its entries.
	 */
	private short classNameIndex;
	private short superclassIndex;
	private short[] interfaceIndexes;
	private Field[] fields;
	private Method[] methods;
	private AttributeCollection attributes;
	/**
	 * Shared by every instance; it stays null until logTo or getLog assigns it.
	 */
	private static PrintStream log;
	public static boolean logClasses= false;
	public static boolean logConstantRemovals= false;
	public static boolean logAttributeRemovals= false;
	public static boolean logUnknownAttributes= false;

	void read(DataInputStream stream) throws IOException {
		magic= stream.readInt();
		minorVersion= stream.readShort();
		majorVersion= stream.readShort();
		constantPool= new ConstantPool();
		constantPool.read(stream);
		// The listener is added only after the whole pool has been read, and before any field or
		// method is built.
		constantPool.addListener(this);
		accessFlags= stream.readShort();
		classNameIndex= stream.readShort();
		superclassIndex= stream.readShort();
		// Counts are read unsigned, so a count word of 0xFFFF gives 65535 entries rather than a
		// negative array size.
		interfaceIndexes= new short[stream.readUnsignedShort()];
		for (int i= 0; i < interfaceIndexes.length; i++)
			interfaceIndexes[i]= stream.readShort();
		// The log line comes after the header indexes because getName needs both the pool and
		// classNameIndex already loaded.
		if (logClasses)
			getLog().println("*** reading class \"" + getName() + "\"");

		fields= new Field[stream.readUnsignedShort()];
		for (int i= 0; i < fields.length; i++) {
			// Each field gets a back-reference to this class before it reads its own bytes.
			fields[i]= new Field(this);
			fields[i].read(stream);
		}
		methods= new Method[stream.readUnsignedShort()];
		for (int i= 0; i < methods.length; i++) {
			methods[i]= new Method(this);
			methods[i].read(stream);
		}
		attributes= AttributeCollection.readAttributes(stream, this);
	}

	/**
	 * Counts are written from the current array lengths, so methods removed by
	 * removeUnnecessaryMethods are not counted.
	 */
	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(magic);
		stream.writeShort(minorVersion);
		stream.writeShort(majorVersion);
		constantPool.write(stream);
		stream.writeShort(accessFlags);
		stream.writeShort(classNameIndex);
		stream.writeShort(superclassIndex);
		stream.writeShort(interfaceIndexes.length);
		for (int i= 0; i < interfaceIndexes.length; i++)
			stream.writeShort(interfaceIndexes[i]);
		stream.writeShort(fields.length);
		for (int i= 0; i < fields.length; i++)
			fields[i].write(stream);
		stream.writeShort(methods.length);
		for (int i= 0; i < methods.length; i++)
			methods[i].write(stream);
		attributes.write(stream);
	}

	/**
	 * Adds one to counts[i] for each pool index i referenced directly here, so counts must be
	 * longer than the largest such index. Example: class name at 5, superclass at 7 and one
	 * interface at 5 give counts[5] += 2 and counts[7] += 1.
	 */
	public void refersToConstants(int[] counts) {
		counts[classNameIndex]++;
		counts[superclassIndex]++;
		for (int i= 0; i < interfaceIndexes.length; i++)
			counts[interfaceIndexes[i]]++;
	}

	/**
	 * Only the first matching header field is rewritten: if oldIndex equals classNameIndex, the
	 * superclass and interfaces keep that value. Within the interfaces, every slot equal to
	 * oldIndex is rewritten.
	 */
	private void changeConstantIndex(short oldIndex, short newIndex) {
		if (oldIndex == classNameIndex)
			classNameIndex= newIndex;
		else if (oldIndex == superclassIndex)
			superclassIndex= newIndex;
		else {
			for (int i= 0; i < interfaceIndexes.length; i++)
				if (oldIndex == interfaceIndexes[i])
					interfaceIndexes[i]= newIndex;
		}
	}

	/**
	 * The two arrays are parallel and applied pair by pair in order, so a value rewritten by one
	 * pair is still compared against the later pairs.
	 */
	public void changeConstantIndexes(short[] oldIndexes, short[] newIndexes) {
		for (int i= 0; i < oldIndexes.length; i++)
			changeConstantIndex(oldIndexes[i], newIndexes[i]);
	}

	public ConstantPool getConstantPool() {
		return constantPool;
	}

	public static Class readClass(DataInputStream stream) throws IOException {
		Class c= new Class();
		c.read(stream);
		return c;
	}

	/**
	 * The class-name index points at a class entry, so this cast relies on that entry's value
	 * already being resolved to its name string.
	 */
	public String getName() {
		return (String) getConstant(classNameIndex);
	}

	public String getSuperClassName() {
		return (String) getConstant(superclassIndex);
	}

	public String[] getInterfaceNames() {
		String[] names= new String[interfaceIndexes.length];
		for (int i= 0; i < names.length; i++)
			names[i]= (String) getConstant(interfaceIndexes[i]);
		return names;
	}

	/**
	 * Returns the pool entry's value: for string and class entries that is the name text once
	 * resolved, and for numeric entries a boxed number.
	 */
	public Object getConstant(int index) {
		return constantPool.getConstant(index).getValue();
	}

	public short getAccessFlags() {
		return accessFlags;
	}

	public Field[] getFields() {
		return fields;
	}

	/**
	 * index is a position in the fields array, not a pool index; a value out of range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Field getField(int index) {
		return fields[index];
	}

	/**
	 * Linear search returning the first field whose name and signature both match, or null when
	 * none does.
	 */
	public Field getField(String name, String signature) {
		for (int i= 0; i < fields.length; i++)
			if (fields[i].getName().equals(name) &&
				fields[i].getSignature().equals(signature))
				return fields[i];
		return null;
	}

	public Method[] getMethods() {
		return methods;
	}

	public Method getMethod(int index) {
		return methods[index];
	}

	public Method getMethod(String name, String signature) {
		for (int i= 0; i < methods.length; i++)
			if (methods[i].getName().equals(name) &&
				methods[i].getSignature().equals(signature))
				return methods[i];
		return null;
	}

	public AttributeCollection getAttributeCollection() {
		return attributes;
	}

	/**
	 * Attributes are removed before the pool's garbage entries are collected, so the collection
	 * sees the reduced set of references.
	 */
	public void strip() {
		if (logAttributeRemovals || logConstantRemovals)
			getLog().println("*** optimizing class \"" + getName() + "\"");

		removeUnnecessaryAttributes();
		getConstantPool().collectGarbageEntries();
	}

	private void removeUnnecessaryAttributes() {
		for (int i= 0; i < fields.length; i++)
			fields[i].removeUnnecessaryAttributes();
		for (int i= 0; i < methods.length; i++)
			methods[i].removeUnnecessaryAttributes();
		attributes.removeUnnecessaryAttributes();
	}

	/**
	 * Always prints the parent line to standard output, whatever the log flags say. The mapping
	 * from this class name to its superclass is stored only when the superclass lies under the
	 * generated package prefix.
	 */
	public void addSuper(Hashtable hashtable) {
		String superClassName= getSuperClassName();
		System.out.println("parent of " + getName() + " is " + superClassName);
			if (superClassName.startsWith("com/apple/mrj/macos/generated")) {
				hashtable.put(getName(), superClassName);
			}
	}
	
	/**
	 * First lets the pool add its own generated references to hashtable. Then each interface under
	 * the generated prefix is appended to referenced once, skipping names already present.
	 */
	public void addReferencedGenerated(Hashtable hashtable, Vector referenced) {
		
		getConstantPool().addReferencedGenerated(hashtable);
		

		for (int i= 0; i < interfaceIndexes.length; i++) {
			Constant constant= constantPool.get(interfaceIndexes[i]);
			if (constant instanceof Constant.Class) {
				// An interface entry is a class entry; its index leads to the string entry holding
				// the slash-separated name.
				short s= ((Constant.Class) constant).getIndex();
				String generatedName= (String) constantPool.get(s).getValue();
				if (generatedName.startsWith("com/apple/mrj/macos/generated") && !referenced.contains(generatedName)) referenced.addElement(generatedName);
			}
		}

	}

	/**
	 * A native method is kept when any entry of referencedGeneratedMethods starts with its name
	 * followed by "(", so overloads sharing a name get one decision. A non-native method is kept
	 * only on an exact name-plus-signature match, or when it is a constructor, a static
	 * initializer, getValue or getSize.
	 */
	public void removeUnnecessaryMethods(Vector referencedGeneratedMethods) {
		int numRemoved= 0;
		for (int i= 0; i < methods.length; i++) {
			String name= methods[i].getName();
			String signature= methods[i].getSignature();
			boolean isNativeMethod= (methods[i].getAccessFlags() & AccessFlags.ACC_NATIVE) != 0;
			if (isNativeMethod) {
				boolean found= false;
				for (Enumeration e= referencedGeneratedMethods.elements(); e.hasMoreElements();) {
					String s= (String) e.nextElement();
					if (s.startsWith(name + "(")) found= true;
				}
				if (found) {
						if (logAttributeRemovals)
							getLog().println("[leaving native method: " + name + " ]");
				} else {
						if (logAttributeRemovals)
							getLog().println("[removing unused native method: " + name + " ]");
							// A removed method is detached and stripped of its attributes, then
							// nulled so the compaction pass below skips it.
							methods[i].detach();
							methods[i].removeAttributes();
							methods[i]= null;
							numRemoved++;
				}
			}
			else if (!referencedGeneratedMethods.contains(name+signature) &&
					 !name.equals("<init>") && !name.equals("<clinit>") && !name.equals("getValue") && !name.equals("getSize")) {
						if (logAttributeRemovals)
							getLog().println("[removing unused method: " + name + " ]");
							methods[i].detach();
							methods[i].removeAttributes();
							methods[i]= null;
							numRemoved++;
			} else {
					if (logAttributeRemovals)
						getLog().println("[leaving method: " + name + " ]");
			}
		}
		// Compacts the surviving methods in their original order. Example: 5 methods with 2
		// removed give a 3-slot array, and assert_ checks that exactly 3 were copied.
		if (numRemoved != 0) {
			Method[] newList= new Method[methods.length - numRemoved];
			int index= 0;
			for (int i= 0; i < methods.length; i++)
				if (methods[i] != null)
					newList[index++]= methods[i];
			assert_(index == newList.length);
			methods= newList;
		}
	}

	public static void logTo(PrintStream stream) {
		log= stream;
	}

	/**
	 * On first use without logTo, falls back to standard output and keeps that choice.
	 */
	public static PrintStream getLog() {
		if (log == null)
			log= System.out;
		return log;
	}

	/**
	 * Throws an unchecked exception instead of using the language assert, so the check runs
	 * whatever the JVM assertion settings are.
	 */
	static void assert_(boolean expression) {
		if (!expression)
			throw new RuntimeException("assertion failure!");
	}
}
