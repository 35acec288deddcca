/*
 * Checks that an OpenBook built from one format and one printable reports an unknown page count,
 * and hands back those same two objects for any page index.
 */
package com.apple.mrj.internal.awt;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import org.junit.jupiter.api.Test;

/** A lone Printable as MacPrinterJob.setPrintable hands it to print(). */
class OpenBookTest {
    @Test
    void aPrintableHasAnUnknownPageCountAndTheSameFormatAndPrintableOnEveryPage() {
        PageFormat format = new PageFormat();
        format.setOrientation(PageFormat.LANDSCAPE);
        // Draws pages 0 to 2 only, so index 7 below lies past the printable's last page.
        Printable printable = (g, f, page) -> page < 3 ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE;
        Pageable book = new OpenBook(format, printable);

        assertEquals(Pageable.UNKNOWN_NUMBER_OF_PAGES, book.getNumberOfPages());
        for (int page : new int[] { 0, 1, 7 }) {
            assertSame(format, book.getPageFormat(page));
            assertSame(printable, book.getPrintable(page));
        }
    }
}
