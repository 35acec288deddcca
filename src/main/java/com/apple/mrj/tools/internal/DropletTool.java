package com.apple.mrj.tools.internal;

import com.apple.mrj.macos.toolbox.ApplicationEventListener;
import com.apple.mrj.macos.toolbox.ApplicationEventProxy;

import java.io.File;

/**
 * A base class for command line tools with droplet interfaces.  The
 * tool just needs to override <code>processFiles</code>, and then
 * call <code>execute</code> from <code>main</code>.
 */
public
abstract
class DropletTool implements ApplicationEventListener {

  
        
  private boolean
      autoQuit = true;
  private boolean
      started = false;
  
  
  public void aboutApplication() {
  }


  /**
   * This is the main subclass entry point, called with the files
   * dropped on the application or named on the command line.
   *
   * <p>Settings can be read in the subclass object initializer or
   * in the <code>start</code> method.
   */
  protected abstract void processFiles(File[] files);

  /**
   * start() runs once, before the first batch; when launched with documents the application quits
   * right after.
   */
  public final void openDocuments(File[] files) {
      if (!started) {
        start();
        started = true;
      }
      processFiles(files);
      if (autoQuit)
          quitApplication();
  }


  public final void openApplication() {
      // Documents that arrive later are processed without the application quitting.
      autoQuit = false;     // launched without documents, so stay open
      if (!started) {
          start();
          started = true;
      }
  }
 

  public final void printDocuments(File[] files) {
      quitApplication();
  }
  

  public final void quitApplication() {
      if (started)
          stop();
      System.exit(0);
  }


  protected void start() {};


  protected void stop() {};


  /**
   * With no arguments the tool waits for application events; otherwise the arguments are treated
   * as file paths, processed, and the tool exits.
   */
  protected void execute(String[] args) {
      if (args == null || args.length == 0)
          ApplicationEventProxy.installListener(this);
      else {
          File[]
              files = new File[args.length];
          for (int i = 0; i < args.length; i++)
              files[i] = new File(args[i]);
          openDocuments(files);
          quitApplication();
      }
  }


}

/*end of class DropletTool*/
