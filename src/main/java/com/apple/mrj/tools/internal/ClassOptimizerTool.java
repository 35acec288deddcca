/*
 * Strips optional attributes from Java class files, either a single class file or every class
 * entry inside a ZIP or JAR archive. Each result goes to a sibling file whose name has ".opt"
 * inserted before the extension. Dropped files reach processFile, which opens a per-file log,
 * dispatches on the file suffix and closes the log again. Both paths end in optimizeClass, which
 * reads, strips and rewrites one class. The static logStream is shared by the log helpers, and
 * start must enable the metadata logging flags before any file is processed.
 */
package com.apple.mrj.tools.internal;

import com.apple.mrj.macos.toolbox.FSSpec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Checksum;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The strip class tool remove all optional and unnecessary attributes
 * from  a class file or collection of class files.
 *
 * <p>The optimize class tool remove all optional and unnecessary 
 * attributes from  all the class files in a ZIP archive.  It takes as
 * input a ZIP and produces an an archive with the same name with
 * with ".opt" inserted before the ".zip" (e.g. test.zip --&gt;
 * test.opt.zip).
 */
public class ClassOptimizerTool extends DropletTool {

  /**
   * Console switches: verbose traces each ZIP entry, logging reports each stage of a class, and
   * progress prints per-file start and finish times.
   */
  private static boolean          verbose		= false;
  private static boolean	        logging		  = false;
  private static boolean	        progress	  = true;
  /**
   * Holds the open per-file log, or null when none is open; openLogForFile and closeLog keep this
   * invariant.
   */
  protected static PrintStream    logStream;


  /**
   * The ".opt" goes before the last dot, so "a.b.class" becomes "a.b.opt.class", and a name with
   * no dot such as "Makefile" becomes "Makefile.opt".
   */
  private static String generateOutputName(File input) {
	   String name = input.getName();
     int i = name.lastIndexOf(".");
     String output;
     if (i == -1) output = name + ".opt";
	   else output = name.substring(0, i) + ".opt"+ name.substring(i);

	   return output;
  }


  /**
   * The copy loop stops when read returns -1 at end of stream, and also when it returns 0.
   */
  private static void drainStreams(InputStream input, OutputStream output) throws IOException {
	   byte block[] = new byte[1024];
     int n;

     while ((n = input.read(block, 0, block.length)) > 0) {
	       output.write(block, 0, n);
     }
  }


  /**
   * The output sits beside the input; a bare name has a null parent, which File treats as a plain
   * relative name.
   */
  private static File generateOutputFile(File input) throws IOException {
	   String		      output = generateOutputName(input);
	   return new File(input.getParent(), output);
  }
   
  
  /**
   * Each entry is written to an in-memory buffer first, so its final size and CRC are known before
   * putNextEntry; STORED entries need both set in advance.
   */
  private static void optimizeZipFile(File input) throws IOException, ZipException {
	   File	                  output = generateOutputFile(input);
	   
     if (logging) System.out.println("optimizing " + input.getName());

     ZipInputStream			    
       zipInput = new ZipInputStream(
         new BufferedInputStream(
           new FileInputStream(input)));
     
  	ZipOutputStream
        zipOutput = new ZipOutputStream(
          new BufferedOutputStream(
            new FileOutputStream(output)));
	   // The buffer and checksum are shared by all entries and are cleared after each one is
	   // written.
	   ByteArrayOutputStream    
        buffer = new ByteArrayOutputStream();
	  Checksum
        checksum = new CRC32 ();
	  CheckedOutputStream      
        checkedOutput = new CheckedOutputStream(buffer, checksum);

    ZipEntry
        entry;

    while ((entry = zipInput.getNextEntry()) != null)
	   {
       if (verbose) System.out.println("[read an entry: " + entry + ", about to write it]");
	     // Entries of size zero are read as empty, so the output entry gets size 0 and no data; an
	     // unknown size (-1 from a streamed archive) is read to the entry's end.
	     if (entry.getSize() != 0)
		   {
	       if (entry.getName().endsWith(".class"))
            optimizeClass(entry.getName(), zipInput, checkedOutput);
	       else
            drainStreams(zipInput, checkedOutput);
		     }

      ZipEntry
        outputEntry = new ZipEntry(entry.getName());
        
      outputEntry.setTime(entry.getTime());
      // The size and CRC describe the possibly stripped bytes, not the entry as it was read.
      outputEntry.setSize(buffer.size());
      outputEntry.setCrc(checksum.getValue());
      outputEntry.setMethod(entry.getMethod());
      if (entry.getExtra() != null) {
          if (verbose) System.out.println("[" + entry.getExtra().length + " bytes extra data encountered for entry \"" + entry.getName() + "\"]");
          outputEntry.setExtra(entry.getExtra());
      }
      if (entry.getComment() != null) {
          if (verbose) System.out.println("[comment \"" + entry.getComment() + "\" encountered for entry \"" + entry.getName() + "\"]");
          outputEntry.setComment(entry.getComment());
      }
		  
      // The order matters: open the entry, copy the buffered bytes, then close it before the next
      // entry is opened.
      zipOutput.putNextEntry(outputEntry);
      buffer.writeTo(zipOutput);
      zipOutput.closeEntry();

      // Without these resets, each entry would carry the bytes and CRC of every entry before it.
      checksum.reset();
	    buffer.reset();
      if (verbose) System.out.println("[wrote the entry]");
	   }

     // Closing zipOutput writes the archive's central directory, and the file cannot be read as an
     // archive without it.
     zipInput.close();
	   zipOutput.close();

     //  Make output file's type and creator match the input file's
	   FSSpec.syncTypeAndCreator(input, output);
     if (logging) System.out.println("done optimizing zip file");
  }
   
  
  /**
   * Writes a single class such as "Foo.class" to "Foo.opt.class" in the same directory.
   */
  private static void optimizeClassFile(File input) throws IOException 
  {
	   File	           output = generateOutputFile(input);
	   
	   InputStream     stream = new BufferedInputStream(new FileInputStream(input));
	   OutputStream    outputStream = new BufferedOutputStream(new FileOutputStream(output));

	   optimizeClass(input.getName(), stream, outputStream);

	   stream.close();
	   outputStream.close();
   
	   FSSpec.syncTypeAndCreator(input, output);
  }
   
  
  /**
   * Reads, strips and writes in that order. The streams belong to the caller, which is why no
   * close happens here: the ZIP path keeps reading later entries.
   */
  private static void optimizeClass(String name, InputStream input, OutputStream output) 
      throws IOException
  {
     com.apple.mrj.internal.metadata.Class
               klass;

	   klass = com.apple.mrj.internal.metadata.Class.readClass(new DataInputStream(input));
     if (logging) System.out.println("done reading class \"" + name + "\"");

     klass.strip();
     if (logging) System.out.println("done optimizing class \"" + name + "\"");

     klass.write(new DataOutputStream(output));
     if (logging) System.out.println("done writing optimized class \"" + name + "\"");
  }


  /**
   * Can be called repeatedly; after the first call logStream is null and later calls do nothing.
   */
  private static void closeLog() {
      if (logStream != null) {
          logStream.flush();
          logStream.close();
          logStream = null;
      }
  }

  
  /**
   * Any earlier log is closed first. For "test.zip" the log is "test.zip.log", and class-level
   * messages from the metadata code go to the same stream.
   */
  private static void openLogForFile(File input) throws IOException {
      closeLog();
      File
         logFile = new File(input.getPath() + ".log");
      logStream = new PrintStream(
                      new BufferedOutputStream(
                          new FileOutputStream(logFile)));
      logStream.println("log of file \"" + input.getName() + "\":");
      logStream.flush();
      FSSpec.setTypeAndCreator(logFile, "TEXT", "CWIE");
      com.apple.mrj.internal.metadata.Class.logTo(logStream);
  }
   

  /**
   * A ".jar" is handled like a ".zip", so "lib.jar" yields "lib.opt.jar". If an exception is
   * thrown, closeLog here is skipped and the log stays open until stop closes it.
   */
  private static void processFile(File file) throws IOException {
      openLogForFile(file);
      if (file.getName().endsWith(".class"))
          optimizeClassFile(file);
      else if (file.getName().endsWith(".zip") || file.getName().endsWith(".jar"))
          optimizeZipFile(file);
      else
          logStream.println("ignoring file of unrecognized type: " + file.getName());
      closeLog();
  }   


  // Override the DropletTool method
  protected void processFiles(File[] files) {
      // The first exception ends the loop, so the files after the failing one are not processed.
      try {
          for (int i = 0; i < files.length; i++) {
              String n = files[i].getName();
              if (progress) System.out.println("processing " + n + " at " + new Date() + "...");
              processFile(files[i]);
          }
          if (progress) System.out.println("done at " + new Date() + ".");
      } catch (Exception e) {
          System.err.println("caught an exception: " + e);
          e.printStackTrace(System.err);
      }
  }


  // Override the DropletTool method
  protected void start() {
      // These flags are set once, before any file is opened, so that every class read afterwards
      // reports to the per-file log.
      com.apple.mrj.internal.metadata.Class.logClasses   = true;
      com.apple.mrj.internal.metadata.Class.logUnknownAttributes    = true;
      com.apple.mrj.internal.metadata.Class.logConstantRemovals     = true;
      com.apple.mrj.internal.metadata.Class.logAttributeRemovals    = true;
  }

 
  // Override the DropletTool method
  protected void stop() {
      closeLog();
  }


  /**
   * execute decides the mode: with no arguments it waits for dropped files, otherwise it processes
   * the named files and exits.
   */
  public static void main(String[] args) {
      (new ClassOptimizerTool ()).execute(args);
  }


}
