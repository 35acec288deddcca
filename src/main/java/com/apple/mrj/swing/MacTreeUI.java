/*
 * Tree look-and-feel delegate that reads the JTree.lineStyle client property into a line style and
 * uses it to choose what is drawn: horizontal separators above top-level rows, the basic UI's
 * angled legs, or no lines. Expand arrows are drawn through a disclosure theme button rather than
 * as icons. A click on an arrow creates a TreeArrowMouseInputHandler, which attaches itself to the
 * tree and redraws just that arrow as the pointer enters and leaves it. On release it toggles the
 * node and detaches. The handler shares fTrackingPath, fIsPressed and fIsTransition with
 * paintExpandControl, which reads them to draw the pressed state and the final transition frame.
 */
package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreePath;

public class MacTreeUI extends BasicTreeUI
{

/**
 * Arrow drawing and the press, enter, exit and release sounds all go through the disclosure theme
 * button returned here.
 */
ThemeButton getTheme()
{
   return ThemeButton.disclosureButton();
}

public static ComponentUI createUI( JComponent c )
{
    // Each tree gets its own delegate, because lineStyle, the listener and the tracking fields are
    // per instance.
    return new MacTreeUI();
}


/**
 * Static, so the Tree.line colour read by the most recent installUI is used by every tree's
 * separators.
 */
private static Color lineColor;

private static final String LINE_STYLE = "JTree.lineStyle";
                                
private static final String LEG_LINE_STYLE_STRING  = "Angled"; 
private static final String HORIZ_STYLE_STRING  = "Horizontal"; 
private static final String NO_STYLE_STRING  = "None"; 
/**
 * Numeric forms of the three style strings; decodeLineStyle maps the strings onto these.
 */
private static final int LEG_LINE_STYLE    = 2; 
private static final int HORIZ_LINE_STYLE = 1; 
private static final int NO_LINE_STYLE    = 0; 
/**
 * Horizontal only until installUI decodes the client property, which turns lines off when the
 * property is absent.
 */
private int          lineStyle = HORIZ_LINE_STYLE;
private PropertyChangeListener lineStyleListener = new LineListener();

public void installUI( JComponent c ) 
{
	super.installUI(c);

	lineColor = UIManager.getColor( "Tree.line" );
        // A missing property decodes to NO_LINE_STYLE, so a tree without it gets no lines, not the
        // horizontal default.
        decodeLineStyle(c.getClientProperty(LINE_STYLE));
        // Keeps lineStyle in step with later putClientProperty calls; uninstallUI removes this
        // same listener instance.
        c.addPropertyChangeListener(lineStyleListener);
}

public void uninstallUI( JComponent c ) 
{
    c.removePropertyChangeListener(lineStyleListener);
    super.uninstallUI(c);
}

protected void decodeLineStyle(Object lineStyleFlag) {
    // Null or "None" gives no lines, "Angled" and "Horizontal" select their styles, and any other
    // value leaves lineStyle as it was. For example, "Dotted" keeps whichever style was already in
    // force.
    if (lineStyleFlag == null || lineStyleFlag.equals(NO_STYLE_STRING))
        lineStyle = NO_LINE_STYLE;
    else if (lineStyleFlag.equals(LEG_LINE_STYLE_STRING))
        lineStyle = LEG_LINE_STYLE;
    else if (lineStyleFlag.equals(HORIZ_STYLE_STRING))
        lineStyle = HORIZ_LINE_STYLE;
}

protected boolean shouldPaintExpandControl(TreePath path, int row,
boolean isExpanded, boolean hasBeenExpanded,
boolean isLeaf)
{
  return super.shouldPaintExpandControl(path, row, isExpanded, hasBeenExpanded, isLeaf);
}

public TreePath getClosestPathForLocation(JTree tree, int x, int y)
{
	// Returns null before a tree or layout cache is installed.
	if ((tree == null) || (treeState == null)) {
		return null;
	}

	Insets i = tree.getInsets();

	if (i == null) i = new Insets(0, 0, 0, 0);

	// Subtracts the left and top insets first, so the layout cache is queried in its own
	// inset-free coordinates.
	return treeState.getPathClosestTo(x - i.left, y - i.top);
}

public void paint(Graphics g, JComponent c)
{
       super.paint(g, c);
        
       // Separators are drawn on top of the basic painting, only for the Horizontal style and only
       // when the tree is not in large-model mode.
       if (lineStyle == HORIZ_LINE_STYLE  && !largeModel)
       {
           paintHorizontalSeparators(g, c);
       }
}

protected void paintHorizontalSeparators(Graphics g, JComponent c) {
    g.setColor(lineColor);
    
    Rectangle clipBounds = g.getClipBounds();

    
    // The rows under the top and bottom pixel rows of the clip bound the loop, so only rows being
    // repainted are visited.
    int beginRow = getRowForPath(tree, getClosestPathForLocation(tree,0, clipBounds.y));
    int endRow   = getRowForPath(tree, getClosestPathForLocation(tree,0, clipBounds.y + clipBounds.height-1));

    // A -1 from either end means no row, for example in an empty tree, so nothing is drawn.
    if (beginRow  <= -1 || endRow <= -1) return;


    for(int i=beginRow; i<=endRow; i++) {

        TreePath      path = getPathForRow(tree, i);

        // A path count of 2 is a direct child of the root. Each such row gets a line across the
        // whole clip width at its top edge, while deeper rows get none.
        if (path != null && path.getPathCount() == 2) {

            Rectangle       bounds;
            bounds = getPathBounds(tree, getPathForRow(tree, i));
            if (bounds != null) {
                g.drawLine(clipBounds.x, bounds.y,
                             clipBounds.x + clipBounds.width, bounds.y);
            }
        }  
    }
}


                 
protected void paintVerticalPartOfLeg( Graphics g, Rectangle clipBounds, 
                                   Insets insets, TreePath path )
{
    // Leg lines are drawn only in the Angled style; Horizontal and None draw no legs.
    // paintOneControl calls this and the horizontal part too, so arrow redraws follow the same
    // rule.
    if ( lineStyle == LEG_LINE_STYLE )  /* Angled line style */
    {
        super.paintVerticalPartOfLeg( g, clipBounds, insets, path );
    }
}

protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, 
                                        Insets insets, Rectangle bounds, TreePath path, 
                                        int row, boolean isExpanded, 
                                        boolean hasBeenExpanded, boolean isLeaf  )
{
    if ( lineStyle == LEG_LINE_STYLE ) /* Angled line style */
    {
        super.paintHorizontalPartOfLeg( g, clipBounds, insets, bounds,path, row,
				    isExpanded, hasBeenExpanded,
				    isLeaf );
    }
}

    /*
    * The LineListener class for LookFeel property change.
    */
    class LineListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent e) {
        // Other property changes are ignored. The new value is decoded as at install, so removing
        // the property turns lines off.
        if ( e.getPropertyName().equals(LINE_STYLE) ) 
        {
	decodeLineStyle(e.getNewValue());
        }
    }
    }

protected void paintExpandControl(Graphics g, Rectangle clipBounds,
                                  Insets insets, Rectangle pathBounds,
				  TreePath path, int row,
				  boolean isExpanded,
				  boolean hasBeenExpanded,
				  boolean isLeaf) {
  Object value = path.getLastPathComponent();
  // The arrow is drawn only for non-leaf nodes that were never expanded or that have at least one
  // child, so an expanded node with no children shows no arrow.
  if (!isLeaf && (!hasBeenExpanded || 0 < treeModel.getChildCount(value))) {
    boolean leftToRight = MacLookAndFeel.isLeftToRight(tree);

    // The knob centre sits one right-child indent before the row in left-to-right trees, and just
    // past its right edge in right-to-left ones. For example, pathBounds.x 40 and right indent 13
    // give 40 - 12 = 28.
    int middleXOfKnob;
    if ( leftToRight )
      middleXOfKnob = pathBounds.x - ( getRightChildIndent() - 1 );
    else
      middleXOfKnob = pathBounds.x + pathBounds.width + getRightChildIndent();
    int middleYOfKnob = pathBounds.y + pathBounds.height / 2;

    // Only the expanded icon's size is used, to turn the centre into a top-left corner; the icon
    // itself is not painted.
    Icon expandedIcon = getExpandedIcon();

    Color backgroundColor = tree.getBackground();
    // A non-opaque tree uses its parent's background, so the arrow is drawn against what shows
    // behind the tree.
    if (!tree.isOpaque()) {
        Component parent = tree.getParent();
        backgroundColor = parent != null ? parent.getBackground() : backgroundColor;
    }
    g.setColor(backgroundColor);
    // The pressed look is shown only for the tracked row while the pointer is still inside it;
    // fIsTransition marks the final frame drawn on release.
    getTheme().drawArrow(tree, g, middleXOfKnob - expandedIcon.getIconWidth() / 2, middleYOfKnob - expandedIcon.getIconHeight() / 2, pathBounds.height, pathBounds.height, isExpanded, path == fTrackingPath && fIsPressed, leftToRight, fIsTransition);
  }
}

protected void handleExpandControlClick(TreePath path, int mouseX,
                                        int mouseY) {
  // A click does not toggle here; it only starts tracking, and the toggle happens on a release
  // inside the arrow.
  fMouseHandler = new TreeArrowMouseInputHandler(tree, path);
}

protected boolean isToggleSelectionEvent(MouseEvent event) {
  // Selection toggling requires the left button with Command (meta) held.
  return SwingUtilities.isLeftMouseButton(event)
  && event.isMetaDown();
}

AbstractLayoutCache getTreeState() {
  return treeState;
}

int getDepthOffset() {
  return depthOffset;
}

int getTotalChildIndent() {
  return totalChildIndent;
}

/**
 * Inner class, so it reads and writes the outer UI's tree, treeModel, treeState and tracking
 * fields directly. One handler lives from a press on an arrow until the next release.
 */
public class TreeArrowMouseInputHandler
    extends MouseInputAdapter
    implements ThemeConstants
{

protected Component   source;

// used for drawing the arrow with a 'pressed' state
protected Rectangle   fPathBounds    = new Rectangle();
protected boolean     fIsLeaf;
protected boolean     fIsExpanded;
protected boolean     fHasBeenExpanded;
protected Rectangle   fBounds;
protected Rectangle   fVisibleRect;
int fTrackingRow;
Insets fInsets;
Color fBackground;

public TreeArrowMouseInputHandler(Component c, TreePath path)
{
  fTrackingPath = path;
  // Set before the first paint, so paintExpandControl draws this arrow pressed right away.
  fIsPressed = true;
  source = c;
  // determine the bounds of the arrow
  fPathBounds = getPathArrowBounds((JTree)c, path);
  // add the mouse listeners
  source.addMouseListener( this );
  source.addMouseMotionListener( this );
  // determine the colors for drawing
  fBackground = tree.getBackground();
  if (!tree.isOpaque()) {
    Component parent = tree.getParent();
    fBackground = parent != null ? parent.getBackground() : fBackground;
  }
  fVisibleRect = tree.getVisibleRect();
  fInsets = tree.getInsets();
  // Null insets fall back to zero insets.
  if (fInsets == null) fInsets = MacTreeUI.MAC_EMPTY_INSETS;
  fIsLeaf = treeModel.isLeaf(fTrackingPath.getLastPathComponent());
  // Leaves are never expanded. For other nodes the layout cache gives the current state and the
  // tree tells whether the node was ever expanded; both values are captured once and reused for
  // every redraw during the drag.
  if (fIsLeaf) {
    fHasBeenExpanded = false;
    fIsExpanded = false;
  } else {
    fIsExpanded = treeState.getExpandedState(fTrackingPath);
    fHasBeenExpanded = tree.hasBeenExpanded(fTrackingPath);
  }
  Rectangle ignored = new Rectangle();
  // Bounds from the layout cache exclude the insets, so the insets are added to put them in the
  // same coordinates as fPathBounds.
  fBounds = treeState.getBounds(fTrackingPath, ignored);
  fBounds.x += fInsets.left;
  fBounds.y += fInsets.top;
  fTrackingRow = getRowForPath(fTrackingPath);

  paintOneControl();
  // The pressed arrow and the press sound come at once, before any drag.
  getTheme().playSoundForAction(kPress);
}

public void mouseDragged(MouseEvent e)
{
  boolean wasPressed = fIsPressed;
  // Pressed means the pointer is inside the arrow box. The arrow is redrawn and a sound played
  // only when this changes, so leaving and re-entering gives one exit and one enter.
  fIsPressed = fPathBounds.contains(e.getX(), e.getY());
  if (wasPressed != fIsPressed) {
    paintOneControl();
    getTheme().playSoundForAction(fIsPressed ? kEnter : kExit);
 }
}

public void mouseReleased(MouseEvent unused)
{
  // A release outside the arrow toggles nothing; either way tracking ends and the listeners
  // detach.
  if ( fIsPressed )
  {
    fIsPressed = false;
    // Flips the local state and draws one frame with fIsTransition set, so the arrow shows its new
    // direction. The flag is then cleared before the real toggle.
    fIsExpanded = !fIsExpanded;
    fIsTransition = true; // last draw
    paintOneControl();
    fIsTransition = false;
    // Calls BasicTreeUI's toggle directly, bypassing any override on this class.
    MacTreeUI.super.toggleExpandState(fTrackingPath);
    getTheme().playSoundForAction(kRelease);
  }
  fTrackingPath = null;
  removeFromSource();
}

void paintOneControl() {
  // Draws straight onto the component's Graphics outside the normal paint cycle, clipped to the
  // visible rect captured at press time. It clears the arrow box with the background, redraws the
  // legs and the arrow, then disposes the Graphics.
  Graphics g = source.getGraphics();
  try {
    g.setClip(fVisibleRect);
    g.setColor(fBackground);
    g.fillRect(fPathBounds.x, fPathBounds.y, fPathBounds.width, fPathBounds.height);
    TreePath parentPath = fTrackingPath.getParentPath();
    // Child rows get both leg parts; the root gets only the horizontal part, and only when it is
    // visible as row 0.
    if (parentPath != null) {
      paintVerticalPartOfLeg(g, fPathBounds, fInsets, parentPath);
      paintHorizontalPartOfLeg(g, fPathBounds, fInsets, fBounds, fTrackingPath, fTrackingRow, fIsExpanded, fHasBeenExpanded, fIsLeaf);
    } else if (MacTreeUI.super.isRootVisible() && (fTrackingRow == 0)) {
      paintHorizontalPartOfLeg(g, fPathBounds, fInsets, fBounds, fTrackingPath, fTrackingRow, fIsExpanded, fHasBeenExpanded, fIsLeaf);
    }
    paintExpandControl(g, fPathBounds, fInsets, fBounds, fTrackingPath, fTrackingRow, fIsExpanded, fHasBeenExpanded, fIsLeaf);
  } finally {
    if (g != null) {
      g.dispose(); 
    }
  }
}

protected void removeFromSource() {
  // A second call finds source null and does nothing but reassign null.
  if ( source != null ) {
    source.removeMouseListener(this);
    source.removeMouseMotionListener(this);
  }
  source = null;
}
 
}
protected int getRowForPath(TreePath path) {
    // Goes straight to the layout cache, which returns -1 for a path not currently shown.
    return treeState.getRowForPath(path);
}

/**
 * Computes the arrow box used for hit-testing drags and clearing redraws. Its y and height come
 * from the row bounds, and its width is the expanded icon's width, or 8 if there is no icon. For
 * example, left-to-right, path count 3, depthOffset 0, total indent 20, left indent 7, width 9:
 * depth 1, x = insets.left + 20 + 7 - 4.
 */
protected java.awt.Rectangle getPathArrowBounds(JTree tree, TreePath path) {
    java.awt.Rectangle pathBounds = getPathBounds(tree, path);
    Insets i = tree.getInsets();
    if (this.getExpandedIcon() != null) {
        pathBounds.width = getExpandedIcon().getIconWidth();
    } else {
        pathBounds.width = 8;
    }
    int xLocation = i != null ? i.left : 0;
    if (MacLookAndFeel.isLeftToRight(tree)) {
        int pathDepth = path.getPathCount() + depthOffset - 2;
        xLocation += (pathDepth * getTotalChildIndent() + getLeftChildIndent() - pathBounds.width / 2);
    } else {
        int pathDepth = path.getPathCount() - 2 + depthOffset;
        // Right-to-left mirrors the same offset from the tree's width minus one.
        xLocation += (tree.getWidth()-1 - pathDepth * getTotalChildIndent() - getLeftChildIndent() - pathBounds.width / 2);
    }
    pathBounds.x = xLocation;
    return pathBounds;
}

private static final Insets MAC_EMPTY_INSETS = new Insets(0,0,0,0);

/**
 * Shared by the handler and paintExpandControl; fTrackingPath is null outside a press.
 */
protected TreePath fTrackingPath;
protected boolean  fIsPressed = false; // true while the arrow button is pressed.
protected boolean     fIsTransition = false;  // true during starting and stop transitions.
/**
 * Holds the latest handler; the handler detaches its own listeners on release.
 */
protected TreeArrowMouseInputHandler fMouseHandler;

}
