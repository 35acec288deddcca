/*
 * Holds a class file's constant pool as an array indexed from 1, reads and writes it, and removes
 * entries nothing refers to. read pads slot 0 and the slot after each Double or Long with a shared
 * placeholder, then initializes every entry and registers it as a listener. Listeners, members
 * included, report the indexes they use through refersToConstants. collectGarbageEntries drops
 * unused entries, compacts the array and sends each listener the index moves through
 * changeConstantIndexes.
 */
package com.apple.mrj.internal.metadata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConstantPool 
{
	/**
	 * Slot i holds pool index i, with DUMMY in slot 0 and after each wide entry; slots are briefly
	 * null inside collectGarbageEntries until compaction.
	 */
	private Constant constants[];
	
	private static boolean isWideConstant( Constant constant ) {
		return(
			constant instanceof Constant.Double	||
			constant instanceof Constant.Long	);
	}
	
	/*
		Wide constants take up two slots in the pool; the slot following
		them is filled with a dummy object.  This makes for easier processing below.
	*/
	
	private static Constant DUMMY = new Constant() {
		// The placeholder reads and writes nothing, so write emits no bytes for the padded second
		// slot of a wide constant.
		void read(DataInputStream in) throws IOException {}
		void write(DataOutputStream out) throws IOException {}
	};
		
	void read( DataInputStream in ) throws IOException {
		// The count is the array length, so a count of 5 gives entries at slots 1 to 4.
		int constantpoolCount = in.readUnsignedShort();
		constants = new Constant[constantpoolCount] ;
		
		constants[0] = DUMMY;
		// remember, first constant is 1, not 0!
		for( int i = 1; i < constantpoolCount; i++ ) {
			constants[i] = Constant.readConstant( in );
			// Incrementing i consumes the extra slot: a Long read into slot 3 puts DUMMY in 4, and
			// the next entry goes into 5.
			if( isWideConstant( constants[i] ) )
				constants[++i] = DUMMY;
		}

		// A second pass, so every entry is initialized only after the whole array is filled; slot
		// 0 and padding are included, and addListener skips DUMMY.
		for( int i = 0; i < constants.length; i++ ) {
			constants[i].initialize( this );
			addListener( constants[i] );
		}
	}
	
	void write( DataOutputStream out ) throws IOException {
		out.writeShort(constants.length);
		
		// remember, first constant is 1, not 0!
		for( int i = 1; i < constants.length; i++ )
			constants[i].write( out );
	}
	
	/**
	 * Maps a class name to a Vector of member strings, creating the Vector on first use and
	 * ignoring a member already present.
	 */
	private void addGenerated(Hashtable names, String cl, String member) {
		Vector m = (Vector) names.get(cl);
		if (m == null) {
			m = new Vector();
			names.put(cl, m);
		}

		if (! m.contains(member))
			m.addElement(member);
	}
	
	/**
	 * Resolves each member reference's class, name and descriptor through the pool, records name
	 * plus descriptor for classes in the generated package, and records "<init>" for each
	 * generated class named inside the descriptor.
	 */
	public void addReferencedGenerated(Hashtable names) {
		for( int i = 1; i < constants.length; i++ ) {
			if( constants[i] instanceof Constant.Memberref ) {
				Constant.Memberref memberref = (Constant.Memberref) constants[i];
				short classindex = memberref.getClassIndex();
				String classname = (String) constants[classindex].getValue();

				short nameandtypeindex = memberref.getNameAndTypeIndex();
				Constant.NameAndType nameandtype =
					(Constant.NameAndType) constants[nameandtypeindex].getValue();
				short nameindex = nameandtype.getNameIndex();
				String name = (String) constants[nameindex].getValue();
				short descriptorindex = nameandtype.getSignatureIndex();
				String descriptor = (String) constants[descriptorindex].getValue();
	
				if (classname.startsWith("com/apple/mrj/macos/generated/")) {
					addGenerated(names, classname, name + descriptor);
				}

				/*
					Whether or not the class is generated, inspect the signature for
					references to generated classes.
				*/
				
				String gen = "Lcom/apple/mrj/macos/generated/";
				int z = descriptor.indexOf(gen);
				while (z != -1) {
					/*
						We detected a signature, check for generated references.
					*/
					
					int y = descriptor.indexOf(';', z + gen.length());
					// Starting at z + 1 drops the leading L, so
					// "(Lcom/apple/mrj/macos/generated/Foo;)V" yields
					// "com/apple/mrj/macos/generated/Foo", the same form as classname.
					String cl = descriptor.substring(z + 1, y);
					addGenerated(names, cl, "<init>");
					
					// Resuming at the semicolon lets several generated types in one descriptor
					// each be found.
					z = descriptor.indexOf(gen, y);
				}
			}
		}
	}
	
	public void search() {
		for( int i = 1; i < constants.length; i++ ) {
			if( constants[i] instanceof Constant.Methodref ) {
				Constant.Memberref memberref = (Constant.Methodref) constants[i];
				short classindex = memberref.getClassIndex();
				String classname = (String) constants[classindex].getValue();

				short nameandtypeindex = memberref.getNameAndTypeIndex();
				Constant.NameAndType nameandtype =
					(Constant.NameAndType) constants[nameandtypeindex].getValue();
				short nameindex = nameandtype.getNameIndex();
				String name = (String) constants[nameindex].getValue();
				
				Class.getLog().println( "references to "+classname+"."+name );
			}
		}
	}
	
	public Constant get(short i) {
		return constants[i];
	}
	
	/**
	 * Each listener increments refs at the indexes it uses, so a zero count means no listener uses
	 * that slot.
	 */
	private int[] checkForReferences() {
		int[] refs = new int[constants.length];
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			ConstantPoolListener l = (ConstantPoolListener) e.nextElement();
			l.refersToConstants(refs);
		}
		
		return refs;
	}
	
	private void changeConstantIndexes(short[] from, short[] to) {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			ConstantPoolListener l = (ConstantPoolListener) e.nextElement();
			l.changeConstantIndexes(from, to);
		}
	}
	
	/**
	 * Repeats until a pass removes nothing, since removing an entry also unregisters it and can
	 * leave entries only it referred to unreferenced.
	 */
	void collectGarbageEntries() {
		boolean changed;
		do {
			changed = false;
			
			int[] refs = checkForReferences();
			
			for (short i = 1; i < constants.length; ++i) {
				if( constants[i] == DUMMY ) {
					Class.assert_( refs[i] == 0 );
				}
				else if (refs[i] == 0) {
					if( Class.logConstantRemovals )
						Class.getLog().println( "[removing unreferenced constant "
							+"pool entry #"+i+": "+constants[i]+"]" );
					
					if (isWideConstant(constants[i])) {
						// Wide constants have an empty placeholder after them of course.
						Class.assert_( refs[i+1] == 0 );	
						// Nulling the padding slot too lets compactPool drop both indexes of the
						// wide entry.
						constants[i+1] = null;
					}
					
					// Unregistering keeps the removed entry's own references out of the next
					// count.
					removeListener( constants[i] );
					constants[i] = null;
					changed = true;
				}
			}
			
			if (changed)
				compactPool();
		} while (changed);
	}
	
	/**
	 * Drops null slots and shifts the rest down, recording moved indexes: with entries at 1 to 4
	 * and slot 2 removed, 3 moves to 2 and 4 to 3.
	 */
	private void compactPool() {
		int removed = 0;
		
		for (short i = 1; i < constants.length; ++i) {
			if (constants[i] == null)
				++removed;
		}
		
		Constant[] newConstants = new Constant[constants.length - removed];
		short[] fromIndeces = new short[newConstants.length];
		short[] toIndeces = new short[newConstants.length];
		
		int idx = 0;
		short index = 1;
		for (short i = 1; i < constants.length; ++i) {
			if (constants[i] == null) continue;
			
			if (index != i) {
				fromIndeces[idx] = i;
				toIndeces[idx++] = index;
			}
			
			newConstants[index++] = constants[i];
		}
		
		constants = newConstants;
		
		// Listeners are called only when some entry moved, with arrays trimmed to the pairs
		// recorded.
		if (idx != 0) {
			// Lists of the appropriate size
			short[] fromSizedIndeces = new short[idx];
			short[] toSizedIndeces = new short[idx];
			System.arraycopy(fromIndeces, 0, fromSizedIndeces, 0, idx);
			System.arraycopy(toIndeces, 0, toSizedIndeces, 0, idx);
			
			changeConstantIndexes(fromSizedIndeces, toSizedIndeces);
		}
	}
	
	/**
		Objects that refer to constants in this pool and are told when
		constant indexes change.
	*/
	
	private Vector listeners = new Vector();
	
	void addListener( ConstantPoolListener l ) {
		// DUMMY fills every padding slot, so it is kept out of the listener list.
		if( l != DUMMY )
			listeners.addElement( l );
	}
	
	void removeListener( ConstantPoolListener l ) {
		if( l != DUMMY )
			listeners.removeElement( l );
	}
	
	/**
	 * For each slot, clears refs[i] before asking each listener, so a nonzero count shows that
	 * this one listener uses the entry.
	 */
	public void logListeners() {
		Class.getLog().println( "Begin listeners" );
	
		int[] refs = new int[constants.length];
		
		for (int i = 1; i < constants.length; i++) {
		
			Class.getLog().println( "constant #"+i+": "+constants[i] );
			
			Enumeration e = listeners.elements();
			while( e.hasMoreElements() ) {
				ConstantPoolListener l = (ConstantPoolListener) e.nextElement();
				
				refs[i] = 0;
				l.refersToConstants( refs );
				if( refs[i] != 0 ) {
					Class.getLog().println( " used by "+l );
					}
				}
			}
		
		Class.getLog().println( "End listeners" );
		}
	
	public Constant getConstant( int index ) {
		return constants[index];
		}
		
	/**
	 * Starts at slot 0 and includes padding slots, reading the current array on each call.
	 */
	public Enumeration getConstants() {
		return new Enumeration() {
			private int index = 0;
			
			public boolean hasMoreElements() {
				return index < constants.length;
				}
				
			public Object nextElement() {
				return constants[index++];
				}
			};
	}
	
	}
