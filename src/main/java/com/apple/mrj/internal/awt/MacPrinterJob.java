/*
 * Implements a java.awt.print PrinterJob on top of native print-manager objects: a print session,
 * a page format and print settings, held in fields, created on first need and released in
 * finalize. The page setup and print dialogs copy the Java page format or page range into those
 * objects, show a VPrintDialog, and read the results back. print() brackets the document with
 * startDoc and endDoc and calls printPage for each page index. printPage renders the page once
 * into an offscreen PeekGraphics to learn whether it exists, and only then opens a native page
 * (startPage), draws through a PenGraphics and closes the page (endPage). Sizes are converted
 * between 72-units-per-inch Java geometry and device units through the page format's resolution,
 * and native status codes are turned into exceptions by checkStatus.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.util.CFStringRef;
import com.apple.mrj.internal.awt.graphics.AWTPrinting;
import com.apple.mrj.internal.awt.graphics.CGSGraphics;
import com.apple.mrj.internal.awt.graphics.PenGraphics;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CFStringRefOpaque;
import com.apple.mrj.macos.generated.PMApplicationFunctions;
import com.apple.mrj.macos.generated.PMCoreFunctions;
import com.apple.mrj.macos.generated.PMPageFormatOpaque;
import com.apple.mrj.macos.generated.PMPrintSessionOpaque;
import com.apple.mrj.macos.generated.PMPrintSettingsOpaque;
import com.apple.mrj.macos.generated.PMRectStruct;
import com.apple.mrj.macos.generated.PMResolutionStruct;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class MacPrinterJob extends PrinterJob {

	/**
	 * Because this constant is true, createPMSession always follows PMCreateSession with
	 * AWTPrintCGAdjustment on the new session.
	 */
	static final boolean kSharedPrintingContext = true;
	/**
	 * Gates the dump calls at the end of convertPageFormatNativeToJava; while false they never
	 * run.
	 */
	static final boolean kDebug = false;
	/**
	 * Java print geometry uses 72 units per inch, so resolution / 72 gives device units per Java
	 * unit, e.g. 300 dpi / 72 ≈ 4.167.
	 */
	private static final double JAVA_SIZE_UNIT = 72.0;
    /**
     * Zero-based page range chosen in the print dialog; -1 means unset. getFirstPage maps -1 to 0,
     * and print() turns a -1 last page into the document's final page.
     */
    private int mFirstPage = -1;
    private int mLastPage = -1;
    /**
     * Starts as an empty Book so print() has a document before setPageable is called; setPageable
     * rejects null, so this field is never null.
     */
    private Pageable mDocument = new Book();
	private static final String kPMGraphicsContextCoreGraphics =  "com.apple.graphicscontext.coregraphics";
	
	/**
	 * Native handles shared by every method here; null means not yet created, and a zero pointer
	 * is treated the same as null by the "Printing out of order" checks.
	 */
	public PMPrintSessionOpaque fPrintSession = null;
	public PMPageFormatOpaque fPageFormat = null;
	public PMPrintSettingsOpaque fPrintSettings = null;
	/**
	 * Graphics context of the page currently open, overwritten by each startPage; -1 until the
	 * first page begins.
	 */
	int fCGContext = -1;
	/**
	 * Created on the first getPrinterGraphics call and then reused for every later page of this
	 * job.
	 */
	MacPrintingGraphicsHost fHost = null;
	/**
	 * Built once per job and passed to PMSessionGetGraphicsContext in startPage to ask for a Core
	 * Graphics context.
	 */
	CFStringRefOpaque fPMGraphicsContextCoreGraphics = new CFStringRefOpaque(
			(new CFStringRef(kPMGraphicsContextCoreGraphics)).getRef());
	/**
	 * Imageable area in device units of the page most recently handled by printPage, always with
	 * its origin at (0, 0).
	 */
	Rectangle2D fDeviceArea; 

	/**
	 * Any failure is swallowed, so construction always succeeds; fPrintSession then stays null and
	 * the next createPMSession call tries again.
	 */
	public MacPrinterJob() {
		super();
		try {
			// make sure the AWT toolkit is loaded before the print session is created
			Toolkit.getDefaultToolkit();

			createPMSession();
		} catch (Exception e) {
		}
	}

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append("MacPrinterJob \n");
        result.append("   mDocument = " + mDocument);

        return result.toString();
    }

	protected
	void finalize() {
	    // Each release runs only if its handle exists; printSessionStatus collects the first
	    // nonzero status of the three. For example, statuses 0, -30876 and -30875 leave -30876,
	    // which checkStatus turns into an exception that is caught below.
	    int pageFormatStatus = 0, printSessionStatus = 0, printSettingsStatus = 0;
	    
	    if (fPrintSession != null) {
    	    if (fPrintSession.getPointer() != 0)
	    	    printSessionStatus = PMCoreFunctions.PMRelease(fPrintSession.getPointer());
	    }
        // Nulling each handle means a second finalize call releases nothing.
        fPrintSession = null;

        if (fPageFormat != null) {
    	    if (fPageFormat.getPointer() != 0) {
    	    	pageFormatStatus = PMCoreFunctions.PMRelease(fPageFormat.getPointer());
    	    	if (printSessionStatus == 0)
    	    		printSessionStatus = pageFormatStatus;
    	    }
	    }
        fPageFormat = null;

        if (fPrintSettings != null) {
    	    if (fPrintSettings.getPointer() != 0) {
				printSettingsStatus = PMCoreFunctions.PMRelease(fPrintSettings.getPointer());
				if (printSessionStatus == 0)
    	    		printSessionStatus = printSettingsStatus;
			}	    	    
	    }
        fPrintSettings = null;
        
	    // checkStatus throws for any nonzero status; the exception is caught here, so finalize
	    // itself never throws.
	    try {
        	checkStatus(printSessionStatus);
        } catch (Exception ex) {
        }
	}


	protected
	void startPage(PageFormat format, Printable printable, int pageIndex) throws PrinterException {
		if (fPrintSession == null || fPrintSession.getPointer() == 0) {
			throw new NullPointerException("Printing out of order");			
		}

		if (fPageFormat == null || fPageFormat.getPointer() == 0) {
			throw new NullPointerException("Printing out of order");						
		}		
		
		convertPageFormatJavaToNative(format);
		int start_page_status = 0;
		
		PMRectStruct pageadjust = new PMRectStruct();
		checkStatus(PMCoreFunctions.PMGetAdjustedPageRect(fPageFormat, pageadjust));
		
		PMRectStruct paperadjust = new PMRectStruct();
		checkStatus(PMCoreFunctions.PMGetAdjustedPaperRect(fPageFormat, paperadjust));

		// The lock is held only for the native call and released in finally; the status is checked
		// afterwards, so checkStatus never throws while the lock is held.
		try {
			CarbonLock.acquire();
			start_page_status = PMApplicationFunctions.PMSessionBeginPage(fPrintSession, fPageFormat, pageadjust);
		} finally {
			CarbonLock.release();
		} 
						
		checkStatus(start_page_status);
		
		int[] graphics_context_array = new int[1];
		checkStatus(PMCoreFunctions.PMSessionGetGraphicsContext(fPrintSession, 
			    fPMGraphicsContextCoreGraphics, 
			    graphics_context_array));
		fCGContext = graphics_context_array[0];
	
		// move the context origin to the left/bottom corner of the adjusted page rect
		float x = (float)pageadjust.getLeft();
		float y = (float)pageadjust.getBottom();
		// With the rect written by convertPageFormatJavaToNative, left is 0 and bottom is the
		// imageable height in device units: 720 units at 300 dpi gives 3000, so the origin moves
		// up by 3000.
		CGSGraphics.CGContextTranslateCTM(fCGContext, x, y);
	}

	protected
	void endPage(PageFormat format, Printable printable, int pageIndex) throws PrinterException {
		if (fPrintSession == null || fPrintSession.getPointer() == 0) {
			throw new NullPointerException("Printing out of order");			
		}		

		int end_page_status = 0;
		try {
			CarbonLock.acquire();
			end_page_status = PMApplicationFunctions.PMSessionEndPage(fPrintSession);
		} finally {
			CarbonLock.release();
		} 
		
		checkStatus(end_page_status);
	}

	@Override
	public void setPrintable(Printable printable) {
	    // The format comes from defaultPage, which reads the job's current native page format, and
	    // the printable and format are wrapped together in an OpenBook.
	    setPageable(new OpenBook(defaultPage(new PageFormat()), printable));
	}

	@Override
	public void setPrintable(Printable printable, PageFormat format) {
	    setPageable(new OpenBook(format, printable));
	}
	
    @Override
    public void setPageable(Pageable document) throws NullPointerException {
        if(document != null) {
            mDocument = document;
        }
        else {
            throw new NullPointerException();
        }
    }

	@Override
	public void print() throws PrinterException {
	    
	    int nPages = mDocument.getNumberOfPages();
	    
	    int start_idx = getFirstPage();
	    int end_idx = getLastPage();
	    	    
        // With no last page chosen and a known count, the range becomes the whole document, e.g. 5
        // pages gives indices 0 to 4. With UNKNOWN_NUMBER_OF_PAGES (-1), end_idx stays -1 and only
        // writePageStatus ends the loop.
        if ((end_idx == -1) && (mDocument.getNumberOfPages() != -1)) {
            end_idx = mDocument.getNumberOfPages()-1;
        }
        
        int writePageStatus = 0;
        try {
            startDoc();
            
            // isCancelled always returns false in this class, so these checks throw only if a
            // subclass overrides it.
            if (isCancelled()) {
                throw new PrinterAbortException();
            }

       		for (int pageIndex = start_idx; ((pageIndex <= end_idx) || (end_idx == -1)) && (writePageStatus == 0); pageIndex++) {
				if (isCancelled()) {
                    throw new PrinterAbortException();
                }

				writePageStatus = printPage(mDocument, pageIndex);
        	}		
		} finally {
			// Ends the native document even when a page throws, so the begin and end calls stay
			// paired.
			endDoc();
		}
	}

	@Override
	public PageFormat defaultPage(PageFormat format) {
		try {
		    createPMSession();
		    createPMPageFormat();
		    format = convertPageFormatNativeToJava();
		} catch (Exception e) {
		}
		return format;			
	}

	@Override
    public PageFormat validatePage(PageFormat format) {
        
        try {
            createPMSession();
            createPMPageFormat();
            
            convertPageFormatJavaToNative(format);
            format = convertPageFormatNativeToJava();
        } catch (Exception e) {
        }
        return format;
    }

	@Override
	public void setCopies(int copies) {
	    
        try {
            createPMSession();
            createPMPrintSettings();
            
            int copies_status = PMCoreFunctions.PMSetCopies(fPrintSettings, copies, false);
            checkStatus(copies_status);
        } catch (Exception e) {
        }
	}

	@Override
	public int getCopies() {
	    int copies = 1;
        try {
            createPMSession();
            createPMPrintSettings();
            int[] copies_array = new int[1];
            checkStatus(PMCoreFunctions.PMGetCopies(fPrintSettings, copies_array));
            copies = copies_array[0];
        } catch (Exception e) {
        }
		return copies;
	}

	@Override
	public String getUserName() {
		return VToolkit.getSystemProperty("user.name", null);
	}
	
	@Override
	public void setJobName(String jobName) {
		if (jobName == null) {
			throw new NullPointerException();
		}
		
		try {
		    createPMSession();
            createPMPrintSettings();

            CFStringRef job_name = new CFStringRef(jobName);
			CFStringRefOpaque cfstring_ref = new CFStringRefOpaque(job_name.getRef());

			int set_job_status = PMCoreFunctions.PMSetJobNameCFString(fPrintSettings,  cfstring_ref);
			checkStatus(set_job_status);       
		} catch (Exception e) {
		}
	}

	@Override
	public String getJobName() {
	    String jobName = new String();
	    try {
	        createPMSession();
	        createPMPrintSettings();
	        int[] job_name_array = new int[1];
	        checkStatus(PMCoreFunctions.PMGetJobNameCFString(fPrintSettings, job_name_array));
	        jobName = (new CFStringRef(job_name_array[0])).asString();
	    } catch (Exception e) {
	    }
		return jobName;
	}

    /**
     * A negative bound on either side clears both to -1, meaning the whole document, and a
     * reversed range collapses to its first page: (5, 2) becomes 5 to 5.
     */
    protected void setPageRange(int firstPage, int lastPage) {
		if ((firstPage < 0) || (lastPage < 0)) {
            mFirstPage = -1;
            mLastPage = -1;
        } else {
            mFirstPage = firstPage;
            mLastPage = lastPage;
            if(mLastPage < mFirstPage) {
                mLastPage = mFirstPage;
            }
        }
	}

	protected int getFirstPage() {
		return ((mFirstPage == -1) ? 0 : mFirstPage);
	}

	protected int getLastPage() {
		return mLastPage;
	}

	protected
	void startDoc() throws PrinterException {
	    createPMSession();
        createPMPageFormat();
        createPMPrintSettings();

		int status = 0;
		try {
			CarbonLock.acquire();
			status = PMApplicationFunctions.PMSessionBeginDocument(fPrintSession, fPrintSettings, fPageFormat);
		} finally {
			CarbonLock.release();
		}

		checkStatus(status);
	}

	protected
	void endDoc() throws PrinterException {
		if (fPrintSession == null || fPrintSession.getPointer() == 0) {
			throw new NullPointerException("Printing out of order");			
		}		
		
		int status = 0;
		try {
			CarbonLock.acquire(); 
			status = PMApplicationFunctions.PMSessionEndDocument(fPrintSession);
		} finally {
			CarbonLock.release();
		}
		
		checkStatus(status);
	}

    protected
	int printPage(Pageable pageable, int page) throws PrinterException {
		PageFormat pageFormat = pageable.getPageFormat(page);
		Printable printable = pageable.getPrintable(page);

		int doPage;

	        Paper paper = pageFormat.getPaper();

  	        PMResolutionStruct resolution = new PMResolutionStruct();
		    checkStatus(PMCoreFunctions.PMGetResolution(fPageFormat, resolution));

		    // Scale from Java units to device units, e.g. 300 dpi gives 300 / 72 ≈ 4.167 on each
		    // axis.
		    final double scale_x = resolution.getHRes()/JAVA_SIZE_UNIT;
		    final double scale_y = resolution.getVRes()/JAVA_SIZE_UNIT;

			// A 468 by 648 imageable area at 300 dpi becomes 1950 by 2700 device units; the
			// offscreen image below uses these sizes truncated to int.
			Rectangle2D.Double device_area = new Rectangle2D.Double(0, 0, paper.getImageableWidth() * scale_x, paper.getImageableHeight() * scale_y);
			fDeviceArea = device_area;
			
			AffineTransform printerTransform = new AffineTransform();
			printerTransform.scale(scale_x,scale_y);
				
			doPage = Printable.PAGE_EXISTS;

		    // first pass: render into an offscreen image to find out whether the page exists
		    PeekGraphics peekGraphics = createPeekGraphics(
			        (new BufferedImage((int)device_area.getWidth(), (int)device_area.getHeight(), BufferedImage.TYPE_INT_ARGB)).createGraphics(), this);

		    // the peek graphics are clipped to the page format's imageable area
		    Rectangle2D.Double pageImageArea = new java.awt.geom.Rectangle2D.Double(
		                                                                           pageFormat.getImageableX(),
		                                                                           pageFormat.getImageableY(),
		                                                                           pageFormat.getImageableWidth(),
		                                                                           pageFormat.getImageableHeight());
		    initPrinterGraphics(peekGraphics, pageImageArea);
		    // A result other than PAGE_EXISTS skips the native page entirely and, through print(),
		    // ends the loop.
		    doPage = printable.print(peekGraphics, pageFormat, page);
		    peekGraphics.dispose();
		    peekGraphics = null;
		    
		    if (doPage == Printable.PAGE_EXISTS) { 
		        try { 
		            startPage(pageFormat, printable, page);
		            Graphics2D printerGraphics = getPrinterGraphics();
		            if (printerGraphics == null) {
                        throw new PrinterAbortException();
                    }
		            // The clip and black paint are set before the transforms below are applied.
		            initPrinterGraphics(printerGraphics, pageImageArea);
		            // Transforms are concatenated, so a drawn point first passes through the page
		            // format's orientation matrix and then the dpi scale.
		            printerGraphics.transform(printerTransform);
		            printerGraphics.transform(new java.awt.geom.AffineTransform(pageFormat.getMatrix()));		            
					// This second result is what print() sees, so a printable must answer the same
					// way on both passes.
					doPage = printable.print(printerGraphics, pageFormat, page);
		            printerGraphics.dispose();	    	
					printerGraphics = null;

		        } finally {
		                endPage(pageFormat, printable, page);
		        }
		    }

		return doPage;
	}

	@Override
	public void cancel() {
	    // no-op.  don't currently support cancelling.
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	protected
    Pageable getPageable() {
        return mDocument;
    }

	protected
	PeekGraphics createPeekGraphics(Graphics2D printerGraphics, PrinterJob job) {
		return new PeekGraphics(printerGraphics, job);
	}

	void initPrinterGraphics(Graphics2D printerGraphics, Rectangle2D clip) {
		printerGraphics.setClip(clip);
		printerGraphics.setPaint(Color.black);
	}

	/**
	 * One host serves the whole job, while each page gets a fresh PenGraphics built on it.
	 */
	Graphics2D getPrinterGraphics() {
	    if (fHost == null) {
			fHost = new MacPrintingGraphicsHost(this);
		}
		return new PenGraphics(fHost);
	}

	@Override
    public PageFormat pageDialog(PageFormat format) {
        PageFormat pageFormat = (PageFormat) format.clone();
        
        boolean doPage = false; 
        try {
            createPMSession();
            createPMPageFormat();
            
            convertPageFormatJavaToNative(pageFormat);
            doPage = 
                printingSheet(true);
            if (doPage) {
                pageFormat = convertPageFormatNativeToJava(); 
            }
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        return doPage ? pageFormat : format;
	}

	@Override
	public boolean printDialog() {
		boolean accepted = false;
        try {
            createPMSession();
            createPMPageFormat();
            createPMPrintSettings();
            convertPrintSettingsJavaToNative();
            accepted = printingSheet(false);
            if (accepted) {
                convertPrintSettingsNativeToJava();
            }
        } catch (Exception e) {
            accepted = false;
        }
        return accepted;
	}

	/**
	 * Zero returns normally. Any other status throws PrinterAbortException, whose message names
	 * the known code or reports it as a non-printing error, so callers can treat every nonzero
	 * native result as fatal.
	 */
	private void checkStatus(int status) throws PrinterException {
		if (0 == status)
			return;
		StringBuffer error = new StringBuffer();
		switch (status) {
		case -50:
			error.append("kPMInvalidParameter").append(": ").append(status).append(": a required parameter is missing or invalid");
			break;
		case -30880:
			error.append("kPMInvalidPrinter").append(": ").append(status).append(": the printer reference is invalid");
			break;
		case -30870:
			error.append("kPMGeneralError").append(": ").append(status).append(": ");
			break;
		case -30873:
			error.append("kPMNotImplemented").append(": ").append(status).append(": this API call is not supported");
			break;
		case -30874:
			error.append("kPMNoSuchEntry").append(": ").append(status).append(": no such entry");
			break;
		case -30875:
			error.append("kPMInvalidPrintSettings").append(": ").append(status).append(": the printsettings reference is invalid");
			break;
		case -30876:
			error.append("kPMInvalidPageFormat").append(": ").append(status).append(": the pageformat reference is invalid");
			break;
		case -30877:
			error.append("kPMValueOutOfRange").append(": ").append(status).append(": a value passed in is out of range");
			break;
		case -30878:
			error.append("kPMLockIgnored").append(": ").append(status).append(": the lock value was ignored");
			break;
		case -30879:
			error.append("kPMInvalidPrintSession").append(": ").append(status).append(": the print session is invalid");
			break;
		case -30881:
			error.append("kPMObjectInUse").append(": ").append(status).append(": the object is in use");
			break;
		case -30871:
			error.append("kPMOutOfScope").append(": ").append(status).append(": an API call is out of scope");
			break;
		default:
			error.append("a non printing error occurred: ").append(status);
			break;

		}
		throw new PrinterAbortException(error.toString());
	}

	/**
	 * Does nothing once a session exists. If PMCreateSession fails, the field stays null and a
	 * later call retries. If only the adjustment fails, the session is kept and the adjustment is
	 * not retried.
	 */
	private void createPMSession() throws PrinterException {
		int status = 0;
		if (fPrintSession == null) {
			int[] print_session_array = new int[1];
			createSession: { 
				status = PMCoreFunctions.PMCreateSession(print_session_array);
				checkStatus(status);
				fPrintSession = new PMPrintSessionOpaque(print_session_array[0]);
				if (kSharedPrintingContext) {
					status = AWTPrinting.AWTPrintCGAdjustment(fPrintSession.getPointer());
					checkStatus(status);
				}
			}
		}
	}

	/**
	 * The first call creates a page format filled with the session's defaults; later calls keep
	 * the existing one and only validate it, so earlier settings survive.
	 */
	private void createPMPageFormat() throws PrinterException {
		int status = 0;
		createPMSession();
		if (fPageFormat == null) {
			int[] page_format_array = new int[1];
			createPageFormat: { 
				status = PMCoreFunctions.PMCreatePageFormat(page_format_array);
				checkStatus(status);
				fPageFormat = new PMPageFormatOpaque(page_format_array[0]);
				status = PMCoreFunctions.PMSessionDefaultPageFormat(fPrintSession, fPageFormat);
				checkStatus(status);
			}
		} else {
			byte[] page_format_valid = new byte[1];
			status = PMCoreFunctions.PMSessionValidatePageFormat(fPrintSession, fPageFormat, page_format_valid);
			checkStatus(status);
		}
	}

	/**
	 * Same pattern as createPMPageFormat: create and fill with session defaults once, then only
	 * validate the existing print settings.
	 */
	private void createPMPrintSettings() throws PrinterException {
		int status = 0;
		createPMSession();
		if (fPrintSettings == null) {
			int[] print_settings_array = new int[1];
			createPrintSettings: { 
				status = PMCoreFunctions.PMCreatePrintSettings(print_settings_array);
				checkStatus(status);
				fPrintSettings = new PMPrintSettingsOpaque(print_settings_array[0]);
				status = PMCoreFunctions.PMSessionDefaultPrintSettings(fPrintSession, fPrintSettings);
				checkStatus(status);
			}
		} else {
			byte[] print_settings_valid = new byte[1];
			status = PMCoreFunctions.PMSessionValidatePrintSettings(
				    fPrintSession, 
				    fPrintSettings, 
				    print_settings_valid);
			checkStatus(status);
		}
	}
	
	/**
	 * Returns whether the user accepted the dialog. A sheet is used only when the sheets property
	 * is exactly "true" and a window has focus. A focused window that is neither a frame nor a
	 * dialog throws AWTError.
	 */
	private boolean printingSheet(boolean isPageSetup) throws PrinterException {
		int status = 0;
		boolean useSheet = false;
		
		// only explicitly allow sheets
		useSheet = "true".equals(VToolkit.getSystemProperty(CarbonWindowFrameHost.kPropUseSheets, "false"));
		
		SimpleFramePeer focusedPeer = null;
		if (useSheet) {
			focusedPeer = SimpleFramePeer.getFocusedWindow();
		}

		Object aDialog = null;
		VPrintDialog macDialog = null;
		if (focusedPeer == null) {
			macDialog = new VPrintDialog(this, isPageSetup);
		} else if (focusedPeer.isFrame()) {
			macDialog = new VPrintDialog((Frame) focusedPeer.getComponent(), focusedPeer.getMacWindow(), this, isPageSetup);			
		} else if (focusedPeer.isDialog()) {
			macDialog = new VPrintDialog((Dialog) focusedPeer.getComponent(), focusedPeer.getMacWindow(), this, isPageSetup);			
		} else {
			throw new AWTError("Parent of Printing Dialog is a Window, and Dialog doesn't have a super ctor for this.");
		} 
		macDialog.show();

        try {
            // A dialog error status throws before acceptance is read, and the finally block
            // disposes the dialog either way.
            checkStatus(macDialog.getStatus());	
            status = 0;
		    status = macDialog.isAccepted() ? 0 : -9961;
        } finally {
            macDialog.dispose();
            macDialog = null;
        }
		return (status!=-9961);
    }

	private void convertPageFormatJavaToNative(PageFormat pageFormat) throws PrinterException {
		// Needs the session and page format to exist. It writes orientation, then an adjusted page
		// rect sized to the imageable area with its origin at (0, 0), then an adjusted paper rect
		// giving the whole sheet relative to that origin, and finally validates.
		if (fPrintSession == null || fPrintSession.getPointer() == 0) {
			throw new NullPointerException("Printing out of order");			
		}
		
		if (fPageFormat == null || fPageFormat.getPointer() == 0) {
			throw new NullPointerException("Printing out of order");			
		}
		int status = 0;
		// Java has no reverse-portrait orientation, so the native code 3 is never written here.
		switch (pageFormat.getOrientation()) {
			case PageFormat.PORTRAIT:
				status = PMCoreFunctions.PMSetOrientation(fPageFormat, (short)1, false); // kPMPortrait
				break;
			case PageFormat.LANDSCAPE:
				status = PMCoreFunctions.PMSetOrientation(fPageFormat, (short)2, false); // kPMLandscape
				break;
			case PageFormat.REVERSE_LANDSCAPE:
				status = PMCoreFunctions.PMSetOrientation(fPageFormat, (short)4, false); // kPMReverseLandscape
				break;
			default:
				status = PMCoreFunctions.PMSetOrientation(fPageFormat, (short)1, false); // kPMPortrait
				break;
		}
		checkStatus(status);
		
		PMResolutionStruct resolution = new PMResolutionStruct();
		status = PMCoreFunctions.PMGetResolution(fPageFormat, resolution);
		checkStatus(status);

		// adjusted page rect: the imageable area in device units
		PMRectStruct pageadjust = new PMRectStruct();

		Paper paper = pageFormat.getPaper();
		double x = 0, y = 0;
		double imageableWidth = (paper.getImageableWidth()) * (resolution.getHRes() / JAVA_SIZE_UNIT);
		double imageableHeight = (paper.getImageableHeight()) * (resolution.getVRes() / JAVA_SIZE_UNIT);
		pageadjust.setLeft(x);
		pageadjust.setTop(y);
		pageadjust.setRight(pageadjust.getLeft() + imageableWidth);
		pageadjust.setBottom(pageadjust.getTop() + imageableHeight);
		status = PMCoreFunctions.PMSetAdjustedPageRect(fPageFormat, pageadjust);
		checkStatus(status);

		// adjusted paper rect: the whole sheet, relative to the imageable origin
		PMRectStruct paperadjust = new PMRectStruct();

		// Letter paper (612 by 792) with imageable origin (72, 72) at 300 dpi gives a paper rect
		// of left -300, top -300, right 2250 and bottom 3000.
		x = (-paper.getImageableX()) * (resolution.getHRes() / JAVA_SIZE_UNIT);
		y = (-paper.getImageableY()) * (resolution.getVRes() / JAVA_SIZE_UNIT);
		double w = (paper.getWidth()) * (resolution.getHRes() / JAVA_SIZE_UNIT);
		double h = (paper.getHeight()) * (resolution.getVRes() / JAVA_SIZE_UNIT);
		paperadjust.setLeft(x);
		paperadjust.setTop(y);
		paperadjust.setRight(paperadjust.getLeft() + w);
		paperadjust.setBottom(paperadjust.getTop() + h);
		status = AWTPrinting.AWTPrintPMSetAdjustedPaperRect(
		          fPageFormat.getPointer(),
		          paperadjust.getArray());
		checkStatus(status);

		byte[] page_format_valid = new byte[1];
		status = PMCoreFunctions.PMSessionValidatePageFormat(fPrintSession, fPageFormat, page_format_valid);
		checkStatus(status);
	}
	
	/**
	 * Inverse of convertPageFormatJavaToNative: the paper rect's negated top-left becomes the
	 * imageable origin, the page rect's size becomes the imageable size and the paper rect's size
	 * becomes the sheet size. With the paper rect (-300, -300, 2250, 3000) at 300 dpi, this gives
	 * imageable X = 72 and width 2550 × 72 / 300 = 612.
	 */
	private PageFormat convertPageFormatNativeToJava() throws PrinterException {
		if (fPrintSession == null || fPrintSession.getPointer() == 0) {
			throw new NullPointerException("Printing out of order");			
		}
		
		if (fPageFormat == null || fPageFormat.getPointer() == 0) {
			throw new NullPointerException("Printing out of order");			
		}
		
		int status = 0;
		PageFormat pageFormat = new PageFormat();

		byte[] is_valid = new byte[1];
		status = PMCoreFunctions.PMSessionValidatePageFormat(fPrintSession, fPageFormat, is_valid);
		checkStatus(status);

		// At this point we set the orientation of the page.
		short[] orientation_array = new short[1];
		status = PMCoreFunctions.PMGetOrientation(fPageFormat, orientation_array);
		checkStatus(status);

		// Reverse portrait folds into PORTRAIT because Java's PageFormat has no such orientation,
		// and unknown codes also fall back to PORTRAIT.
		switch (orientation_array[0]) {
			case 3: // kPMReversePortrait
				pageFormat.setOrientation(PageFormat.PORTRAIT);
				break;
			case 1: // kPMPortrait
				pageFormat.setOrientation(PageFormat.PORTRAIT);
				break;
			case 2: // kPMLandscape
				pageFormat.setOrientation(PageFormat.LANDSCAPE);
				break;
			case 4: // kPMReverseLandscape
				pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
				break;
			default:
				pageFormat.setOrientation(PageFormat.PORTRAIT);
				break;
		}
	
		// Allocate a new instance of the Paper object.
		Paper paper = new Paper();
	
		PMResolutionStruct resolution = new PMResolutionStruct();
		status = PMCoreFunctions.PMGetResolution(fPageFormat, resolution);			
		checkStatus(status);
	
		PMRectStruct pageadjust = new PMRectStruct();
		status = PMCoreFunctions.PMGetAdjustedPageRect(fPageFormat, pageadjust);			
		checkStatus(status);

		PMRectStruct paperadjust = new PMRectStruct();
		status = PMCoreFunctions.PMGetAdjustedPaperRect(fPageFormat, paperadjust);			
		checkStatus(status);
		
		double imageableX = -paperadjust.getLeft() * (JAVA_SIZE_UNIT/resolution.getHRes());
		double imageableY = -paperadjust.getTop() * (JAVA_SIZE_UNIT/resolution.getVRes());
		double imageableWidth = (pageadjust.getRight() - pageadjust.getLeft()) * (JAVA_SIZE_UNIT/resolution.getHRes());
		double imageableHeight = (pageadjust.getBottom() - pageadjust.getTop()) * (JAVA_SIZE_UNIT/resolution.getVRes());

		paper.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);	

		double  width   = (paperadjust.getRight() - paperadjust.getLeft()) * (JAVA_SIZE_UNIT/resolution.getHRes());
		double  height  = (paperadjust.getBottom() - paperadjust.getTop()) * (JAVA_SIZE_UNIT/resolution.getVRes());
		paper.setSize(width, height);
		pageFormat.setPaper(paper);

		if (kDebug) {
			dumpPMPageFormat();
			dumpPageFormat(pageFormat);
		}
		return pageFormat;
	}

	/**
	 * Converts the zero-based first page to the one-based lower bound, e.g. a stored first page of
	 * 2 sends 3. An unknown page count sends -1 as the upper bound.
	 */
	private void convertPrintSettingsJavaToNative() throws PrinterException {
        int min = getFirstPage();
        min++;
        int max;
        int nPages =  getPageable().getNumberOfPages();
        if(nPages == Pageable.UNKNOWN_NUMBER_OF_PAGES) {
            max = -1;
        }
        else {
            // The upper bound is the page count, which is the 1-based last page. For a first page
            // of 0 and 5 pages, this sends the range 1..5.
            max = nPages;
        }
        checkStatus( PMCoreFunctions.PMSetPageRange(fPrintSettings, min, max) );
	}

	/**
	 * Converts the dialog's one-based range back to zero-based, e.g. 2 to 4 becomes 1 to 3. An
	 * upper bound of -1 stays -1, so setPageRange clears both bounds and the whole document
	 * prints.
	 */
	private void convertPrintSettingsNativeToJava() throws PrinterException {
        int[] minArr = new int[1];
        int[] maxArr = new int[1];
        checkStatus( PMCoreFunctions.PMGetPageRange(fPrintSettings, minArr, maxArr) );
        
        int min = minArr[0]-1;
        int max;
        if(maxArr[0] == -1) {
            max = -1;
        }
        else {
            max = maxArr[0]-1;
        }
        setPageRange(min, max);
	}

	/**
	 * Debug output only; reached through kDebug in convertPageFormatNativeToJava.
	 */
	private void dumpPageFormat(PageFormat pageFormat) {
		System.out.print("orientation:");
		switch (pageFormat.getOrientation()) {
		case PageFormat.PORTRAIT:
			System.out.print("PORTRAIT");
			break;
		case PageFormat.LANDSCAPE:
			System.out.print("LANDSCAPE");
			break;
		case PageFormat.REVERSE_LANDSCAPE:
			System.out.print("REVERSE_LANDSCAPE");
			break;
		default:
			System.out.print("unknown");
			break;
		}

		Paper paper = pageFormat.getPaper();

		System.out.print(" physical height:" + paper.getHeight());
		System.out.print(" physical width:" + paper.getWidth());
		System.out.print(" ImageableX:" + paper.getImageableX());
		System.out.print(" ImageableY:" + paper.getImageableY());
		System.out.print(" ImageableWidth:" + paper.getImageableWidth());
		System.out.print(" ImageableHeight:" + paper.getImageableHeight());
		System.out.println("");
	}

	/**
	 * Prints the native page format's orientation, scale, resolution and all four page and paper
	 * rects, reusing one rect struct for the four queries. Any native error throws through
	 * checkStatus.
	 */
	private void dumpPMPageFormat() throws PrinterException {
		
		System.out.print("orientation:");
		
		short[] orientation_array = new short[1];
		int status = PMCoreFunctions.PMGetOrientation(fPageFormat, orientation_array);
		checkStatus(status);

		switch (orientation_array[0]) {
		case 1:
			System.out.print("kPMPortrait");
			break;
		case 2:
			System.out.print("kPMLandscape");
			break;
		case 3:
			System.out.print("kPMReversePortrait");
			break;
		case 4:
			System.out.print("kPMReverseLandscape");
			break;
		default:
			System.out.print("unknown");
			break;
		}
		
		double[] scale = new double[1];
		status = PMCoreFunctions.PMGetScale(fPageFormat, scale);
		checkStatus(status);
		System.out.print(" Scale: " + scale[0]);
		PMResolutionStruct resolution = new PMResolutionStruct();
		status = PMCoreFunctions.PMGetResolution(fPageFormat, resolution);
		checkStatus(status);
		System.out.print(" Resolution (H, V): " + resolution.getHRes() + ", " + resolution.getVRes());
		
		PMRectStruct rect = new PMRectStruct();
		
		status = PMCoreFunctions.PMGetUnadjustedPageRect(fPageFormat, rect);
		checkStatus(status);
		System.out.print(" UnadjustedPageRect (l, t, r, b): (" + rect.getLeft() + ", " + rect.getTop() + ", " + rect.getRight() + ", " + rect.getBottom() + ")");

		status = PMCoreFunctions.PMGetAdjustedPageRect(fPageFormat, rect);
		checkStatus(status);
		System.out.print(" AdjustedPageRect (l, t, r, b): (" + rect.getLeft() + ", " + rect.getTop() + ", " + rect.getRight() + ", " + rect.getBottom() + ")");

		status = PMCoreFunctions.PMGetUnadjustedPaperRect(fPageFormat, rect);
		checkStatus(status);
		System.out.print(" UnadjustedPaperRect (l, t, r, b): (" + rect.getLeft() + ", " + rect.getTop() + ", " + rect.getRight() + ", " + rect.getBottom() + ")");

		status = PMCoreFunctions.PMGetAdjustedPaperRect(fPageFormat, rect);
		checkStatus(status);
		System.out.print(" AdjustedPaperRect (l, t, r, b): (" + rect.getLeft() + ", " + rect.getTop() + ", " + rect.getRight() + ", " + rect.getBottom() + ")");
		System.out.println("");
	}

}
