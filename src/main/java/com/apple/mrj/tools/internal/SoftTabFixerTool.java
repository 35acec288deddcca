package com.apple.mrj.tools.internal;

import com.apple.mrj.macos.toolbox.FSSpec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Rewrites the leading whitespace of every line of the given files.
 *
 * <p>A tab advances to the next hard tab stop (every 8 columns) and is
 * written as one tab per soft tab width (4 columns) covered.  Spaces
 * that reach a soft tab stop are replaced by a single tab; leftover
 * spaces are written as they are.  Everything after the leading
 * whitespace is copied unchanged.  The original file is kept with
 * ".old" appended to its name.
 */
public
class SoftTabFixerTool extends DropletTool {

  /**
   * A tab reaches the next multiple of 8 columns; output tabs stand for 4 columns each.
   */
  private static final int
    HARDTABSIZE = 8, SOFTTABSIZE = 4;
  private static final boolean
    JUST_DO_LEADING_WHITESPACE = true;
  private static final byte
    SPACE = (byte) ' ', TAB = (byte) '\t', RETURN = (byte) '\r', LINEFEED = (byte) '\n';

  private boolean
    progress = true;

  
  private static void drainStreams(InputStream input, OutputStream output) throws IOException {
    byte 
      block[] = new byte[1024];

    int
      n;

    while ((n = input.read(block, 0, block.length)) > 0)
      output.write(block, 0, n);

  }
  

  private void copyFile(File input, File copy) throws IOException {
      OutputStream 
        output = new FileOutputStream(copy);
      InputStream 
        stream = new FileInputStream(input);
      drainStreams(stream, output);

      stream.close();
      output.close();
  }


  /**
   * Handles one line and returns true when it ended in CR or LF, false at end of input; column
   * counting starts at 0 on each call.
   */
  private boolean processNextLine(InputStream input, OutputStream output) throws IOException {
    int
        spacesSinceLastTab = 0, linePosition = 0, read;
    boolean
        doingLeadingSpaceSplat = true;

    while ((read = input.read()) != -1) {
       // The first character that is not a space or tab ends the leading whitespace, and
       // everything after it is copied unchanged.
       if (!doingLeadingSpaceSplat || !((read == SPACE) || (read == TAB))) {
           // not a tab/space or no longer doing leading spaces
           // write out any accumulated spaces and this char and
           // return a code to indicate that another line needs processing
           while (spacesSinceLastTab-- > 0)
               output.write(SPACE);
           doingLeadingSpaceSplat = false;
           linePosition++;
           output.write(read);
           if ((read == RETURN) || (read == LINEFEED))
               return true;  // more lines follow
       } else if (read == TAB) {
           // Spaces needed to reach the next hard stop: at column 3 this is 8 - 3 = 5, giving two
           // tabs.
           int
               numSpaces = HARDTABSIZE - linePosition % HARDTABSIZE;
           linePosition += numSpaces;
           // One tab per 4 columns covered, rounded up: 5 columns give two tabs, 8 give two, 1
           // gives one.
           while (numSpaces > SOFTTABSIZE) {
               output.write(TAB);
               numSpaces -= SOFTTABSIZE;
           }
           output.write(TAB);
           // Held-back spaces are dropped here because the tab covers their columns.
           spacesSinceLastTab = 0;
       } else {
           linePosition++;
           // When a space reaches a soft tab stop, the held-back spaces and this one become one
           // tab; a space that lands on the stop by itself stays a space.
           if (linePosition % SOFTTABSIZE == 0) {
               if (spacesSinceLastTab == 0)
                   output.write(SPACE);
               else
                   output.write(TAB);
               spacesSinceLastTab = 0;
           } else
               spacesSinceLastTab++;  // held back until the next soft tab stop
       } 
    }
    // Flushes spaces held back when the input ends inside leading whitespace.
    while (spacesSinceLastTab-- > 0)
        output.write(SPACE);
    return false;
  }


  private void processStreams(InputStream input, OutputStream output) throws IOException {
      while (processNextLine(input, output))
	   ;
  }


  /**
   * The original is copied to "<name>.old" first and then read from, so the input file can be
   * overwritten in place.
   */
  private void processFile(File file) throws IOException {
      // Copy input file to backup
      File
          input = file,
          copy = new File(file.getParent(), file.getName() + ".old");
      copyFile(input, copy);
      InputStream 
          inputStream = new BufferedInputStream(new FileInputStream(copy));
      // Overwrite input file
      OutputStream
          outputStream = new BufferedOutputStream(new FileOutputStream(input));
      processStreams(inputStream, outputStream);
      
      inputStream.close();
      outputStream.close();

      // Make copy's type and creator match input's
      FSSpec.syncTypeAndCreator(input, copy);
  }   
   

  // Override the DropletTool method
  protected void processFiles(File[] files) {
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


  public static void main(String[] args) {
      (new SoftTabFixerTool ()).execute(args);
  }

}
