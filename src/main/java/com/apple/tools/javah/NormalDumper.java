package com.apple.tools.javah;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;

class NormalDumper extends Dumper {

public NormalDumper() {
	super();
}

public void doDump(PrintWriter writer, String className) {
	startBoilerplate(writer, className);
	writeDataMemberForwardDeclarations(writer);
	writeStructDeclaration(writer, className);
	middleBoilerplate(writer);
	writeForwardDeclarations(writer);
	writePrototypesOfNativeMethods(writer, className);
	endBoilerplate(writer);
}

// Go through the fields and look for object types that are not
// arrays.  If any are found, make a forward declaration
// of them
protected void writeDataMemberForwardDeclarations(PrintWriter writer) {
	Field [] fields = fClass.getDeclaredFields();
	Vector fieldTypes = new Vector();
	
	for (int i = 0; i < fields.length; ++i) {
		Class fieldClass = fields[i].getType();
		
		//check to see if it is a primitive
		if (!isPrimitive(fieldClass)) {
			//check to see if it is in the vector
			if (!fieldTypes.contains(fieldClass.getName())) {
				//check to see if it is an array
				if (!fieldClass.isArray())
					//add it to the vector
					fieldTypes.addElement(fieldClass.getName());
			}
		}
	}
	
	Enumeration e = fieldTypes.elements();
	while (e.hasMoreElements()) {
		writer.println("struct H" + mangle((String)e.nextElement()) + ";");
	}
	writer.println();
	
	writer.println("#pragma pack(4)");
	writer.println();
}

protected void writeStructDeclaration(PrintWriter writer,
			String className) {
	String tab = "    ";
	writer.println("typedef struct Class" + mangle(className) + " {");
	try {

		// Instance fields only, superclass fields first
		Vector instanceFields = new Vector();
		for (Class c = fClass; c != null; c = c.getSuperclass()) {
			Field [] declared = c.getDeclaredFields();
			for (int j = declared.length - 1; j >= 0; --j)
				if (!Modifier.isStatic(declared[j].getModifiers()))
					instanceFields.insertElementAt(declared[j], 0);
		}
		Field [] fields = new Field[instanceFields.size()];
		instanceFields.copyInto(fields);
			
		if (fields.length == 0)
			writer.println(tab + "char PAD; /* ANSI C requires structures to have at least one member */");
		
		for (int i = 0; i < fields.length; ++i) {
			//write out the member fields
			Field field = fields[i];
			
			// Short fields are stored as longs
			if (field.getType().getName().equals("short")) {
				writer.println(tab +  "/* short */ long " + field.getName() + ";");
			} else {
				writer.println(tab + mapToCType(field.getType()) + " " + field.getName() + ";");
			}
		}
	} catch (SecurityException se) {
		System.err.println("Error: Security exception while getting fields of " + className);
		System.err.println();
		throw se;
	}
		
	writer.println("} Class" + mangle(className) + ";");
	
	writer.println("HandleTo(" + mangle(className) + ");");
}

// Write out the forward declaration of all the java objects 
// used as parameters and return types in the native methods.
// No primitives or arrays are forward declared
protected void writeForwardDeclarations(PrintWriter writer) {
	Method[] methods = fClass.getDeclaredMethods();
	Vector methodTypes = new Vector();
	
	for (int i = 0; i < methods.length; ++i) {
		Method mthd = methods[i];
		
		//check for native
		if (!Modifier.isNative(mthd.getModifiers()))
			continue;
		
		Class[] params = mthd.getParameterTypes();
		Class returnedType = mthd.getReturnType();

		//check for object and not already caught
		if (!isPrimitive(returnedType)) {
			if (!methodTypes.contains(returnedType.getName())) {
				if (!returnedType.isArray())
					methodTypes.addElement(returnedType.getName());
			}
		}
			
		for (int j = 0; j < params.length; ++j) {
			Class current = params[j];
			
			if (!isPrimitive(current)) {
				if (!methodTypes.contains(current.getName())) {
					if (!current.isArray())
						methodTypes.addElement(current.getName());
				}
			}
		}
	}
	
	Enumeration e = methodTypes.elements();
	while (e.hasMoreElements()) {
		writer.println("struct H" + mangle((String)e.nextElement()) + ";");
	}
}

protected void writePrototypesOfNativeMethods(PrintWriter writer, String className) {
	try {
		Method[] methods = fClass.getDeclaredMethods();
		
		for (int i = 0; i < methods.length; ++i) {
			Method method = methods[i];
			
			//check if this is a native
			if (!Modifier.isNative(method.getModifiers()))
				continue;
			
			// Write out the return Type, Method Name, Class name, Parameter list
			writer.print("extern ");

			writer.print(mapToCType(method.getReturnType()) + " ");
			writer.print(mangle(className) + "_" + method.getName());
			writer.print("(struct H" + mangle(className) + " *");
			writeParameters(writer, method);
			writer.println(");");
		}
	} catch (SecurityException se) {
		System.err.println("Error:  Security violation.");
		throw se;
	}
}

protected void writeParameters(PrintWriter writer, Method method) {
	Class[] params = method.getParameterTypes();
	
	for (int i = 0; i < params.length; ++i)
		writer.print("," + mapToCType(params[i]));
}

protected String mapToCType(Class type) {
	String cType = ""; 
	cType = type.getName();
	
	String className = "";
	
	if (isPrimitive(type)) {
		if (cType.equals("int")) 
			cType = "long";
		else if (cType.equals("long")) 
			cType = "int64_t";
		else if (cType.equals("char")) 
			cType = "/* char */ short";
		else if (cType.equals("boolean")) 
			cType = "/*boolean*/ long";
	} else if (type.isArray()) {
		Class arrayType = type.getComponentType();
		String arrayTypeName = arrayType.getName();
		
		if (arrayType.isArray())
			cType = "HArrayOfArray *";
		else if (arrayTypeName.equals("short"))
			cType = "HArrayOfShort *";
		else if (arrayTypeName.equals("int"))
			cType = "HArrayOfInt *";
		else if (arrayTypeName.equals("long"))
			cType = "HArrayOfLong *";
		else if (arrayTypeName.equals("boolean"))
			cType = "HArrayOfInt *";
		else if (arrayTypeName.equals("char"))
			cType = "HArrayOfChar *";
		else if (arrayTypeName.equals("float"))
			cType = "HArrayOfFloat *";
		else if (arrayTypeName.equals("double"))
			cType = "HArrayOfDouble *";
		else if (arrayTypeName.equals("byte"))
			cType = "HArrayOfByte *";
		else
			cType = "HArrayOfObject *";
	} else {
		cType = "struct H" + mangle(cType) + " *";
	}
	
	return cType;
}

// Go through all methods and see if any one of them is native
protected boolean hasNativeMethods(Class targetClass) {
	Method[] methods = targetClass.getDeclaredMethods();
	boolean foundNative = false;

	for (int i = 0; i < methods.length && !foundNative; ++i)
		if (Modifier.isNative(methods[i].getModifiers()))
			foundNative = true;
		
	return foundNative;
}

// Write out the doily around the structs
protected void startBoilerplate(PrintWriter writer, String className) {
	writer.println("/* DO NOT EDIT THIS FILE - it is machine generated */");
	writer.println("#include <native.h>");
	
	writer.println("/* Header for class " + mangle(className) + " */");
	writer.println();
	
	writer.println("#ifndef _Included_" + mangle(className));
	writer.println("#define _Included_" + mangle(className));
}

protected void middleBoilerplate(PrintWriter writer) {
	writer.println();
	writer.println("#pragma pack()");
	writer.println();
	writer.println("#ifdef __cplusplus");
	writer.println("extern \"C\" {");
	writer.println("#endif");
}

protected void endBoilerplate(PrintWriter writer) {
	writer.println("#ifdef __cplusplus");
	writer.println("}");
	writer.println("#endif");
	writer.println("#endif");
}
}
