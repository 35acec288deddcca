/*
 * Draws a java.awt.List as a column of text rows inside a scroll container and turns mouse and key
 * input into selection changes and AWT events. Two LCAdjustable models, one per axis and both in
 * pixels, hold the scroll position. Every change to them comes back through
 * adjustmentValueChanged, which updates the scrollbar peers and calls yScroll or xScroll to move
 * fChildBounds, the content origin that paint translates by. The selection lives in fSelected as
 * an array of item indexes. select, deselect and updateRangeAndDeselect rebuild that array, and
 * add and delItems shift its indexes. Row geometry comes from fixCellSize, and the row height it
 * sets is a divisor in updateDimensions, yScroll and the hit tests.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.ThemeBrush;
import com.apple.mrj.internal.awt.graphics.ThemeTextColor;
import com.apple.mrj.internal.awt.guirenderer.GUIRenderer;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.peer.ListPeer;

public class VListPanePeer extends VScrollContainer implements ListPeer, AdjustmentListener {
  
  private static final boolean DEBUG = false;
  
  /**
   * The target List; paint locks on it and reads item text and selection state from it.
   */
  private final List fList;
  /**
   * Index of the last item, so the item count minus one, and -1 when the list is empty.
   */
  private int fMaxItem = 0;
  
  /**
   * Pixel height of one row: font ascent, descent and leading plus kExtraRowSpace, set by
   * fixCellSize.
   */
  private int fRowHeight;
  /**
   * Usable width inside the insets, set by updateDimensions and used as the width of row repaints.
   */
  private int fRowWidth;
  private int fMaxRowWidth; // computed in getMaxWidth, or updated by add, delItems
  
  /**
   * Index of the first visible row, derived in yScroll as the vertical pixel offset divided by
   * fRowHeight.
   */
  private int fVisStart;
  /**
   * Number of whole rows that fit in the visible area; a partly visible last row is not counted.
   */
  private int fVisRows;
  /**
   * Selected item indexes in no sorted order; multiple mode appends in the order rows are
   * selected. Stays null until initialize copies the List's selection.
   */
  private int fSelected[] = null;
  /**
   * Lowest and highest selected index, valid only right after updateRangeAndDeselect; with nothing
   * selected they are left at fMaxItem and 0.
   */
  private int fMinSel = 0, fMaxSel = 0;
  private int fLastClickSel = -1;
  private boolean fMultipleMode = false;
  private boolean fDragging = false;
  /**
   * Font ascent, the offset from a row's top to its text baseline.
   */
  private int fBaseline;

  private ScrollPane fScrollPane;
  private LCAdjustable fVAdjustable, fHAdjustable;

  protected Insets fControlInsets = kFocusInsets;

  // constants
  protected static final int kFocusInset = GUIRenderer.GetFocusInset();
  /**
   * Equal inset on every side, sized by the renderer's focus ring.
   */
  protected static final Insets kFocusInsets = new Insets(kFocusInset, kFocusInset, kFocusInset, kFocusInset);
  /**
   * Theme colours used whenever the component has no explicit background or foreground.
   */
  private static ThemeBrush sSeparatorColor = ThemeBrush.GetThemeBrushAsColor(12);
  private static ThemeBrush sBackgroundColor = ThemeBrush.GetThemeBrushAsColor(10);
  private static ThemeTextColor sForegroundColor = ThemeTextColor.GetThemeTextColor(22);

  // we want a preferred size of at least 64 pixels square
  private static final int kMinListWidth = 64;

  // these are the minimum size constants we use in the peers

  protected static final int kMinWidth = VScrollbarPeer.kScrollbarWidth * 3;
  /**
   * Height floor shared with the other peers, matching the 64-pixel minimum list size.
   */
  protected static final int kMinHeight = 64;

  // extra pixels added to each row's height
  static private final int kExtraRowSpace = 2;
  
  
  public VListPanePeer(List target) {
    super(target);
  
    fList = target;
  }
  
  /**
   * The adjustables are created before the superclass initializes, and their increments and maxima
   * are set right after it. updateDimensions comes last because it divides by fRowHeight and needs
   * the selection and scroll models in place.
   */
  protected synchronized void initialize() {
    fBorderInset = kFocusInset;
    fVAdjustable = new LCAdjustable(this, Adjustable.VERTICAL);
    fHAdjustable = new LCAdjustable(this, Adjustable.HORIZONTAL);
    
    super.initialize();
    
    fVAdjustable.setUnitIncrement(fRowHeight);
    fHAdjustable.setMaximum(fMaxRowWidth);
    
    setVScrollMaximum();
    setMultipleMode(fList.isMultipleMode());
    fSelected = fList.getSelectedIndexes();

    fChildNeedsLayout = true;
    updateDimensions(fBounds.width, fBounds.height);

  }
  
  /**
   * Resets scrolling to the top and measures row height and widest item before building the
   * content rectangle. With 5 items and 16-pixel rows the rectangle is fMaxItem * 16 = 64 high.
   */
  protected void initializeChildBounds() {
    fVisStart = 0;
    fMaxItem = fList.getItemCount() - 1;
    fixCellSize();
    getMaxWidth();
    fChildBounds = new Rectangle(0, 0, fMaxRowWidth, fMaxItem * fRowHeight);
  }
  
  protected void setVScrollMaximum() {
    // Total content height in pixels, e.g. 5 items of 16 pixels give 80. An empty list gives 0,
    // which LCAdjustable.setMaximum raises to 1.
    fVAdjustable.setMaximum((fMaxItem + 1) * fRowHeight);
  }
  
  protected int getDisplayPolicy() {
    // Scrollbars come and go through updateScrollbarVisibility rather than staying fixed.
    return ScrollPane.SCROLLBARS_AS_NEEDED;
  }
  
  protected void layoutChild() {
    childResized(fMaxRowWidth, fRowHeight * fMaxItem);
  }
  
  protected Adjustable getHAdjustable() {
    return fHAdjustable;
  }
  
  protected Adjustable getVAdjustable() {
    return fVAdjustable;
  }
  
  protected void paintChild(boolean forPrinting, Component component) {
    if (! forPrinting) {
      // Only a paint not for printing refreshes the focus ring first; the list body is painted in
      // both cases.
      paintFocus();
    }
    // A fresh Graphics is taken from the component and disposed in finally, so it is released even
    // if paint throws.
    Graphics graphics = fComponent.getGraphics();
    try {
      paint(graphics);
    } finally {
      graphics.dispose();
    }
  }

  protected void finishChildResized(int newW, int newH) {
    updateChildView();
  }

  protected void updateChildView() {
    // The origin is the negated scroll offsets, e.g. a vertical value of 48 puts the content at y
    // = -48.
    fChildBounds.setBounds(-fHAdjustable.getValue(), -fVAdjustable.getValue(), fMaxRowWidth, fMaxItem * fRowHeight);
  }

  protected void updateChildPosition() {
    // fChildBounds holds the child's origin, the negated scroll offset.
    yScroll(-fChildBounds.y);
    xScroll(-fChildBounds.x);
  }

  public void gotFocus() {
    super.gotFocus();
    paintFocus();
  }
    
  protected void lostFocus(boolean temporary) {
    super.lostFocus(temporary);
    if (! temporary) {
      paintFocus();
    }
  }
    
  protected void paintFocus() {
    sync();
  }
    
  public void paint(Graphics graphics) {
    // The List's monitor is held for the whole pass so the item count and items are read together.
    synchronized (fList) {
      fixCellSize();
      updateChildView();
      
      Color bg = getExplicitBackground();
      if (bg == null) {
        bg = sBackgroundColor;
      }
      
      Color fg = getExplicitForeground();
      if (fg == null) {
        fg = sForegroundColor;
      }
      
      // Selected rows swap the colours: the highlight is filled with the foreground and its text
      // drawn in the background.
      Color selColor = fg;
      Color selTextColor = bg;
      Color textColor = fg;
      
      int width = fBounds.width - getWidthInset();
      
      // erase background
      updateChildView();
      graphics.clearRect(0, 0, fBounds.width, fBounds.height);
      graphics.clipRect(fBorderInset, fBorderInset, width, fBounds.height - getHeightInset());
      // After this translate, row i is drawn at y = i * fRowHeight in content coordinates. With
      // fVisStart 3 and 16-pixel rows, drawing starts at 48 and the translate brings that row to
      // the top.
      graphics.translate(fChildBounds.x + fBorderInset, fChildBounds.y + fBorderInset);
      
      fMaxItem = fList.getItemCount() - 1;
      // endAt is inclusive, so up to fVisRows + 1 rows are drawn and a partly visible bottom row
      // is painted too.
      int endAt = Math.min(fMaxItem, fVisStart + fVisRows);
      int drawY = fVisStart * fRowHeight;
      // Subtracting drawX from the fill and separator widths undoes the horizontal translate, so
      // highlights and separators reach the right edge of the clip whatever the horizontal scroll.
      int drawX = fChildBounds.x;
      int baseY = drawY + fBaseline;
      
      getFontMetrics(getFont());
      
      for (int i = fVisStart; i <= endAt; i++) {
        boolean selected = fList.isIndexSelected(i);
        String item = fList.getItem(i);
        
        if (selected) {
          graphics.setColor(selColor);
          // The highlight stops two pixels short of the next row, leaving room for the separator
          // drawn one pixel below the row boundary.
          graphics.fillRect(0, drawY, width - drawX, fRowHeight - 2);
        }
        
        graphics.setColor(selected ? selTextColor : textColor);
        graphics.drawString(item, 2, baseY);
        
        graphics.setColor(sSeparatorColor);
        drawY += fRowHeight;
        graphics.drawLine(1 - drawX, drawY + 1, width - drawX - 1, drawY + 1);
        baseY += fRowHeight;
      }
    }
  }


  protected void handleEvent(MouseEvent event) {
    // Any real mouse event stops autoscrolling, so the timer runs only until the pointer next
    // reports.
    stopTimer();
    super.handleEvent(event);

    // When fOverScrollbars is set the event belongs to a scrollbar, so no row is hit-tested.
    if (fOverScrollbars) {
      return;
    }
    
    switch (event.getID()) {
    case MouseEvent.MOUSE_PRESSED:
      mousePressed(event.getX(), event.getY(), event.getModifiers());
      break;

    case MouseEvent.MOUSE_RELEASED:
    case MouseEvent.MOUSE_CLICKED: // double-click event
      if (event.getID() == MouseEvent.MOUSE_CLICKED && event.getClickCount() > 1) {
	// Row hit test, e.g. y 40 with fChildBounds.y 0 and 16-pixel rows gives row 2. A double-click
	// on an existing row posts an ActionEvent whose command is that row's text.
	int row = (event.getY() - fChildBounds.y) / fRowHeight;
	if (row >= 0 && row < fList.countItems()) {
	  String item = fList.getItem(row);
	  postEventForComponent(new ActionEvent(fComponent, ActionEvent.ACTION_PERFORMED, item, event.getModifiers()));
	}
      }

      break;

    case MouseEvent.MOUSE_DRAGGED:
      mouseDragged(event);
      break;
    }
  }

  private void startTimer(MouseEvent event) {
    // At most one timer runs; a null field means none is active.
    if (fAutoscrollTimer == null) {
      fAutoscrollTimer = new AutoscrollTimer(event);
      fAutoscrollTimer.start();
    }
  }

  private void stopTimer() {
    if (fAutoscrollTimer != null) {
      fAutoscrollTimer.stop();
      fAutoscrollTimer = null;
    }
  }

  // Autoscroll ticks are handled like mouse drags so the list keeps scrolling.
  protected void handleAutoscrollEvent(MouseEvent event) {
    mouseDragged(event);
  }

  protected void mouseDragged(MouseEvent event) {
    // Small scroll in the vertical direction.
    int y = event.getY();
    int row = (y - fChildBounds.y) / fRowHeight;

    // Dragging above the content targets the row before fVisStart and scrolls to it. The timer is
    // started only while that row is above 0, so scrolling stops at the top.
    if (y < fBorderInset) {             // Scroll Up data 1 unit
      row = fVisStart - 1;
      makeVisible(row);

      if (row > 0) {
        startTimer(event); // keep scrolling toward the cell above
      }
    }
    else {
      int vis = fVisStart + fVisRows;

      // Dragging below the content targets two rows past the last whole visible row. Autoscroll
      // continues only while that row is before fMaxItem.
      if (y > fBounds.height - getHeightInset()) { // Scroll data down 1 unit
        row = vis + 1;
        makeVisible(row);

        if (row < fMaxItem) {
          startTimer(event); // keep scrolling toward the cell below
        }
      }
    }

    // Only a row that is not already selected goes to mouseSelect. Without Shift the drag moves
    // the single selection, and with Shift in multiple mode it adds rows.
    if (row >= 0 && row <= fMaxItem && ! fList.isIndexSelected(row)) {
      mouseSelect(row, event.getModifiers());
    }

    // Scroll in the horizontal direction.
    int x = event.getX();

    // Past either side the horizontal value moves by one unit increment, which fixCellSize sets to
    // at least the row height. LCAdjustable.setValue clamps the result to the scroll range.
    if (x < fBorderInset || x > fBounds.width - getWidthInset()) {  // Scroll X data by one unit increment.
      int unitIncr = fHAdjustable.getUnitIncrement();
      int curX = fHAdjustable.getValue();      
      int newX;

      if (x < fBorderInset) {
        newX = curX - unitIncr; // Scroll Left.
        if (newX > 0){
          startTimer(event);
        }
      }
      else {
        newX = curX + unitIncr;
        if (newX < fChildBounds.width) {
          startTimer(event);
        }
      }

      fHAdjustable.setValue(newX);
    }
  }

  protected void mousePressed(int x, int y, int modifiers) {
    int row = (y - fChildBounds.y) / fRowHeight;
    
    if (row <= fMaxItem) {
      mouseSelect(row, modifiers);
    }
  }

  protected void mouseSelect(int row, int modifiers) {
    // A selected row changes only when Meta is held, which deselects it. An unselected row clears
    // the others unless Shift is held in multiple mode, so DESELECTED events are posted before the
    // SELECTED one.
    if (fList.isIndexSelected(row)) {
      if ((modifiers & InputEvent.META_MASK) != 0) {
	deselect(row);
	postEventForComponent(new ItemEvent(fList, ItemEvent.ITEM_STATE_CHANGED, new Integer(row), 
					    ItemEvent.DESELECTED));
      }
    }
    else {
      if ((modifiers & InputEvent.SHIFT_MASK) == 0 || fMultipleMode == false) {
	deselectAll(true);
      }
            
      select(row);
      // select resets fLastClickSel to -1, so it is recorded only after the call.
      fLastClickSel = row;

      postEventForComponent(new ItemEvent(fList, ItemEvent.ITEM_STATE_CHANGED, new Integer(row), 
					  ItemEvent.SELECTED));
    }
  }

  protected void handleKey(KeyEvent event) {
    if (event.isConsumed()) {
      return;
    }

    if (event.getID() != KeyEvent.KEY_PRESSED) {
      return;
    }
        
    // scrollDelta is subtracted from the vertical value, so a positive delta scrolls toward the
    // top and a negative one toward the bottom.
    boolean shiftPressed = (event.getModifiers() & InputEvent.SHIFT_MASK) != 0;
    int scrollDelta = 0;
        
    // Refreshes fMinSel and fMaxSel, which the arrow keys step from, without changing the
    // selection.
    updateSelectionRange();
        
    switch (event.getKeyCode()) {
    case KeyEvent.VK_PAGE_UP:
      scrollDelta = fVScroll.getBlockIncrement();
      break;
                
    case KeyEvent.VK_PAGE_DOWN:
      scrollDelta = -fVScroll.getBlockIncrement();
      break;
                
    case KeyEvent.VK_END:
      // Asking for the full maximum is enough, since LCAdjustable.setValue clamps to maximum minus
      // the visible amount.
      setScrollPosition(fHAdjustable.getValue(), fVAdjustable.getMaximum());
      break;
                
    case KeyEvent.VK_HOME:
      setScrollPosition(fHAdjustable.getValue(), fVAdjustable.getMinimum());
      break;
                
    case KeyEvent.VK_UP:
      // With nothing selected, fMinSel is fMaxItem and fMaxSel is 0, so Up selects the
      // second-to-last row and Down selects row 1.
      if (fMinSel > 0) {
	int sel = fMinSel - 1;
                    
				// deselect all if shift key not pressed
	if (! shiftPressed) {
	  deselectAll(true);
	}
                    
	select(sel);
                        
				// scroll up
	if (sel < fVisStart) {
	  scrollDelta = fVScroll.getUnitIncrement();
	}
      }
                
      break;
                
    case KeyEvent.VK_DOWN:
      if (fMaxSel < fMaxItem) {
	int sel = fMaxSel + 1;
                    
				// deselect all if shift key not pressed
	if (! shiftPressed) {
	  deselectAll(true);
	}
                    
	select(sel);
                        
				// scroll down
	if (sel > fVisStart + fVisRows - 1) {
	  scrollDelta = -fVScroll.getUnitIncrement();
	}
      }
      break;
    default:
      // Keys not handled here go to the superclass and return early, so no scroll step is applied.
      super.handleKey(event);
      return;

    } // switch

    if (scrollDelta != 0) {
      setScrollPosition(fHAdjustable.getValue(), fVAdjustable.getValue() - scrollDelta);
    }
  }
  
  private void fixCellSize() {
    FontMetrics metrics = getFontMetrics(getFont());
    fBaseline = metrics.getAscent();
    // E.g. ascent 12, descent 3, leading 1 give 12 + 3 + 1 + 2 = 18 pixels per row.
    fRowHeight = metrics.getAscent() + metrics.getDescent() + metrics.getLeading() + kExtraRowSpace;
    // Increments are pushed only once the vertical scrollbar exists, so an early call just records
    // the metrics.
    if (fVScroll != null) {
      fVAdjustable.setUnitIncrement(fRowHeight);
      fHAdjustable.setUnitIncrement(fRowHeight);
    }
  }
  
  protected boolean updateScrollbarVisibility(int width, int height) {

    // A bar is wanted when the content exceeds the size minus room for the other bar and the focus
    // inset. Both tests assume that room is taken whether or not the other bar is shown.
    boolean wantHScroll = fMaxRowWidth > (width - (VScrollbarPeer.kScrollbarWidth + kFocusInset));
    boolean wantVScroll = (fRowHeight * fList.getItemCount()) > height - (VScrollbarPeer.kScrollbarWidth + kFocusInset);
    boolean madeChange = false;
        
    // Before a bar is hidden its axis is scrolled back to 0, so the content is not left offset
    // with no control to return it.
    if (fHScrollVis && ! wantHScroll) {
      fHScrollVis = false;
      xScroll(0);
      fHScroll.hide();
      madeChange = true;
    }
    if (! fHScrollVis && wantHScroll) {
      fHScrollVis = true;
      fHScroll.show();
      madeChange = true;
    }
        
    if (fVScrollVis && ! wantVScroll) {
      fVScrollVis = false;
      yScroll(0);
      fVScroll.hide();
      madeChange = true;
    }
    if (! fVScrollVis && wantVScroll) {
      fVScrollVis = true;
      fVScroll.show();
      madeChange = true;
    }
    
    return madeChange;
  }
  
  protected boolean updateScrollbarVisibility() {
    // The whole component is repainted only when a bar appeared or vanished; callers repaint just
    // the changed rows otherwise.
    boolean madeChange = updateScrollbarVisibility(fBounds.width, fBounds.height);
    if (madeChange) {
      repaint();
    }
    return madeChange;
  }
  
  public void setBounds(int x, int y, int width, int height) {
    // Bar visibility is decided from the new size before the superclass applies it, then visible
    // rows and amounts are recomputed.
    updateScrollbarVisibility(width, height);
        
    super.setBounds(x, y, width, height);

    updateDimensions(width, height);
  }
  
  void updateDimensions(int width, int height) {
    int areaHeight = height - getHeightInset();
    
    fRowWidth = width - getWidthInset();
    // E.g. a 100-pixel area with 18-pixel rows holds 5 whole rows, so the vertical visible amount
    // is 90.
    fVisRows = areaHeight / fRowHeight;
    fVAdjustable.setVisibleAmount(fVisRows * fRowHeight);
    fHAdjustable.setVisibleAmount(fRowWidth);
  }
    
  void repaintFrom(int row) {
    // Repaints from row through the last whole visible row, or the last item if that comes first.
    repaintFrom(row, Math.min(fMaxItem, fVisStart + fVisRows - 1));
  }
    
  void repaintFrom(int minRow, int maxRow) {
    // The rectangle is measured from the first visible row, e.g. rows 7 to 9 with fVisStart 5 and
    // 16-pixel rows give y 32 and height 48.
    int h = (Math.abs(maxRow - minRow) + 1) * fRowHeight;
    int y = (minRow - fVisStart) * fRowHeight;
    fList.repaint(0, y, fRowWidth, h);
  }
    
  /**
   * Both LCAdjustables call this from adjust whenever their value, maximum, visible amount or unit
   * increment changes. It copies the model to the scrollbar peer and scrolls the content if the
   * value moved.
   */
  public void adjustmentValueChanged(AdjustmentEvent event) {
    Adjustable adjustable = event.getAdjustable();
    int value = event.getValue();

    switch (adjustable.getOrientation()) {
    case Adjustable.HORIZONTAL:
      fHScroll.setValue(adjustable);
      if (value != fChildBounds.x) {
	xScroll(value);
	// Only the scrollbar strip is repainted. The corner is left out when the other bar or the grow
	// zone occupies it.
	fComponent.repaint(0, fBounds.height - kScrollbarWidth, 
			   fBounds.width - ((fVScrollVis || fInGrowZone) ? kScrollbarWidth - 1 : 0), kScrollbarWidth);
      }
      break;
    case Adjustable.VERTICAL:
      fVScroll.setValue(adjustable);
      if (value != fChildBounds.y) {
	yScroll(value);
	fComponent.repaint(fBounds.width - kScrollbarWidth, 0, kScrollbarWidth, 
			   fBounds.height - ((fHScrollVis || fInGrowZone) ? kScrollbarWidth - 1 : 0));
      }
      break;
    default:
      throw new IllegalArgumentException("Illegal adjustable orientation");
    }
  }
    
  ////////////////// List Peer ///////////////////////
    
  public void setFont(Font font) {
    super.setFont(font);
    // Row height and increments follow the new font so hit tests and painting stay aligned.
    fixCellSize();
  }

  public boolean isFocusTraversable() {
    return true;
  }
    
  public int[] getSelectedIndexes() {
    // Returns the peer's own array, so a caller that writes into it changes the peer's selection.
    return fSelected;
  }
    
  public void add(String item, int index) {
    // A negative index means append; otherwise selected indexes at or after the insertion point
    // shift up by one.
    if (index >= 0) {
      //
      // adjust the selected indexes.
      //
      for (int i = 0; i < fSelected.length; i++) {
	// E.g. selection {2, 5} with an insert at 3 becomes {2, 6}.
	if (fSelected[i] >= index) {
	  ++fSelected[i];
	}
      }
    }
    else {
      // A negative index appends: repainting starts at the old last index, fMaxItem before the
      // increment below.
      index = fMaxItem;
    }
        
    FontMetrics metrics = getFontMetrics(getFont());
    int w = metrics.stringWidth(item);
        
    // The widest-row width only grows here; delItems recomputes it fully.
    if (w > fMaxRowWidth) {
      fMaxRowWidth = w;
      fHAdjustable.setMaximum(fMaxRowWidth);
      fChildNeedsLayout = true;
    }
        
    ++fMaxItem;
    setVScrollMaximum();
    if (! updateScrollbarVisibility()) {
      repaintFrom(index);
    }
  }
    
  public void delItems(int start, int end) {
    //
    // remove all the selected index values between start and 
    // end values specified. 
    //
	
    if (fMultipleMode) {
      // Indexes before the deleted span are kept, those inside it dropped, and those after it
      // shifted down by the span length. E.g. deleting 2 to 4 from {1, 3, 6} leaves {1, 3}.
      int sel[] = new int[fSelected.length];
      int n = 0;
      int skip = end - start + 1;
            
      for (int i = 0; i < fSelected.length; i++) {
	int index = fSelected[i];
                
	if (index < start) {
	  sel[n++] = index;
	}
	else if (index > end) {
	  sel[n++] = index - skip;
	}
      }
            
      fSelected = new int[n];
      System.arraycopy(sel, 0, fSelected, 0, n);
    }
    else {
      // Single mode applies the same rule to the one selected index.
      if (fSelected.length > 0) {
	int sel = fSelected[0];
                
	if (start <= sel && sel <= end) {
	  fSelected = new int[0];
	}
	else if (sel > end) {
	  fSelected[0] = sel - (end - start + 1);
	}
      }
    }
        
    //
    // set fMaxItem and adjust the size of the cell if needs be
    //
        
    fMaxItem = fList.getItemCount() - 1;
    
    // fMaxItem above is read back from the List rather than reduced by the deleted count. The
    // width is remeasured over all items since the widest may have been removed.
    int oldRowWidth = fMaxRowWidth;
    getMaxWidth(); // recompute fMaxRowWidth
    
    if (oldRowWidth != fMaxRowWidth) {
      fHAdjustable.setMaximum(fMaxRowWidth);
      fChildNeedsLayout = true;
    }

    setVScrollMaximum();
    updateScrollbarVisibility();
    repaintFrom(start);
  }
    
  public void removeAll() {
    // Scroll, selection and item count are reset together; the caller's List supplies the items on
    // the next paint.
    fVisStart = 0;
    // fMaxItem is -1 after all rows are removed, as for an empty list.
    fMaxItem = -1;
    setVScrollMaximum();
    fSelected = new int[0];
    if (! updateScrollbarVisibility()) {
      repaintFrom(0);
    }
  }
    
  public void select(int index) {
    // Any programmatic select clears fLastClickSel, including the call from mouseSelect, which
    // sets it again afterward.
    fLastClickSel = -1;
        
    if (index < 0 || index > fMaxItem) {
      return;
    }
        
    synchronized (this) {
      // Selecting an index already present changes nothing but still repaints its row.
      boolean fndIndex = false;
      for (int i = 0; i < fSelected.length; i++) {
	if (fSelected[i] == index) {
	  fndIndex = true;
	  break;
	}
      }
            
      if (! fndIndex) {
	// Single mode replaces the array, so the previous selection is dropped; multiple mode appends.
	if (fMultipleMode == false) {
	  fSelected = new int[1];
	  fSelected[0] = index;
	}
	else {
	  int sel[] = new int[fSelected.length + 1];
	  System.arraycopy(fSelected, 0, sel, 0, fSelected.length);
	  sel[fSelected.length] = index;
	  fSelected = sel;
	}
      }
    }
        
    repaintFrom(index, index);
  }
    
  public void deselect(int index) {
    if (index < 0 || index > fMaxItem) {
      return;
    }
        
    synchronized (this) {
      if (fSelected.length == 0) {
	return;
      }
            
      // Removes only the first matching index by copying the elements around it into a shorter
      // array.
      if (fSelected.length == 1) {
	if (fSelected[0] == index) {
	  fSelected = new int[0];
	}
      }
      else {
	for (int i = 0; i < fSelected.length; i++) {
          
	  if (fSelected[i] == index) {
	    int sel[] = new int[fSelected.length - 1];
	    System.arraycopy(fSelected, 0, sel, 0, i);
	    System.arraycopy(fSelected, i + 1, sel, i, fSelected.length - (i + 1));
	    fSelected = sel;
	    break;
	  }
	}
      }
    }
        
    repaintFrom(index, index);
  }
    
  void deselectAll(boolean sendEvents) {
    updateRangeAndDeselect(sendEvents, true);
  }

  void updateSelectionRange() {
    updateRangeAndDeselect(false, false);
  }

  void updateRangeAndDeselect(boolean sendEvents, boolean deselectYes) {
    // The minimum starts at fMaxItem and the maximum at 0, so both tighten over the loop. With no
    // selection they stay at those starting values.
    fMinSel = fMaxItem;
    fMaxSel = 0;
    
    // Events are posted only when the selection is actually being cleared.
    if (! deselectYes) {
      sendEvents = false;
    }
        
    synchronized (this) {
      for (int i = 0; i < fSelected.length; i++) {
	int sel = fSelected[i];
	if (sel < fMinSel) {
	  fMinSel = sel;
	}
	if (sel > fMaxSel) {
	  fMaxSel = sel;
	}

	if (sendEvents) {
	  postEventForComponent(new ItemEvent(fList,
					      ItemEvent.ITEM_STATE_CHANGED, new Integer(sel),
					      ItemEvent.DESELECTED));
	}
      }
        
      if (deselectYes) {
	fSelected = new int[0];
      }
    }
        
    if (deselectYes) {
      // The repaint covers every row from the lowest to the highest index that was selected.
      repaintFrom(fMinSel, fMaxSel);
    }
  }
    
  public void makeVisible(int index) {
    // Out-of-range indexes are clamped into the item range; an empty list ends at 0.
    if (index > fMaxItem) {
      index = fMaxItem;
    }
    if (index < 0) {
      index = 0;
    }
        
    int visEnd = Math.min(fMaxItem + 1, fVisStart + fVisRows);
    int yPos = 0;  

    if (index < fVisStart || index >= visEnd) {
      if (index >= visEnd) {
	// For a row below the view, the new top row is fVisStart plus the overshoot. E.g. fVisStart 10
	// with 5 visible rows gives visEnd 15, so index 16 makes 11 the new top row.
	index = fVisStart + (index - visEnd);
                
	// When the leftover space under the whole rows is less than a row, the shortfall is added.
	// E.g. a 100-pixel area with 5 rows of 18 leaves 10, so 8 more pixels are scrolled.
	int extra = (fBounds.height - getHeightInset()) - fVisRows * fRowHeight;
                
	if (extra < fRowHeight) {
	  yPos = fRowHeight - extra;
	}
      }
            
      int y = index * fRowHeight + yPos;
      // setValue clamps the target to the scroll range and notifies the peer only when the value
      // changes.
      fVAdjustable.setValue(y);
    }
  }
    
  void yScroll(int yPos) {
    //
    // given yPos, transform the list as needed.
    //
    fVisStart = yPos / fRowHeight;
    if (fVisStart < 0) {
      fVisStart = 0;
      yPos = 0;
    }
        
    if (yPos != fChildBounds.y) {
      // When this is reached from adjustmentValueChanged the value already matches, so setValue
      // fires no new event and the callback does not repeat. fChildBounds.y takes the clamped
      // value.
      fVAdjustable.setValue(yPos);
      fChildBounds.y = fVAdjustable.getValue();
      repaintFrom(fVisStart, fVisStart + fVisRows);
    }
  }
    
  void xScroll(int xPos) {
    //
    // given the xPos, transform the list as needed.
    //
    if (xPos != fChildBounds.x) {
      // The clamped adjustable value becomes the origin, and the visible rows are redrawn at the
      // new offset.
      fHAdjustable.setValue(xPos);
      fChildBounds.x = fHAdjustable.getValue();
      repaintFrom(fVisStart, fVisStart + fVisRows);
    }
  }
    
  public void setMultipleMode(boolean newMode) {
    // Only the flag changes; an existing multi-row selection is kept until the next selection
    // change.
    if (fMultipleMode != newMode) {
      fMultipleMode = newMode;
    }
  }
    
  int getMaxWidth() {
    // hBounds is the horizontal chrome: both focus insets, a scrollbar and 6 pixels. If the inset
    // were 3 and the scrollbar 15, hBounds would be 27 and the narrowest content 64 - 27 = 37, so
    // the returned total is never below 64.
    int hBounds = 2 * kFocusInset + VScrollbarPeer.kScrollbarWidth + 3 * 2;
    int minSize = kMinListWidth - hBounds;

    FontMetrics metrics = getFontMetrics(getFont());
    int max = minSize;
    String items[] = fList.getItems();
    for (int i = 0; i < items.length; i++) {
      max = Math.max(max, metrics.stringWidth(items[i]));
    }

    // Stores the content width alone, while the return value includes the chrome for sizing.
    fMaxRowWidth = max;
    return max + hBounds;
  }
  
  public Dimension getPreferredSize(int numRows) {
    Dimension dim = getMinimumSize(numRows);
    // Height follows the minimum size and width the widest item plus chrome.
    dim.width = getMaxWidth();
    return dim;

  }
  
  public Dimension getMinimumSize(int numRows) {
    // E.g. 4 rows of 18 pixels plus two 3-pixel insets give 78; fewer rows are raised to 64.
    return new Dimension(kMinListWidth, Math.max(kMinListWidth, fRowHeight * numRows + kFocusInsets.top + kFocusInsets.bottom));
  }
  
  public String toString() {
    return getClass().getName() +
    "[" + fBounds.x + "," + fBounds.y +
    ", " + fBounds.width + "," + fBounds.height + "]" +
    "[" + paramString() + "]";
  }
  
  String paramString() {
    return "fMaxItem " + fMaxItem + " fVisStart " + fVisStart + " fVisRows " + fVisRows + " fRowHeight " + fRowHeight;
  }
  
  ///////////////////////////////////////////
  /// Deprecated ListPeer methods
  ///////////////////////////////////////////

  public void addItem(String item, int index) {
    // Each deprecated ListPeer method forwards to its current counterpart.
    add(item, index);
  }
  
  public void clear() {
    removeAll();
  }
  
  public void setMultipleSelections(boolean allow) {
    setMultipleMode(allow);
  }

  public Dimension preferredSize(int numRows) {
    return getPreferredSize(numRows);
  }
  
  public Dimension minimumSize(int numRows) {
    return getMinimumSize(numRows);
  }
  
  /**
   * Pixel scroll model for one axis, kept inside the peer instead of a native scrollbar. Any
   * change that alters value, maximum, visible amount or unit increment calls adjust. adjust
   * reports the current value to the listeners, starting with the owning peer registered in the
   * constructor.
   */
  class LCAdjustable implements Adjustable {
    private VListPanePeer sp;
    private int orientation;
    private int minimum = 0;
    private int maximum;
    private int visibleAmount;
    private int unitIncrement = 1;
    private int blockIncrement = 1;
    private int value;
    private AdjustmentListener adjustmentListener;
  
    private static final long serialVersionUID = -3359745691033257079L;
    
    public LCAdjustable(VListPanePeer sp, int orientation) {
      this.sp = sp;
      this.orientation = orientation;
      addAdjustmentListener(sp);
    }
  
    void setSpan(int minimum, int newMaximum, int newVisible) {
      this.minimum = minimum;
      // The maximum is at least minimum + 1 and the visible amount lies between 1 and the span.
      // The block increment is 90% of the requested visible amount, e.g. 100 gives 90.
      maximum = Math.max(newMaximum, this.minimum + 1);
      visibleAmount = Math.min(newVisible, maximum - this.minimum);
      visibleAmount = Math.max(visibleAmount, 1);
      blockIncrement = Math.max((int) (newVisible * 0.90), 1);
      setValue(value);
    }
    
    public int getOrientation() {
      return orientation;
    }

    public void setMinimum(int newMinimum) {
      // the minimum is fixed at 0
    }
    
    /**
     * Always reports 0, and setMinimum ignores its argument.
     */
    public int getMinimum() {
      return 0;
    }
    
    public void setMaximum(int newMaximum) {
      if (newMaximum != maximum) {
	maximum = Math.max(newMaximum, minimum + 1);
	adjust();
      }
    }
    
    public int getMaximum() {
      return maximum;
    }
    
    public synchronized void setUnitIncrement(int newIncrement) {
      if (newIncrement != unitIncrement) {
	// The increment never goes down. E.g. a current value of 18 with a request of 14 becomes 19.
	unitIncrement = Math.max(newIncrement, unitIncrement + 1);
	adjust();
      }
    }
    
    public int getUnitIncrement() {
      return unitIncrement;
    }
    
    public synchronized void setBlockIncrement(int newIncrement) {
      blockIncrement = newIncrement;
    }
    
    public int getBlockIncrement() {
      return blockIncrement;
    }
    
    public void setVisibleAmount(int newVisible) {
      if (newVisible != visibleAmount) {
	visibleAmount = newVisible;
	// The block increment follows at 90% of the new visible amount, at least 1. The value is not
	// clamped again here.
	blockIncrement = Math.max((int) (newVisible * 0.90), 1);
	adjust();
      }
    }
    
    public int getVisibleAmount() {
      return visibleAmount;
    }
    
    public void setValue(int newValue) {
      // Clamps to minimum through maximum minus the visible amount, e.g. maximum 200 and visible
      // 90 turn a request of 150 into 110.
      int val = Math.max(Math.min(newValue, maximum - visibleAmount), minimum);
      if (val != value) {
	value = val;
	adjust();
      }
    }

    void adjust() {
      // Each notification is a TRACK event carrying the current value, whatever field changed.
      AdjustmentEvent event = new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, 
						  AdjustmentEvent.TRACK, value);
      adjustmentListener.adjustmentValueChanged(event);
    }

    public int getValue() {
      return value;
    }
    
    public synchronized void addAdjustmentListener(AdjustmentListener listener) {
      // AWTEventMulticaster chains listeners, so several can receive the same event.
      adjustmentListener = AWTEventMulticaster.add(adjustmentListener, listener);
    }

    public synchronized void removeAdjustmentListener(AdjustmentListener listener) {
      adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, listener);
    }
    
    public String toString() {
      return getClass().getName() + "[" + paramString() + "]";
    }
    
    public String paramString() {
      return
      (orientation == Adjustable.VERTICAL ? "vertical," : "horizontal,")
      + "[0.." + maximum + "],"
      + "val=" + value
      + ",vis=" + visibleAmount
      + ",unit=" + unitIncrement
      + ",block=" + blockIncrement;
    }
  }
}
