/*
 * Draws each iconified JInternalFrame's desktop icon as a shrunken snapshot of the frame, with a
 * floating title label while the mouse hovers. installUI puts a ScaledImageLabel in the center of
 * the JDesktopIcon and attaches one IconMouseInputHandler to the desktop icon. The handler and the
 * label share the outer instance's fTrackingIcon and fDockLabel. The label takes its snapshot
 * lazily on first paint, or again via updateIcon, and rescales it whenever the desktop icon's
 * width changes. A press on the drawn image starts tracking, shown as a gray overlay, and a
 * release still on the image restores the frame.
 */
package com.apple.mrj.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DesktopIconUI;

public class MacDockIconUI extends DesktopIconUI {

    
    // --- Inner Class ---------------------------------------------

    public class IconMouseInputHandler extends MouseInputAdapter {
        
        /**
         * Tracking starts only when the press lands on the scaled image itself, not the blank
         * margin around it; the repaint lets the label draw its gray overlay.
         */
        public void mousePressed(MouseEvent e){
            fTrackingIcon = fIconPane.mouseInIcon(e); 
            if (fTrackingIcon){
                fIconPane.repaint();
            }
        }
        
        public void mouseReleased(MouseEvent e){
            // A release restores nothing unless the frame is iconifiable, is currently iconified,
            // and the press began on the image.
            if (fFrame.isIconifiable() && fFrame.isIcon()) {
                if (fTrackingIcon){
                    fTrackingIcon = false;
                    // A release still on the image restores the frame; otherwise tracking was
                    // already cleared, so the repaint just removes the overlay.
                    if (fIconPane.mouseInIcon(e)){
                        if (fDockLabel!=null) {
                            // Hide the dock label if one is showing.
                            fDockLabel.hide();
                        }
                        try {
                            // A VetoableChangeListener may refuse deiconifying; the veto is
                            // swallowed and the frame stays iconified.
                            fFrame.setIcon(false);
                        } catch (PropertyVetoException pve){
                        }
                    } else {
                        fIconPane.repaint();
                    }
                }
            }
            // The pane's bounds are in desktop-icon coordinates, the same space as the event, so a
            // drag released outside the pane removes the label that mouseExited left showing.
            if (fDockLabel!=null && !fIconPane.getBounds().contains(e.getX(), e.getY())) {
                fDockLabel.hide();
            }
        }

        public void mouseEntered(MouseEvent event) {
            // No label appears when the pointer enters with button 1 held, as during a drag, and a
            // null or empty title shows as "Untitled".
            if ((event.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
                String title = fFrame.getTitle();
                if (title == null || title.equals("")) {
                    title = "Untitled";
                }
                fDockLabel = new DockLabel(MacDockIconUI.this, title);
                fDockLabel.show(fDesktopIcon);
            }
        }

        /**
         * With button 1 held the label stays up; mouseReleased removes it later.
         */
        public void mouseExited(MouseEvent event) {
            // If the mouse leaves the bounds of our pane and we have a dock label, remove it.
            if (fDockLabel == null ) {
            } else if ((event.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
                fDockLabel.hide();
            }
        }

    } // end IconMouseInputHandler /////////////////////////////////////////////////////////////


    // --- Inner Class ---------------------------------------------
    // A label that displays the image of an iconified frame.
    
    static class ScaledImageLabel extends JLabel {
        /**
         * Full-size snapshot of the frame, created by updateIcon.
         */
        Image fImage;
        /**
         * Cached scaled icon, null until the first paint and after each new snapshot.
         */
        ImageIcon fScaledImage;
        /**
         * Width used for the cached scaled icon, compared on each paint to decide whether to
         * rescale.
         */
        int fScaleWidth;
        /**
         * fMax is the snapshot's longer side, so scaling fits the longer side, not just the width.
         */
        int fImageWidth, fMax;
        Rectangle fIconRect;
        private final MacDockIconUI owner;

        ScaledImageLabel( MacDockIconUI owner ) {
            super(null, null, JLabel.CENTER);
            this.owner = owner;
            fIconRect = new Rectangle(0, 0, 0, 0 );
        }

        // Update the image not the scaled image
        void updateIcon(){
            // A frame with no size yet gets a 100x100 snapshot instead.
            int width = owner.fFrame.getWidth();
            int height = owner.fFrame.getHeight();
            if (width <= 0 || height <= 0){
                width = 100;
                height = 100;
            }
            fImage = AbstractTheme.sAppearanceGraphics.createNativeImage(width, height);
            Graphics g = fImage.getGraphics();
            try {
                int port = AbstractTheme.sAppearanceGraphics.getPort(fImage);
                // Without a port, a placeholder is drawn: a light gray body with a white 22-pixel
                // strip across the top.
                if (port==-1){
                    // No port available, paint a simple replacement
                    g.setColor(Color.lightGray);
                    g.fillRect(1,1,width-1,height-1);
                    g.setColor(Color.white);
                    g.fillRect(1,1,width-1,22);
                } else {
                    // There is a port, let the frame paint the image.
                    owner.fFrame.paint(g);
                }
            } finally {
                // Disposing in finally releases the graphics even if the frame's paint throws.
                g.dispose();
            }
            fImageWidth = width;
            fMax = Math.max(width, height);
            // Clearing the cache forces the next paint to rescale from the new snapshot.
            fScaledImage = null;
            fScaleWidth = 1;
        }
        
        /**
         * JLabel paints and sizes from getIcon, so it always sees the scaled image, or nothing
         * before the first paint.
         */
        public Icon getIcon() {
            return fScaledImage;
        }

        /**
         * Snapshot, then rescale to the current size, then draw the label, with the overlay last
         * so it sits on top.
         */
        public void paint(Graphics g){
            if (fImage==null){
                updateIcon();
            }
            updateScaledImage();
            super.paint(g);
            if (owner.fTrackingIcon){
                updateRect();
                g.setColor(sTranslucentGray);
                g.fillRect(fIconRect.x,fIconRect.y,fIconRect.width,fIconRect.height);
            }
        }

        /**
         * Centers the image rect in the label, e.g. a 64x64 label and a 57x43 icon give x=3, y=10.
         */
        void updateRect(){
            fIconRect.width = fScaledImage.getIconWidth();
            fIconRect.height = fScaledImage.getIconHeight();
            fIconRect.x = (getWidth()-fIconRect.width)/2;
            fIconRect.y = (getHeight()-fIconRect.height)/2;
        }
        
        boolean mouseInIcon(MouseEvent e){
            // Only true once paint has created the scaled image.
            if (fScaledImage!=null){
                updateRect();
                return fIconRect.contains(e.getX(), e.getY());
            } else {
                return false;
            }
        }
        
        // Update the scaled image if necessary.
        void updateScaledImage(){
            int width = owner.fDesktopIcon.getWidth();
            int height = owner.fDesktopIcon.getHeight();
            // Example: a 64-wide icon and a 400x300 frame give scale 0.16, actual 0.144,
            // scaleWidth 57, height about 43; a 300x400 frame gives width 43 and height about 57,
            // so the longer side is about 90% of the icon width.
            float scale = (float)width/fMax;
            final double k = 0.90;
            float actualScale = (float)(k*scale);
            int scaleWidth = (int)(fImageWidth*actualScale);
            // Rescaling happens only when the width changes; the null check forces the first
            // build, since fScaleWidth starts at 1.
            if (fScaledImage==null || scaleWidth != fScaleWidth){
                // Scale by width, keeping the aspect ratio.
                fScaledImage = new ImageIcon(fImage.getScaledInstance(scaleWidth, -1, Image.SCALE_SMOOTH));
            }
            // cache the scale width for the next time.
            fScaleWidth = scaleWidth;
        }

        public Dimension getPreferredSize() {
            if (fScaledImage!=null) {
                return new Dimension(fScaledImage.getIconWidth(), fScaledImage.getIconHeight());
            } else {
                // 60x60 is reported until the first paint has produced a scaled image.
                return new Dimension(60, 60);
            }
        }


    } // end ScaledImageLabel /////////////////////////////////////////////////////////////


    // --- Inner Class ---------------------------------------------
    // The label that floats above the icon when the mouse hovers.
    
    static class DockLabel extends JLabel {
        private final MacDockIconUI owner;

        DockLabel(MacDockIconUI owner, String title){
            super(title);
            this.owner = owner;
            // The paint override below never calls super, so the border, opacity and background
            // settings have no visible effect on the label itself.
            setBorder(null);
            setOpaque(false);
            setBackground(Color.blue);
            setForeground(Color.white);
            Font f = getFont();
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
            // The extra 6 wide and 4 high leave room for the three offset passes of the text in
            // paint.
            setSize(SwingUtilities.computeStringWidth(fm, getText())+6, fm.getAscent()+4);
        }
        
        public void paint(Graphics g){
            Font f = getFont();
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
            g.setFont(f);
            String theString = getText();
            int ascent = fm.getAscent();
            g.setColor(Color.gray);
            // Gray at offset 3, black at 2, then white at 1 stack into a shadowed white title.
            g.drawString(theString, 3+1, 3+ascent);
            g.setColor(Color.black);
            g.drawString(theString, 2+1, 2+ascent);
            g.setColor(Color.white);
            g.drawString(theString, 1+1, 1+ascent);
        }

        public void show(Component c){
            // Centers the label horizontally over c, with its bottom 6 pixels above c's top.
            int x = (c.getWidth()-getWidth())/2;
            int y = -(getHeight()+6);

            Container parent = c.getParent();
            Container tellParent = c.getParent();
            // Climbs to the first JRootPane not owned by a JInternalFrame and uses its layered
            // pane, so the label can extend past the desktop; if there is none, c's direct parent
            // is kept.
            for ( ; parent != null; parent = parent.getParent() ) {
                if (parent instanceof JRootPane &&
                    !(parent.getParent() instanceof JInternalFrame)) {
                    tellParent = ((JRootPane)parent).getLayeredPane();
                    for (Container w = tellParent.getParent(); w != null; w = w.getParent()) {
                        if (w instanceof Window) {
                            break;
                        }
                    }
                    break;
                }
            }
            parent = tellParent;
            
            // Converts the c-relative position into the chosen container's coordinates.
            Point p = SwingUtilities.convertPoint(c, x, y, parent);

            setLocation(p.x, p.y);
            // The label is added only to a JLayeredPane, at index 0 of POPUP_LAYER so it is
            // front-most there; otherwise it is positioned but never shown.
            if (parent instanceof JLayeredPane) {
                JLayeredPane lp = (JLayeredPane)parent;
                lp.add(this, JLayeredPane.POPUP_LAYER, 0);        
            }
        }        

        /**
         * Removal alone does not repaint the uncovered area, so the old bounds are repainted; a
         * second call finds no parent and does nothing.
         */
        public void hide(){
            Container parent = getParent();
            Rectangle r = getBounds();
            if (parent != null) {
                parent.remove(this);
                parent.repaint(r.x, r.y, r.width, r.height);
            }
        }

    } // end DockLabel /////////////////////////////////////////////////////////////
    
    
    /**
     * Each desktop icon gets its own instance, since the fields hold per-icon state.
     */
    public static ComponentUI createUI(JComponent c) {
        return new MacDockIconUI();
    }

    /**
     * fDesktopIcon must be set first, because installComponents reads the frame from it.
     */
    public void installUI(JComponent c) {
        fDesktopIcon = (JInternalFrame.JDesktopIcon)c;
        installComponents();
        installListeners();
    }

    public void uninstallUI(JComponent c){
        uninstallComponents();
        uninstallListeners();
        fDesktopIcon = null;
        fFrame = null;
    }
    
    // Create the components.
    protected void installComponents(){
        fFrame = fDesktopIcon.getInternalFrame();
        fIconPane = new ScaledImageLabel(this);
        // BorderLayout.CENTER makes the label fill the icon, which matches updateScaledImage
        // sizing from the desktop icon's width.
        fDesktopIcon.setLayout(new BorderLayout());
        fDesktopIcon.add(fIconPane, BorderLayout.CENTER);
    }

    // Dispose of our components.
    protected void uninstallComponents(){
        fDesktopIcon.setLayout(null);
        fDesktopIcon.remove(fIconPane);
    }
    
    // Add our listeners to the various components.
    protected void installListeners(){
        // One handler serves both listener kinds, though only press, release, enter and exit are
        // overridden.
        fMouseInputListener = new IconMouseInputHandler();
        fDesktopIcon.addMouseMotionListener(fMouseInputListener);
        fDesktopIcon.addMouseListener(fMouseInputListener);
    }
    
    // Dispose of our listeners.
    protected void uninstallListeners(){
        fDesktopIcon.removeMouseMotionListener(fMouseInputListener);
        fDesktopIcon.removeMouseListener(fMouseInputListener);
    }
    
    // Ignore passed in x, y, width, height.
    public void resize(int x, int y, int width, int height) {
    }

    /**
     * A translucent white wash fills the whole icon behind the label.
     */
    public void paint(Graphics g, JComponent c) {
        g.setColor(sTranslucentWhite);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    /**
     * Icon size is held between 32 and 128 square, preferring 64.
     */
    public Dimension getMinimumSize(JComponent c) { 
        return new Dimension(32, 32); 
    }
    
    public Dimension getMaximumSize(JComponent c) { 
        return new Dimension(128, 128);
    }
    
    public Dimension getPreferredSize(JComponent c) { 
        return new Dimension(64, 64); 
    }
    
    public Insets getInsets(JComponent c) { 
        return new Insets(0, 0, 0, 0); 
    }
    
    /**
     * Set by the handler on press and read by the label's paint to draw the overlay.
     */
    boolean fTrackingIcon = false;

    MouseInputListener fMouseInputListener;
    protected ScaledImageLabel fIconPane;
    protected JInternalFrame fFrame;
    protected JInternalFrame.JDesktopIcon fDesktopIcon;
    DockLabel fDockLabel;

    /**
     * Alpha 64 darkens the pressed image; the alpha-128 white is the icon background.
     */
    static Color sTranslucentGray = new Color(0,0,0,64);
    static Color sTranslucentWhite = new Color(255,255,255,128);
    static Color sTransparent = new Color(255,255,255,5);

    /**
     * Retakes the snapshot; paint only does this when none exists, so frame changes appear only
     * after this call.
     */
    void updateIcon(){
        fIconPane.updateIcon();
    }
}
// end MacDockIconUI
