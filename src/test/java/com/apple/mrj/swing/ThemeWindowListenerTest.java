/*
 * Drives ThemeWindowListener with synthetic mouse events on a real JInternalFrame and a stub
 * ThemeWindowClient. The stub's part code tells the listener what lies under the pointer, and its
 * log records what the listener asks of the frame's UI. The part seen at the press decides whether
 * the gesture drags, resizes or works a widget. The tests check the log, the frame's state and the
 * sounds recorded by FakeAppearance. They also check that a drag is clamped to the desktop and a
 * resize to the frame's minimum and maximum size.
 */
package com.apple.mrj.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThemeWindowListenerTest {
    /** The frame's UI as the listener sees it: the part under the pointer is `part`, every other call is logged. */
    static class Client implements ThemeWindowListener.ThemeWindowClient {
        short part;
        final List<String> log = new ArrayList<>();
        /**
         * The preset part is written into partCode[0], so each helper sets part before sending its
         * event.
         */
        public void getRegionHit(int x, int y, short[] partCode) { partCode[0] = part; }
        public void setWidgetState(int pressed, short whichWidget) { log.add("widget " + pressed + " " + whichWidget); }
        public int getWidgetState() { return 0; }
        public short whichWidget() { return -1; }
        public void setRolloverState(boolean isHilighted) { log.add("rollover " + isHilighted); }
        public boolean getRolloverState() { return false; }
        public void beginDragging() { log.add("beginDragging"); }
        public void beginResizing() { log.add("beginResizing"); }
        public void endDragging() { log.add("endDragging"); }
        public void endResizing() { log.add("endResizing"); }
        public void dragTo(int x, int y) { log.add("dragTo " + x + " " + y); }
        public void resize(int x, int y, int width, int height) { log.add("resize " + x + " " + y + " " + width + " " + height); }
    }

    JFrame window;
    JInternalFrame frame;
    Client client = new Client();
    ThemeWindowListener listener;
    FakeAppearance appearance;

    /** A 200x150 frame without border at (50, 40) on a shown 500x400 desktop, selected. */
    @BeforeEach
    void setUp() throws Exception {
        appearance = FakeAppearance.install();
        SwingUtilities.invokeAndWait(() -> {
            window = new JFrame();
            JDesktopPane desktop = new JDesktopPane();
            desktop.setPreferredSize(new Dimension(500, 400));
            window.setContentPane(desktop);
            frame = new JInternalFrame("f");
            frame.setBorder(null);
            frame.setBounds(50, 40, 200, 150);
            frame.setMinimumSize(new Dimension(120, 80));
            frame.setMaximumSize(new Dimension(300, 250));
            desktop.add(frame);
            frame.setVisible(true);
            window.pack();
            window.setVisible(true);
        });
        frame.setSelected(true);
        // The listener is built after the frame is selected, so presses act at once rather than
        // only selecting.
        listener = new ThemeWindowListener(frame, frame, client);
    }

    @AfterEach
    void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(window::dispose);
        appearance.uninstall();
    }

    private MouseEvent event(int id, int x, int y) {
        // The point is in frame coordinates, with button 1 down and a click count of 1.
        return new MouseEvent(frame, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false);
    }

    private void press(int part, int x, int y) {
        client.part = (short) part;
        listener.mousePressed(event(MouseEvent.MOUSE_PRESSED, x, y));
    }

    private void drag(int part, int x, int y) {
        client.part = (short) part;
        listener.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, x, y));
    }

    private void release(int part, int x, int y) {
        client.part = (short) part;
        listener.mouseReleased(event(MouseEvent.MOUSE_RELEASED, x, y));
    }

    private List<Object> sounds() {
        List<Object> ids = new ArrayList<>();
        appearance.argsOf("playSound").forEach(args -> ids.add(args.get(0)));
        return ids;
    }

    @Test
    void thePressedPartRoutesTheDragAndTheRelease() {
        press(1, 40, 10);
        drag(6, 41, 10);
        release(6, 41, 10);
        press(6, 190, 140);
        drag(1, 191, 141);
        release(1, 191, 141);
        press(-1, 40, 10);
        drag(-1, 41, 10);
        release(-1, 41, 10);
        // The stub never moves the frame, so each gesture starts from (50,40) and 200x150. A
        // one-pixel drag gives (51,40), and growing gives 201x151. The part reported during the
        // drag and the release does not change the gesture. A press on part -1 also drags.
        assertEquals(List.of("beginDragging", "dragTo 51 40", "endDragging",
                "beginResizing", "resize 50 40 201 151", "endResizing",
                "beginDragging", "dragTo 51 40", "endDragging"), client.log);
    }

    @Test
    void aPressOnAnUnselectedFrameOnlySelectsIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try { frame.setSelected(false); } catch (java.beans.PropertyVetoException e) { throw new AssertionError(e); }
            // The press selects the deselected frame and logs nothing. Pressing and releasing part
            // 2 on a deselected frame leaves it open.
            press(1, 40, 10);
        });
        assertTrue(frame.isSelected());
        assertEquals(List.of(), client.log);
        SwingUtilities.invokeAndWait(() -> {
            try { frame.setSelected(false); } catch (java.beans.PropertyVetoException e) { throw new AssertionError(e); }
            press(2, 5, 5);
            release(2, 5, 5);
        });
        assertFalse(frame.isClosed());
    }

    @Test
    void aWidgetActsOnlyWhenReleasedOverItself() {
        // Sound IDs are base values read from the listener's table at indexes 2 and 0.
        int collapse = ThemeWindowListener.kThemeSoundWindowWidgets[2], close = ThemeWindowListener.kThemeSoundWindowWidgets[0];
        press(7, 5, 5);
        drag(0, 60, 5);
        release(0, 60, 5);
        assertFalse(frame.isIcon());
        press(2, 5, 5);
        release(2, 5, 5);
        assertTrue(frame.isClosed());
        assertEquals(List.of("widget 2 2", "widget 1 2", "rollover false", "widget 1 2",
                "widget 2 0", "rollover false", "widget 1 0"), client.log);
        // Collapse plays base+112 and base+120 when the widget is released off itself. Close plays
        // base+112 and base+114 when released on itself.
        assertEquals(List.of(collapse + 112, collapse + 120, close + 112, close + 114), sounds());
    }

    @Test
    void aDragKeepsThePressedPointInsideTheDesktop() {
        press(1, 40, 10);
        // The point pressed at (40,10) sits at (90,50) on the desktop. A drag by (-500,-100) gives
        // (-40,0): the point's x stops at 0, and the frame's top stops at 0. A drag by (1000,1000)
        // holds the point at (500,400), which puts the frame at (460,390). A drag by (30,20) moves
        // the frame by exactly that.
        drag(1, 40 - 500, 10 - 100);
        drag(1, 40 + 1000, 10 + 1000);
        drag(1, 40 + 30, 10 + 20);
        assertEquals(List.of("beginDragging", "dragTo -40 0", "dragTo 460 390", "dragTo 80 60"), client.log);
    }

    @Test
    void aGrowStaysWithinTheMinimumAndMaximumSize() {
        press(6, 190, 140);
        // Size requests of 50x30 and 500x450 are clamped to 120x80 and 300x250. A grow by (30,20)
        // gives 230x170 in range, and the origin stays at (50,40).
        drag(6, 190 - 150, 140 - 120);
        drag(6, 190 + 300, 140 + 300);
        drag(6, 190 + 30, 140 + 20);
        assertEquals(List.of("beginResizing", "resize 50 40 120 80", "resize 50 40 300 250", "resize 50 40 230 170"), client.log);
    }
}
