package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Mac combo box: a transparent component whose arrow button paints the whole combo, with a popup
 * placed over the selected item like a Mac menu.
 */
public class MacComboBoxUI extends BasicComboBoxUI {

    static final String BORDER_STYLE = "Button.borderStyle";

    static final int kInset = 2;
    static final int kDefaultItemSize = 16;
    FocusListener focusDelegator;


    public static ComponentUI createUI(JComponent c){
	return new MacComboBoxUI();

    }

    public void installUI(JComponent c) {
	super.installUI(c);
	comboBox.setRequestFocusEnabled(true);
	// Not opaque, so the paint method can stay empty and the parent shows through around the
	// button.
	comboBox.setOpaque(false);
    }
    
    protected void installListeners() {
    super.installListeners();
    // The FocusDelegator passes the combo box's focus on to the editor's
        // text field when the combo box is editable.
        if ((focusDelegator = createFocusDelegator()) != null) {
            comboBox.addFocusListener(focusDelegator);
        }
    }

    protected void uninstallListeners() {
        if (focusDelegator != null) {
            comboBox.removeFocusListener(focusDelegator);
        }
        super.uninstallListeners();
    }

    protected void configureEditor(){
	super.configureEditor();
	// The editor is given the same focus listener as the combo, so focus changes in the text field
	// reach the base handler too.
	if (focusListener != null)
	    editor.addFocusListener(focusListener);
    }

    public void unconfigureEditor(){
	super.unconfigureEditor();
	if (focusListener != null)
	    editor.removeFocusListener(focusListener);
    }

    /**
     * Must not call super: the base painting would draw over what the arrow button paints.
     */
    public void paint(Graphics g, JComponent c){
		// All painting handled by the arrowButton.
    }
	
	
    protected ComboBoxEditor createEditor(){
	return new MacComboBoxEditor( comboBox);
    }
	
	
    protected ComboPopup createPopup(){
	// This overrides any row count set before the popup is created.
	comboBox.setMaximumRowCount(12);
	MacScrollbarComboPopup popup = new MacScrollbarComboPopup(this,comboBox);
	popup.getAccessibleContext().setAccessibleParent(comboBox);
	return popup;
    }

    protected JButton createArrowButton(){
	MacComboBoxButton macComboBoxButton = new MacComboBoxButton(comboBox,
								    comboBox.isEditable(),
								    currentValuePane,
								    listBox);
	// Asymmetric margin: 1 left, 3 right and 1 bottom.
	macComboBoxButton.setMargin(new Insets(0,1,1,3));
	setArrowBorder(macComboBoxButton,
		       comboBox.getClientProperty(BORDER_STYLE));
	return macComboBoxButton;
    }

    FocusListener createFocusDelegator() {
        return new FocusDelegator();
    }

    static class MacScrollbarComboPopup extends BasicComboPopup {

	private final MacComboBoxUI	comboBoxUI;
		
	public MacScrollbarComboPopup(MacComboBoxUI comboboxUI,JComboBox comboBox){
	    super(comboBox);
	    comboBoxUI = comboboxUI;
	}
	    
	/*
	 * Subclassed to return an InvocationKeyHandler that scrolls the
	 * popup with the up/down arrows, or shows it when it is hidden.
	 */		
	protected KeyListener createKeyListener() {
	    return new InvocationKeyHandler();
	}

	/**
	 * Editable combos send focus back to the text field; non-editable ones leave it where it is.
	 */
	public void delegateFocus(MouseEvent e) {
	    if (comboBoxUI._getComboBox().isEditable()) {
                comboBoxUI._getEditor().requestFocus();
	    } 
	}
   
	public class InvocationKeyHandler extends BasicComboPopup.InvocationKeyHandler {
	    public InvocationKeyHandler(){
		super();
	    }
	    /**
	     * Up and Down move the visible list or open the popup when hidden, and are consumed so
	     * the combo box's key bindings do not act on them again; all other keys are ignored here.
	     */
	    public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN){
		    if (isVisible()){
			if (e.getKeyCode() == KeyEvent.VK_UP){
			    autoScrollUp();
			} else {
			    autoScrollDown();
			}
		    } else {
			show();
		    }
		    e.consume();
		}
	    }
	    /**
	     * Only Enter reaches the base handler, so no other key release opens or closes the popup.
	     */
	    public void keyReleased(KeyEvent e) {
		// Only the Enter key is passed on to the default handler.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		    super.keyReleased(e);				
		}
	    }
	}

	/*--------------------------------------------------------------------*
	  Hack: Since JComboBoxes (aka: ComboPopup) do not have styles
	  assigned to them, the way to choose between a "standard" look
	  and an OS 9 look is by a hack in the creater to then
	  configure it according to the LAF setting.
	 *--------------------------------------------------------------------*/
        protected void configurePopup() {
	    // Only the scroller is added, stacked vertically; the base border and opacity are replaced
	    // to match the current look.
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	    
	    if (MacLookAndFeel.isClassicMacOS()) {
		setBorderPainted(true);
		setOpaque(true);
		setDoubleBuffered(true);
	    } else {
		setBorderPainted(false);
		setBorder(BorderFactory.createEmptyBorder());
		setOpaque(false);
	    }

	    add(scroller);
	    setRequestFocusEnabled(false);
        }


	protected JList createList() {
	    JList list = super.createList();
	    if ( ! MacLookAndFeel.isClassicMacOS()) {
		list.setOpaque(false);
	    }
	    return list;
	}

	/**
	 * Sizes the popup from each row's preferred size instead of a fixed row height: with 3 rows of
	 * 18, 18 and 20 px the height is 56.
	 */
	protected Dimension getBestPopupSizeForRowCount(int rowCount) {
	    int size = Math.min(rowCount, comboBox.getModel().getSize());
	    int height = 0;
	    int width = 0;
	    ListCellRenderer renderer = list.getCellRenderer();
	    Object value = null;
	    for (int i = 0; i < size; i++) {
		value = list.getModel().getElementAt(i);
		// Rendering with a row >= 0 means each width includes the check-icon gutter.
		Component c = renderer.getListCellRendererComponent(list, value, i, false, false);
		Dimension itemSize = c.getPreferredSize();
		height += itemSize.height;
		width = Math.max(itemSize.width, width);
	    }
	    return new Dimension(width, height);
	}

	/**
	 *  Low-level code to show a popup
	 *  
	 */
	public void show() {
	    // An empty model shows nothing, which matches setPopupVisible.
	    if (comboBox.getItemCount() == 0) {
		return;
	    }
	    Dimension popupSize = getBestPopupSizeForRowCount(comboBox.getMaximumRowCount());
	    Rectangle popupBounds = computePopupBounds(0,comboBox.getBounds().height,popupSize.width,popupSize.height);
	    // A null bounds means the combo is off screen, and the popup stays hidden.
	    if (popupBounds == null) {
		return;
	    }
	    // Max, preferred and min size are all set, so the BoxLayout cannot resize the scroller.
	    scroller.setMaximumSize(popupBounds.getSize());
	    scroller.setPreferredSize(popupBounds.getSize());
	    scroller.setMinimumSize(popupBounds.getSize());
	    list.invalidate();
	    int selectedIndex = comboBox.getSelectedIndex();
	    if (selectedIndex == -1) {
		list.clearSelection();
	    } else {
		list.setSelectedIndex(selectedIndex);
	    }
	    // This must follow the selection update so it scrolls to the current item; an index of -1
	    // is passed when nothing is selected.
	    list.ensureIndexIsVisible(list.getSelectedIndex());
                
	    show(comboBox, popupBounds.x, popupBounds.y);
	    list.requestFocus();
	}
                
                
	protected Rectangle computePopupBounds(int px,int py,int pw,int ph){
	    int x = px;
	    int y = py;
	    int pwidth = pw;
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    int window_border = 2;

	    // Bail if combo box not visible. This check should probably use getVisibleRect() ...
	    Point location = new Point(0,0);

	    SwingUtilities.convertPointToScreen(location, comboBox);
	    // The vertical test adds the width, not the height.
	    if ((location.x+comboBox.getBounds().width < 0) || 
		(location.y+comboBox.getBounds().width < 0) ||
		(location.x > screenSize.width) ||
		(location.y > screenSize.height)){
		return null;
	    }
	    
	    Point pt = new Point(0,0);
	        
	    SwingUtilities.convertPointToScreen(pt,comboBox);
	    x+= pt.x;
	    y+= pt.y;

	    // These change px and py, not x and y, so a negative screen origin shifts the popup in
	    // combo coordinates.
	    if (x < 0){px -= x;}
	    if (y < 0){py -= y;}

	    // Calc the width of editor field
	    int editorWidth;
	    if (comboBox.isEditable()) {
		// Editable: the editor width plus 16 - 2. Non-editable: the combo width minus 8 + 16. For
		// a 120px combo that is 96.
		editorWidth = comboBoxUI._editor().getBounds().width + kDefaultItemSize - kInset;		
	    } else {
		editorWidth = comboBox.getBounds().width - 8 - kDefaultItemSize;	
	    }
	    pwidth = Math.max(editorWidth, pwidth);

	    // Screen origin in the comboBox's coordinates, used to keep the
	    // popup within the available desktop.
	    Point screenTopLeft = new Point(0, 0);
	    SwingUtilities.convertPointFromScreen(screenTopLeft, comboBox);
	    // screenTopLeft is the screen origin in combo coordinates, so screenTopLeft.x + screen
	    // width is the room left of the screen's right edge.
	    int constainedWidth = Math.min(screenSize.width, screenTopLeft.x + screenSize.width);
	    // Pad pwidth to allow for window borders
	    pwidth = Math.min(constainedWidth - window_border, pwidth);
	    // In case script is too long, truncate it to get pwidth >= comboBox.width
	    if (pwidth < editorWidth) {
		// When clamping left the popup narrower than the editor field, it is widened back and
		// moved left by the difference.
		px -= (editorWidth - pwidth); // left justified will pan display
		pwidth = editorWidth;
	    }
        
	    // If this is mac menu popup, show items centered around editor field
	    int rc = comboBox.getModel().getSize();
	    // When every row fits without scrolling, the menu-style placement is used and the border
	    // offsets below are skipped.
	    if (rc <= comboBox.getMaximumRowCount()) {
		return computePopupBoundsForMenu(px, py, pwidth, ph, rc,
						 screenTopLeft, screenSize);
	    }

	    px += window_border;
	    py -= window_border;

	    Rectangle screen = new Rectangle(screenTopLeft.x, screenTopLeft.y, 
					     screenSize.width, screenSize.height);
	    Rectangle popup = new Rectangle(px, py, pwidth, ph);
	    if (SwingUtilities.isRectangleContainingRectangle(screen, popup)) {
		return popup;
	    } 

	    // Otherwise place the popup just above the combo box
	    return new Rectangle(px, -popup.height, popup.width, popup.height);
	}
                
	protected Rectangle computePopupBoundsForMenu(int px, int py,
						      int pw, int ph, int rc,
						      Point screenTopLeft,
						      Dimension screenSize) {
	    // Minimum row height; the first cell's height is used if larger
	    int size = kDefaultItemSize;
	    
	    if (list != null && rc > 0){
		Rectangle r = list.getCellBounds(0, 0);
		if (r != null)
		    size = Math.max(r.height, kDefaultItemSize);
	    }
	    int selectedIndex = comboBox.getSelectedIndex();
	    if (selectedIndex < 0) { selectedIndex = 0; }
	    // This changes the list selection to index 0 when the combo has none.
	    list.setSelectedIndex(selectedIndex);

	    // Offset of the selected row from the popup top; the popup is moved up by this so that row
	    // lines up with the combo.
	    int iY = size * selectedIndex;
	    
            // 20px above the screen bottom, converted to combo coordinates, is the lowest edge the
            // popup may reach.
            Point bottomLeft = new Point(0, screenSize.height - 20);
            
            SwingUtilities.convertPointFromScreen(bottomLeft, comboBox);
	    Rectangle popup = new Rectangle(px,py,pw,ph);
                
	    // The comparisons read as whether the selected-row offset would push the popup past the
	    // screen top or bottom; each branch below handles that case.
	    boolean fitsAbove = iY > -screenTopLeft.y;
	    boolean fitsBelow = ph-iY > bottomLeft.y;
                
	    if (fitsAbove){
		popup.y = screenTopLeft.y + kInset/2;
		// Integer division rounds toward zero; for a negative y this snaps up to a multiple of the
		// row height, for example -37 with size 16 gives -32.
		popup.y = (popup.y / size) * size;
	    } else if (fitsBelow){
		popup.y = bottomLeft.y - popup.height;
	    } else {
		// place the selected item over the combo box
		popup.y = -iY;
	    }
		
	    // center the line item if it fits
                
	    {
		// Half the gap between the combo's content height and one row is added so the row sits
		// vertically centered on the combo: 22 - 16 = 6 gives 3.
		int size3 =  (comboBox.getHeight() - (comboBox.getInsets().top+comboBox.getInsets().bottom)- size);
		popup.y += (size3/2);
	    }
	    return popup;
	}        
		
    }
	
    protected ListCellRenderer createRenderer(){
	return new MacComboBoxRenderer(comboBox);
    }
    
    protected PropertyChangeListener createPropertyChangeListener(){
	return new MacPropertyChangeListener();
    }

    /**
     * Sends focus on to the editor when editable, and closes the popup when the combo loses focus.
     */
    class FocusDelegator extends FocusAdapter {
        public void focusGained(FocusEvent e) {
            if (_getComboBox().isEditable()) {
                _getEditor().requestFocus();
            }
        }
        public void focusLost(FocusEvent e) {
            if (_popup().isVisible()){
                _popup().hide();
            }
        }
    }

    void setArrowBorder(JComponent button, Object borderStyle) {
	// Only the "squareBevel" string has a mapping; any other value leaves the current border in
	// place.
	if (button instanceof MacComboBoxButton && borderStyle != null && borderStyle instanceof String) {
	    String lookAndFeelKey = null;
	    if ("squareBevel".equals((String) borderStyle)) {
		lookAndFeelKey = "MacButton.smallBevelButton";
	    }
	    if (lookAndFeelKey != null) {
		Border b = UIManager.getBorder(lookAndFeelKey);
		if (b != null) {
		    button.setBorder(b);
		}
	    }
	}
    }
 
    class MacPropertyChangeListener extends BasicComboBoxUI.PropertyChangeHandler {
       MacPropertyChangeListener() {
           super();
       }
        
        public void propertyChange(PropertyChangeEvent e) {
            super.propertyChange(e);
            // Turned back on after every change, because the base handler may reset it.
            _getComboBox().setRequestFocusEnabled(true);
            
            String propertyName = e.getPropertyName();
            
            if (propertyName.equals("editable")) {
                editablePropertyChanged(e);
            } else if (propertyName.equals("enabled")) {
                enabledPropertyChanged(e);
            } else if (propertyName.equals(BORDER_STYLE)) {
		setArrowBorder(_getArrowButton(), e.getNewValue());
	    }
        }
    }


    protected void editablePropertyChanged(PropertyChangeEvent e) {
        if (arrowButton instanceof MacComboBoxButton) {
            MacComboBoxButton arrow = (MacComboBoxButton)arrowButton;
            arrow.setIconOnly(comboBox.isEditable());
            // The button takes focus only when it stands for the whole combo, meaning not editable
            // and enabled.
            arrow.setRequestFocusEnabled(!comboBox.isEditable() && comboBox.isEnabled());
            comboBox.repaint();
        }
    }

    void enabledPropertyChanged(PropertyChangeEvent e) {
        if (arrowButton instanceof MacComboBoxButton) {
            arrowButton.setRequestFocusEnabled(!comboBox.isEditable() && comboBox.isEnabled());
        comboBox.repaint();
        }
    }

    protected LayoutManager createLayoutManager(){
	return new MacComboBoxLayoutManager();
    }
    
    public class MacComboBoxLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager{
        public MacComboBoxLayoutManager(){
            super();
        }
    
        /**
         * Layout the combo box with the built in combo lay out or
         * MacComboBoxUI.layoutComboBox(Container, MacComboBoxLayoutManager)
         * based on whether or not the combo is editable.
         * 
         */
        public void layoutContainer(Container parent) {
            MacComboBoxUI.this.layoutComboBox(parent, this);
        }
    
        /**
         * Implement the built in combo box lay out
         * @param parent needs to be the combo box
         */
        public void superLayout(Container parent) {
            super.layoutContainer(parent);
        }
    }
    
    /**
     * This layout the combo box.
     * @param parent is the JComboBox
     * @param superManager the object that implements the combo box layout that came
     *        from BasicComboBoxUI.
     *             
     */
    public void layoutComboBox(Container parent, MacComboBoxLayoutManager superManager) {
        if ( arrowButton != null  ) {
                   
           JComboBox cb = (JComboBox)parent;
           Insets insets = comboBox.getInsets();
           int width = comboBox.getWidth();
           int height = comboBox.getHeight();
           
           int cHeight = height-(insets.top+insets.bottom);
            
           // Editable combos get an arrow no wider than the content height at the trailing edge;
           // otherwise the button covers the whole content area and superManager is not used.
           if ( cb.isEditable() ) {
               // Get the arrow width;
               MacComboBoxButton arrow = (MacComboBoxButton)arrowButton;
               int aWidth = Math.min( cHeight,  arrow.getIconWidth());
               
               if ( MacLookAndFeel.isLeftToRight(cb) )  {
                   arrowButton.setBounds(width - (insets.right + aWidth ), insets.top,
                               aWidth, cHeight);
               }
               else {
                   arrowButton.setBounds(insets.left, insets.top,aWidth,cHeight);
               }
           
               if ( editor != null ) {
				   Rectangle cvb = rectangleForCurrentValue();
				   
				   
                   editor.setBounds( cvb );
               }
            
           }
           else {
                // Not editable.
                arrowButton.setBounds(insets.left, insets.top,
                    width-(insets.left+insets.right), height - (insets.top + insets.bottom) );
           }
        }
    }

	int getPopupWidth() {
	    return Math.max(comboBox.getWidth() - getArrowWidth(),getDisplaySize().width);
  }

  protected int getArrowWidth()
  {
  	// Non-editable combos count only the icon width, because their button spans the whole combo.
  	if ( !comboBox.isEditable() && (arrowButton instanceof MacComboBoxButton))
  		return ((MacComboBoxButton)arrowButton).getIconWidth();
		else
			return arrowButton.getWidth();
  }
	
  
    public void setPopupVisible(JComboBox c,boolean v){
	// Hiding always goes through; showing is skipped when the combo is empty.
	if (!v || c.getItemCount() > 0) {
	    super.setPopupVisible(c,v);
	}
    }
	     
    public boolean isFocusTraversable(JComboBox c){
	return false;
    }

    /**
     * Override to get the right behaviour for our Arrow Button
     */
    public Dimension getMinimumSize(JComponent c){
        if ( !isMinimumSizeDirty )  {
            // Copies are returned so callers cannot change the cached size.
            return new Dimension( cachedMinimumSize );
        }
        
        Dimension size = null;
        
        if ( !comboBox.isEditable() && (arrowButton != null) && (arrowButton instanceof MacComboBoxButton) ) {
            Insets buttonInsets = (((MacComboBoxButton)arrowButton).getInsets());
            Insets insets = comboBox.getInsets();
            
            size = getDisplaySize();
            size.width += insets.left + insets.right;
            size.width+=buttonInsets.left+buttonInsets.right;
            // The right button inset is counted twice, once with the left inset and once next to
            // the icon; the height gets 5px extra.
            size.width+=buttonInsets.right+((MacComboBoxButton)arrowButton).getIconWidth();
            size.height += insets.top + insets.bottom;
            size.height += buttonInsets.top + buttonInsets.bottom + 5;
        } else {
            size = super.getMinimumSize(c);
        }
        
        cachedMinimumSize.setSize( size.width,size.height);
        isMinimumSizeDirty = false;
        return new Dimension( cachedMinimumSize );
    }

    Component _getEditor() { return editor; }
    
    JButton _getArrowButton() { return arrowButton; }
    
    JComboBox _getComboBox () { return comboBox; }
    
    Component _editor() { return editor; }
    
    ComboPopup _popup() { return popup; }
}
