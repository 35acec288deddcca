/*
 * Writes a readable text listing of each compiled Java class file it is given, in a ".jdump" file
 * next to the input. processFiles checks each name and calls dumpClassFile, which opens both
 * streams and hands them to a fresh Dumper. Dumper.dumpClass parses the class, records its package
 * name, then prints the package line, imports, class header, fields and methods; method bodies are
 * disassembled instruction by instruction. Printable type names depend on packageName, so that
 * field must be set before any name is formatted.
 */
package com.apple.mrj.tools.internal;

import com.apple.mrj.internal.metadata.AccessFlags;
import com.apple.mrj.internal.metadata.Attribute;
import com.apple.mrj.internal.metadata.ByteCodeIterator;
import com.apple.mrj.internal.metadata.ByteCodes;
import com.apple.mrj.internal.metadata.Constant;
import com.apple.mrj.internal.metadata.Field;
import com.apple.mrj.internal.metadata.Member;
import com.apple.mrj.internal.metadata.Method;
import com.apple.mrj.macos.toolbox.FSSpec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class ClassDumperTool extends DropletTool {
	/**
	 * When true, processFiles prints a timestamped line per file and a final "done" line.
	 */
	private boolean progress = true;
	
	private String generateOutputName(File file) {
		String name = file.getName();
	
		// Uses the last ".class", so "Foo.class" gives "Foo.jdump" and "a.class.class" gives
		// "a.class.jdump"; a name without ".class" is rejected.
		int index = name.lastIndexOf(".class");
		if (index == -1)
			throw new IllegalArgumentException("somehow got a bogus class file...");
	
		return (name.substring(0, index) + ".jdump");
	}

	private File generateOutputFile(File file)
		throws IOException
	{
		// The output goes into the input's directory; for a bare file name getParent is null and
		// the new File is just the output name.
		return new File(file.getParent(), generateOutputName(file));
	}

	/**
	 * Holds the state of a single dump, set at the start of dumpClass and read by every print
	 * helper, so each input file gets its own instance.
	 */
	class Dumper {
		private PrintWriter writer;
		private com.apple.mrj.internal.metadata.Class classFile;
		private String packageName;
		private String className;
		private String fullClassName;

		/**
		 * Removes one field descriptor from the front of sig, appends its printable type to v and
		 * returns the rest; "[[ILjava/lang/String;)V" adds "int[][]" and returns
		 * "Ljava/lang/String;)V".
		 */
		private String parseNextParameter(String sig, Vector v)
		{
			int dimensions = 0;
		
			while (sig.charAt(0) == '[') {
				dimensions++;
				sig = sig.substring(1);
			}
		
			// The leading '[' characters are already stripped here, so this yields only the
			// element type and the dimensions are appended below.
			String p = toTypeString(sig);
		
			if (sig.charAt(0) == 'L') {
				// Object types run up to their ';', while a primitive type is one character.
				sig = sig.substring(sig.indexOf(';') + 1);
			} else {
				sig = sig.substring(1);
			}
		
			while (dimensions-- > 0) {
				p += "[]";
			}
		
			v.addElement(p);
		
			return sig;
		}
	
		/**
		 * Requires the descriptor to start with '(' and keeps consuming parameters until ')', so
		 * "()V" gives an empty array; without a ')' charAt runs past the end and throws.
		 */
		private String[] parseParameters(String sig) {
			if (sig.charAt(0) != '(')
				throw new IllegalArgumentException("method signature does not start with parenthesis");
		
			sig = sig.substring(1);
		
			Vector v = new Vector();
		
			while (sig.charAt(0) != ')') {
				sig = parseNextParameter(sig, v);
			}
		
			String[] a = new String[v.size()];
		
			v.copyInto(a);
			return a;
		}
	
		/**
		 * Arrays recurse and add "[]" per level, and object types go through
		 * getClassPrintableName, so "[Ljava/lang/String;" becomes "String[]" only when the dumped
		 * class is itself in java.lang.
		 */
		private String toTypeString(String type) {
			char c = type.charAt(0);

			if (c == '[') {
				return toTypeString(type.substring(1)) + "[]";
			} else if (c == 'L') {
				String s = type.substring(1, type.indexOf(';'));
			
				return getClassPrintableName(s);
			} else {
				return toTypeString(c);
			}
		}

		/**
		 * Maps the primitive descriptor letters, plus 'V' for return types; any other letter
		 * throws IllegalArgumentException.
		 */
		private String toTypeString(char c) {
			switch (c) {
			case 'B': return "byte";
			case 'C': return "char";
			case 'D': return "double";
			case 'F': return "float";
			case 'I': return "int";
			case 'J': return "long";
			case 'S': return "short";
			case 'Z': return "boolean";
			case 'V': return "void";
			default:
				throw new IllegalArgumentException("bad type: '" + c + "'");
			}
		}

		private void dumpClassField(Field f)
			throws IOException
		{
			writer.print("\t");
			writer.print(AccessFlags.toString(f.getAccessFlags()));
			writer.print(toTypeString(f.getSignature()) + " ");
			writer.print(f.getName());

			// static final fields may carry a constant value
			if ((f.getAccessFlags() & (AccessFlags.ACC_STATIC | AccessFlags.ACC_FINAL)) == (AccessFlags.ACC_STATIC | AccessFlags.ACC_FINAL)) {
				// The attribute holds a constant-pool index, and the value printed is that pool
				// entry's getValue.
				Attribute a = f.getAttributeCollection().getAttribute("ConstantValue");
				if (a != null) {
					Attribute.ConstantValue v = (Attribute.ConstantValue) a;
					int i = v.getValueIndex();
				
					writer.print(" = " + classFile.getConstantPool().getConstant(i).getValue());
				}
			}

			writer.println(";");
		}
	
		private void disassembleByteCode(Attribute.Code attr) throws IOException {
			byte[] b = attr.getByteCode();

			// advance moves it.pc to the start of each instruction in turn, so every operand
			// offset below is relative to the opcode byte.
			for (ByteCodeIterator it = new ByteCodeIterator(b); it.advance(); ) {
				writer.print("\t\t0x" + Integer.toHexString(it.pc) + ":\t");

				String opcode = ByteCodes.getOpcodeName(b, it.pc);
				writer.print(opcode);
			
				// Pads from the name length rounded down to a multiple of 4 up to 20:
				// "invokevirtual" (13) starts at 12 and gets 2 tabs, "nop" (3) starts at 0 and
				// gets 5.
				for (int i = opcode.length(), n = i - i % 4; n < 20; n += 4) {
					writer.print("\t");
				}

				if (ByteCodes.hasConstantPoolReference(b, it.pc)) {
					int n = ByteCodes.getConstantPoolReference(b, it.pc);
					Constant c = classFile.getConstantPool().getConstant(n);
				
					// A member reference is resolved through its class entry and a NameAndType
					// entry into the owning class, member name and descriptor.
					if (c instanceof Constant.Memberref) {
						Constant.Memberref m = (Constant.Memberref) c;
	
						Constant cls = classFile.getConstantPool().getConstant(m.getClassIndex());
						Constant.NameAndType nt = (Constant.NameAndType) classFile.getConstantPool().getConstant(m.getNameAndTypeIndex());
						Constant name = classFile.getConstantPool().getConstant(nt.getNameIndex());
						Constant sig = classFile.getConstantPool().getConstant(nt.getSignatureIndex());
					
						writer.print(cls.getValue() + "." + name.getValue());
					
						// Field references print only owner.name, while method references append
						// the descriptor, e.g. "(I)V".
						if (!(c instanceof Constant.Fieldref))
							writer.print(sig.getValue());
					} else if (c instanceof Constant.String) {
						writer.print("\"" + c.getValue() + "\"");
					} else {
						writer.print(c.getValue());
					}

					// Some opcodes have more unsigned bytes following the index.
					// Print those as well.
					int opcodeNum = b[it.pc] & 0xff;
				
					// For these two opcodes the byte after the 2-byte index is the interface
					// argument count or the number of array dimensions.
					if (opcodeNum == 0xb9 || opcodeNum == 0xc5) // OPC_INVOKEINTERFACE or OPC_MULTIANEWARRAY
						writer.print(", " + b[it.pc + 3]);
				} else {
					// b[it.pc] is a signed byte, so opcodes above 0x7f need the (byte) casts in
					// the case labels.
					switch (b[it.pc]) {
					// increment instruction
					case (byte) 0x84: // OPC_IINC
						// iinc takes an unsigned local index followed by a signed constant
						// increment.
						writer.print("" + ByteCodes.getUnsignedByte(b, it.pc + 1) + ", " + ByteCodes.getSignedByte(b, it.pc + 2));
						break;

					// byte instructions
					case (byte) 0xa9: // OPC_RET
					case 0x15: // OPC_ILOAD
					case 0x16: // OPC_LLOAD
					case 0x17: // OPC_FLOAD
					case 0x18: // OPC_DLOAD
					case 0x19: // OPC_ALOAD
					case 0x36: // OPC_ISTORE
					case 0x37: // OPC_LSTORE
					case 0x38: // OPC_FSTORE
					case 0x39: // OPC_DSTORE
					case 0x3a: // OPC_ASTORE
						// As a special case, 'wide' prefixes some opcodes.
						writer.print("" + ByteCodes.getUnsignedByte(b, it.pc + 1));
						break;

					// unsigned byte instructions
					case (byte) 0xbc: // OPC_NEWARRAY
						{
							// These are the JVM newarray type codes 4 to 11; any other code prints
							// only "[]".
							switch (ByteCodes.getUnsignedByte(b, it.pc + 1)) {
							case 4: writer.print("boolean"); break;
							case 5: writer.print("char"); break;
							case 6: writer.print("float"); break;
							case 7: writer.print("double"); break;
							case 8: writer.print("byte"); break;
							case 9: writer.print("short"); break;
							case 10: writer.print("int"); break;
							case 11: writer.print("long"); break;
							}
							writer.print("[]");
						}
						break;
						
					// signed byte instructions
					case 0x10: // OPC_BIPUSH
						writer.print("" + ByteCodes.getSignedByte(b, it.pc + 1));
						break;
				
					// relative short instructions
					case (byte) 0x99: // OPC_IFEQ
					case (byte) 0x9a: // OPC_IFNE
					case (byte) 0x9b: // OPC_IFLT
					case (byte) 0x9c: // OPC_IFGE
					case (byte) 0x9d: // OPC_IFGT
					case (byte) 0x9e: // OPC_IFLE
					case (byte) 0x9f: // OPC_IF_ICMPEQ
					case (byte) 0xa0: // OPC_IF_ICMPNE
					case (byte) 0xa1: // OPC_IF_ICMPLT
					case (byte) 0xa2: // OPC_IF_ICMPGE
					case (byte) 0xa3: // OPC_IF_ICMPGT
					case (byte) 0xa4: // OPC_IF_ICMPLE
					case (byte) 0xa5: // OPC_IF_ACMPEQ
					case (byte) 0xa6: // OPC_IF_ACMPNE
					case (byte) 0xa7: // OPC_GOTO
					case (byte) 0xa8: // OPC_JSR
					case (byte) 0xc6: // OPC_IFNULL
					case (byte) 0xc7: // OPC_IFNONNULL
						// The target is absolute: the signed 16-bit offset is added to the
						// branch's own pc, so pc 0x10 with offset -8 prints 0x8.
						writer.print("0x" + Integer.toHexString(it.pc + ByteCodes.getShort(b, it.pc + 1)));
						break;
				
					// signed short instructions
					case 0x11: // OPC_SIPUSH
						writer.print("" + ByteCodes.getShort(b, it.pc + 1));
						break;
				
					// unsigned short instructions
					case (byte) 0xd1: // OPC_LDC_QUAD
						writer.print("" + ByteCodes.getUnsignedShort(b, it.pc + 1));
						break;

					// wide instructions
					case (byte) 0xc4: // OPC_WIDE
						// wide iinc has a 2-byte index at pc+2 and a signed 2-byte increment at
						// pc+4; the other widened opcodes carry only the 2-byte index.
						if (b[it.pc + 1] == (byte)0x84) { // OPC_IINC
							writer.print("" + ByteCodes.getUnsignedShort(b, it.pc + 2) + ", " + ByteCodes.getShort(b, it.pc + 4));
						} else {
							// As a special case, 'wide' prefixes some opcodes.
							writer.print("" + ByteCodes.getUnsignedShort(b, it.pc + 2));
						}
						break;

					// relative int instruction
					case (byte) 0xc8: // OPC_GOTO_W
					case (byte) 0xc9: // OPC_JSR_W
						// Same as the short branches but with a signed 32-bit offset.
						writer.print("0x" + Integer.toHexString(it.pc + ByteCodes.getInt(b, it.pc + 1)));
						break;

					// special instructions
					case (byte) 0xab: // OPC_LOOKUPSWITCH
					case (byte) 0xaa: // OPC_TABLESWITCH
						{
							// Switch operands start at the next 4-byte boundary after the opcode,
							// skipping 0 to 3 padding bytes: pc 4 gives 8 and pc 5 gives 8.
							int paddedPC = (it.pc + 4) & ~3;
							int n = ByteCodes.getInt(b, paddedPC);
							paddedPC += 4;
							writer.print("default 0x" + Integer.toHexString(it.pc + n));

							switch (b[it.pc]) {
							case (byte) 0xaa: // OPC_TABLESWITCH
								int lo = ByteCodes.getInt(b, paddedPC);
								paddedPC += 4;

								int hi = ByteCodes.getInt(b, paddedPC);
								paddedPC += 4;
							
								writer.print(", from " + lo + " to " + hi + ":");
							
								// tableswitch has one 4-byte offset for each value from lo to hi
								// inclusive, so lo 1 and hi 3 read three entries.
								for (int i = lo; i <= hi; i++) {
									writer.println();
									writer.print("\t\t\t\tcase " + i + ":\t0x" + Integer.toHexString(it.pc + ByteCodes.getInt(b, paddedPC)));
									paddedPC += 4;
								}
								break;
							case (byte) 0xab: // OPC_LOOKUPSWITCH
								// lookupswitch stores n pairs of 8 bytes, a match value then its
								// offset, and every offset is relative to the switch's pc.
								n = ByteCodes.getInt(b, paddedPC);
								paddedPC += 4;
								writer.print(", " + n + " entries:");
								for (int i = 0; i < n; i++) {
									writer.println();
									writer.print("\t\t\t\tcase " + ByteCodes.getInt(b, paddedPC) + ":\t0x" + Integer.toHexString(it.pc + ByteCodes.getInt(b, paddedPC + 4)));
									paddedPC += 8;
								}
								break;
							}
						}
						break;
					}
				}

				writer.println();
			}

			// Handlers are listed after the instructions; a catch type of 0 catches everything and
			// prints as "any", while any other value is a constant-pool index.
			Attribute.Code.ExceptionHandler[] handlers = attr.getExceptionHandlers();
			if (handlers.length == 0) return;

			writer.println("\t\t\texception handlers (" + handlers.length + ")");
			for (int i = 0; i < handlers.length; i++) {
				writer.print("\t\t\t\tfrom: 0x" + Integer.toHexString(handlers[i].start));
				writer.print(", to: 0x" + Integer.toHexString(handlers[i].end));
				writer.print(", handler: 0x" + Integer.toHexString(handlers[i].handler));
				writer.println(", type: \"" + (handlers[i].type == 0 ? "any" : classFile.getConstantPool().getConstant(handlers[i].type).getValue()) + "\"");
			}
		}	

		private void dumpClassMethod(Method m)
			throws IOException
		{
			String sig = m.getSignature();
			// The return type is whatever follows the last ')', e.g. "V" in "(I)V".
			String retType = sig.substring(sig.lastIndexOf(')') + 1);
			String[] parms = parseParameters(sig);

			// Puts a blank line before every method except the first one of a class that has no
			// fields, which relies on fields being dumped before methods.
			if (classFile.getFields().length > 0 || m != classFile.getMethods()[0])
				writer.println();

			writer.print("\t");

			// The static initializer prints as a bare "static" block, and constructors print under
			// the class's printable name in place of "<init>".
			if (!m.getName().equals("<clinit>")) {
				writer.print(AccessFlags.toString(m.getAccessFlags()));

				if (m.getName().equals("<init>")) {
					writer.print(getClassPrintableName(classFile.getName()) + "(");
				} else {
					writer.print(toTypeString(retType) + " ");
					writer.print(m.getName() + "(");
				}

				for (int i = 0; i < parms.length; i++) {
					writer.print(parms[i]);
					if (i + 1 < parms.length)
						writer.print(", ");
				}

				writer.print(")");
			} else {
				writer.print("static");
			}

			// native methods have no body
			if ((m.getAccessFlags() & AccessFlags.ACC_NATIVE) != 0) {
				writer.println(";");
			} else {
				writer.println(" {");

				// A method without a Code attribute gets an empty body.
				Attribute attr = m.getAttributeCollection().getAttribute("Code");
				if (attr != null) disassembleByteCode((Attribute.Code) attr);

				writer.println("\t}");
			}
		}

		private void dumpClassMember(Member member)
			throws IOException
		{
			if (member instanceof Method) {
				dumpClassMethod((Method) member);
			} else {
				dumpClassField((Field) member);
			}
		}

		private void dumpClassMembers(Member[] members)
			throws IOException
		{
			for (int i = 0; i < members.length; i++) {
				// A Deprecated attribute on a member becomes a javadoc tag on the line above it.
				if (members[i].getAttributeCollection().getAttribute("Deprecated") != null)
					writer.println("\t/** @deprecated */");
				dumpClassMember(members[i]);
			}
		}
	
		private String getClassPackageName(String className)
		{
			// Returns null for a class in the default package; slashes become dots first, so
			// "com/x/A" gives "com.x".
			String pkgName = null;

			className = className.replace('/', '.');
		
			int idx = className.lastIndexOf('.');
			if (idx != -1) {
				pkgName = className.substring(0, idx);
			}
		
			return pkgName;
		}
	
		private String getClassPrintableName(String className)
		{
			className = className.replace('/', '.');
			String pkgName = getClassPackageName(className);

			// Only names in the dumped class's own package are shortened: dumping com.x.A,
			// "com/x/B" prints "B" but "java/lang/String" stays fully qualified.
			if (pkgName != null && pkgName.equals(packageName)) {
				className = className.substring(pkgName.length() + 1);
			}
		
			return className.replace('/', '.');
		}
	
		public void dumpClass(InputStream in, OutputStream out)
			throws IOException
		{
			boolean flag;
		
			flag = false;
		
			// The writer is flushed at the end but never closed; closing the underlying stream is
			// left to the caller.
			writer = new PrintWriter(new OutputStreamWriter(out));

			// read entire class file into memory as a com.apple.mrj.internal.metadata.Class object
			classFile = com.apple.mrj.internal.metadata.Class.readClass(new DataInputStream(in));

			// get some handy information for use later on
			fullClassName = classFile.getName().replace('/', '.');
			// packageName has to be assigned before the next call, because getClassPrintableName
			// compares against it and this is what reduces className to the simple name.
			packageName = getClassPackageName(fullClassName);
			className = getClassPrintableName(fullClassName);
		
			if (packageName != null) {
				writer.println();
				writer.println("package " + packageName + ";");
			}

			// output import statements
			for (Enumeration con = classFile.getConstantPool().getConstants(); con.hasMoreElements(); ) {
				Constant c = (Constant) con.nextElement();
			
				if (c instanceof Constant.Class) {
					String importName = ((String) c.getValue()).replace('/', '.');
					int idx = importName.lastIndexOf('.');

					if (idx != -1 && importName.substring(0, idx).equals("java.lang")
					||  importName.equals(fullClassName))
						continue;
					
					// flag makes sure the blank line appears once, before the first import only.
					if (!flag) {
						writer.println();
						flag = true;
					}
					
					writer.println("import " + importName + ";");
				}
			}

			// output class tag
			if (classFile.getAttributeCollection().getAttribute("Deprecated") != null)
				writer.println("\t/** @deprecated */");
		
			writer.println();
			writer.println();

			// output class name
			writer.print(AccessFlags.toString(classFile.getAccessFlags(), true));

			// 0x200 marks an interface
			if ((classFile.getAccessFlags() & AccessFlags.ACC_INTERFACE) != 0) {
				writer.print("interface ");
			} else {
				writer.print("class ");
			}
		
			writer.print(className + " ");

			String superName = getClassPrintableName(classFile.getSuperClassName());
			// The superclass is printed only when its printable name differs from
			// "java.lang.Object".
			if (!superName.equals("java.lang.Object")) {
				writer.print("extends " + superName + " ");
			}

			String[] interfaceNames = classFile.getInterfaceNames();
			if (interfaceNames.length != 0) {
				writer.print("implements ");
				for (int i = 0; i < interfaceNames.length; i++) {
					writer.print(getClassPrintableName(interfaceNames[i]));
					if (i + 1 != interfaceNames.length)
						writer.print(",");
					writer.print(" ");
				}
			}

			writer.println("{");

			// dump the fields and methods out
			dumpClassMembers(classFile.getFields());
			dumpClassMembers(classFile.getMethods());

			writer.println("}");
			writer.println();

			// Flushing is required here because the PrintWriter buffers its output and the caller
			// closes the byte stream directly.
			writer.flush();		
		}
	} // class Dumper

	private void dumpClassFile(File inputFile)
		throws IOException
	{
		File outputFile = generateOutputFile(inputFile);
		InputStream in = new BufferedInputStream(new FileInputStream(inputFile));
		OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
	
		(new Dumper()).dumpClass(in, out);
	
		in.close();
		out.close();

		FSSpec.syncTypeAndCreator(inputFile, outputFile);
		FSSpec.setType(outputFile, "TEXT");
	}
	
	/**
	 * Names not ending in ".class" are reported and skipped; because the try surrounds the loop,
	 * the first exception ends the rest of the batch and only its stack trace is printed.
	 */
	protected void processFiles(File[] files) {
		try {
			for (int i = 0; i < files.length; i++) {
				String name = files[i].getName();
				if (progress)
					System.out.println("processing " + name + " at " + new Date() + "...");
				if (name.endsWith(".class")) {
					dumpClassFile(files[i]);
				} else {
					System.err.println("ignoring file of unrecognized type: " + name);
				}
			}
			if (progress)
				System.out.println("done at " + new Date() + ".");
		} catch (Exception ex) {
			System.err.println("caught an exception: " + ex);
			ex.printStackTrace(System.err);
		}
	}
	
	public static void main(String[] args) {
		(new ClassDumperTool()).execute(args);
	}
}
