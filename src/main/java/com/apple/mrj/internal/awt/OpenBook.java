package com.apple.mrj.internal.awt;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * The Pageable a MacPrinterJob prints a lone Printable through. The page count is unknown, so
 * the job asks for page after page until the Printable answers NO_SUCH_PAGE; every page has the
 * same format and Printable.
 */
class OpenBook implements Pageable {
	PageFormat fFormat;
	Printable fPrintable;

	OpenBook(PageFormat format, Printable printable) {
		fFormat = format;
		fPrintable = printable;
	}

	public int getNumberOfPages() {
		// With an unknown count, printing stops at NO_SUCH_PAGE rather than at a page number.
		return Pageable.UNKNOWN_NUMBER_OF_PAGES;
	}

	public PageFormat getPageFormat(int pageIndex) {
		// pageIndex is ignored; every page gets the same format and Printable.
		return fFormat;
	}

	public Printable getPrintable(int pageIndex) {
		return fPrintable;
	}
}
