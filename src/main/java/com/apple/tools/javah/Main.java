/*
 * Turns Java class names given on the command line into generated C header or stub source files,
 * one file per class. run reads options until the first argument that is not a recognised option,
 * and each class name is loaded at once by addArgument through the class loader of the same
 * session that processClasspath adds entries to. After checking the option combinations, run picks
 * a dumper for each loaded class. It writes any non-empty output to a file named from the mangled
 * class name, shortened by shortenFilename when too long and placed under the -d directory if one
 * was given.
 */
package com.apple.tools.javah;

import com.apple.mrj.JManager.JMSession;
import com.apple.mrj.JManager.JMSessionImpl;
import com.apple.mrj.JManager.JManagerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

public class Main {
	private static final String versionString = "Javah version:  MRJ SDK 2.1";

	/**
	 * Output file names longer than this are passed through shortenFilename, and its truncating
	 * branch yields exactly this many characters.
	 */
	protected static final int MAX_FILENAME_LEN = 31;
	
	boolean verbose = false;
	/**
	 * Holds the names returned by Class.getName for classes that loaded, in command-line order;
	 * names that failed to load are simply absent.
	 */
	private Vector fClassNames = new Vector();
	private boolean fJNIOption = false;
	private boolean fStubsOption = false;
	private boolean fTraceOption = false;
	
public void run(String[] args) {
	// Cleared by the first argument that is not a known option; from then on every argument,
	// including ones like "-jni", is taken as a class name.
	boolean options = true;
	boolean foundClasses = false;
	Dumper dumper = null;
	String extension = ".h";
	File dir = null;
	 
	// Do the arguments
	for (int argCount = 0; argCount < args.length; ++argCount) {
		String nextArg = args[argCount];
	
		if (options) {
			if (nextArg.equals("-jni"))
				fJNIOption = true;
			else if (nextArg.equals("-stubs"))
				fStubsOption = true;
			else if (nextArg.equals("-trace"))
				fTraceOption = true;
			else if (nextArg.equals("-classpath")) {
				if (argCount + 1 < args.length)
					processClasspath(new String(args[++argCount]));
				else
					System.out.println("-classpath requires an argument");
			} else if (nextArg.equals("-d")) {
				// A trailing "-d" with no directory is ignored without a message; a directory that
				// does not exist yet is only reported here and is created later when the first
				// file is written.
				if (argCount + 1 < args.length) {
					dir = new File(args[++argCount]);
					if (!dir.exists())
						System.out.println(dir.getPath() +" does not exist");
				}
			} else if (nextArg.equals("-version")) {
				System.out.println(versionString);
				System.out.println("");
			} else if (nextArg.equals("-help")) {
				printUsage();
			} else if (nextArg.equals("-v")) {
				verbose = true;
			} else {
				// Set even if addArgument fails to load the class, so fClassNames can still be
				// empty here and the loop below then writes nothing.
				foundClasses = true;
				options = false;
				addArgument(nextArg);
			}
		} else {
			foundClasses = true;
			addArgument(nextArg);
		}
	}
	
	if (!foundClasses) {
		System.out.println("Error: Javah requires at least one classname.");
		Main.printUsage();
		return;
	}
	
	// These checks run after all arguments are read, so the relative order of the flags on the
	// command line does not matter.
	if (fJNIOption && fStubsOption) {	
		System.err.println("Error: The JNI does not need stub files.");
		return;
	}
	if (fTraceOption && ! fStubsOption) {
		System.err.println("Error: Only stub files support tracing.");
		return;
	}
	
	// Foreach class on the command line:
	Enumeration e = fClassNames.elements();
	String filename = "";
	RandomAccessFile file = null;
	
	while (e.hasMoreElements()) {
		try {
			String currentClass = (String)e.nextElement();
			
			if (verbose)
				System.out.println("Generating header for " + currentClass + ".");
	
			
			// Instantiate a dumper
			if (fJNIOption)
				dumper = new JNIDumper();
			else if (fStubsOption) {
				dumper = new StubDumper(fTraceOption);
				extension = ".c";
			} else
				dumper = new NormalDumper();
			
			// Dump the class
			String result = dumper.dump(currentClass);
			
			//generate the filename
			if (!result.equals("")) {
				// A dumper returning an empty string produces no file for that class.
				filename = dumper.mangle(currentClass) + extension;
				
				if (filename.length() > MAX_FILENAME_LEN) 
					filename = shortenFilename(filename);
				
				//check to see if a directory has been set
				//if so add the path to the filename
				if (dir != null) {
					
					if (!dir.exists()) {
						dir.mkdirs();
					}
					filename = dir.getAbsolutePath() + File.separator + filename;
				} 
				
				try {
					// Remove any old file first, since "rw" does not truncate
					File checkFile = new File(filename);
					if (checkFile.exists()) {
						checkFile.delete();
					}
							
					// Write out the file
					if (verbose)
						System.out.println("Saving header for " + currentClass + " as "  + filename + ".");
					file = new RandomAccessFile(filename, "rw");
					file.write(result.getBytes());
					file.close();
				} catch (IOException ioe) {
					System.err.println("Error: Couldn't create " + filename + " due to an IO error.");
					System.err.println();
					// An IO error ends the whole run, so later classes are not written; any other
					// exception is caught below and the loop moves on to the next class.
					return;
				}
			}
		} catch (Exception ee) {
			System.err.println("Error: Unknown exception caught.");
			System.err.println();
		}
	}
}

/**
 * Keeps the first character of each underscore-separated segment plus an underscore, then the
 * segment after the last underscore. For example, "java_lang_SomeVeryLongClassNameHere.h" (37
 * chars) becomes "j_l_" plus "SomeVeryLongClassNameHere.h" (27 chars), 31 in total, so it is not
 * cut further.
 */
protected String shortenFilename(String longFilename) {
	String shortFilename = "";
	String acronym = new String("");
	int dashIndex = 0;
	int nameStart = 0;
	
	//get the acronym
	while (dashIndex != -1) {
		// The loop ends once no underscore follows nameStart, leaving nameStart at the start of
		// the final segment.
		dashIndex = longFilename.indexOf("_", nameStart);
		if (dashIndex > -1) {
			acronym = acronym + longFilename.charAt(nameStart) + "_";
			nameStart = dashIndex + 1;
		}
	}
	
	// The truncating branch takes 29 minus the acronym length characters of the final segment and
	// re-appends the last two characters of the name, such as ".h" or ".c", for 31 in total.
	if (acronym.length() + (longFilename.length() - nameStart) > MAX_FILENAME_LEN) {
		shortFilename = acronym +
					longFilename
						.substring(nameStart, nameStart + 29 - acronym.length()) +
					longFilename
						.substring(longFilename.length() - 2, longFilename.length());
	} else {
		shortFilename = acronym + 
					longFilename.substring(nameStart, longFilename.length());
	}
						
	
	return shortFilename;
}

public static void main(String args[]) {
	(new Main()).run(args);
}

public static void printUsage() {
	System.out.println("");
	System.out.println("Usage: Javah [-options] classnames...");
	System.out.println("where options include:");
	System.out.println("    -v         verbose operation");
	System.out.println("    -classpath <directories separated by colons>");
	System.out.println("    -d         specify the output directory");
	System.out.println("    -jni       create a JNI-style header file");
	System.out.println("    -version   print out the build version");
	System.out.println("    -help      print out this message");
	System.out.println("    -o         specify the output file name (not yet implemented)");
	System.out.println("    -td        specify the temporary directory (not supported)");
	System.out.println("    -stubs     create a stubs file (deprecated)");
	System.out.println("    -trace     adding tracing information to stubs file (deprecated)");
	System.out.println("");
}

/**
 * Splits on the platform path separator and adds each piece in order, so "a:b:c" on a colon
 * platform adds a and b in the loop and c after it; an exception stops the remaining entries.
 */
protected void processClasspath(String classpath) {
	JMSession theSession = JMSessionImpl.theSession;
	try {
		//knock off each of the paths and turn them into files
		while (classpath.indexOf(File.pathSeparatorChar) != -1) {
			theSession.addToClassPath(new File(classpath.substring(0, classpath.indexOf(File.pathSeparatorChar))));
			classpath = classpath.substring(classpath.indexOf(File.pathSeparatorChar) + 1, classpath.length());
		}
		theSession.addToClassPath(new File(classpath));
	} catch (FileNotFoundException fnfe) {
		System.err.println("Invalid file in classpath.");
		System.err.println(fnfe + " in processClasspath.");
	}
	catch (JManagerException jme) {
		System.err.println(jme + " in processClasspath.");
	}
}

/**
 * Class.forName is called with initialize set to true, so the class's static initializers run
 * here; on any failure the name is reported and left out of fClassNames.
 */
protected void addArgument(String classname) {
	try {
		fClassNames.addElement(Class.forName(classname, true, JMSessionImpl.theSession.getClassLoader()).getName());
	} catch (ClassNotFoundException cnfe) {
			System.err.println("Error:  Class '" + classname + "' not found.");
		System.err.println();
	} catch (IllegalArgumentException iae) {
		System.out.println("Error:  The argument " + classname + " is invalid.");
		System.out.println("");
	} catch (Exception e) {
		System.out.println("Javah failed with an exception.");
		System.err.println(e);
	} catch (Error ee) {
		System.err.println("Javah failed with an error.");
		System.err.println(ee);
	}
}
}
