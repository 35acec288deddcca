/*
 * Tests MacCaret and MacHighlighter on a JTextField under Metal. The caret hides whenever text is
 * selected, and it hides on a focus loss. The "Frame.active" client property decides whether a
 * permanent focus loss or a frame activation also hides the selection. It also decides whether
 * painting brightens the selection colour. focusedField calls focusGained directly, so no window
 * or real focus owner is involved.
 */
package com.apple.mrj.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MacCaretTest {
    /**
     * JTextField takes its UI from UIManager when it is constructed, so a known look and feel is
     * set before any field is built.
     */
    @BeforeAll
    static void metal() throws Exception {
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }

    /** A field with the caret and highlighter the Mac text UIs create, after it gained the focus. */
    private static JTextField focusedField(String text) {
        JTextField field = new JTextField(text);
        field.setHighlighter(new MacHighlighter());
        field.setCaret(new MacCaret());
        ((MacCaret) field.getCaret()).focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
        return field;
    }

    private static void loseFocus(JTextField field, boolean temporary) {
        ((MacCaret) field.getCaret()).focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST, temporary));
    }

    @Test
    void theCaretShowsOnlyWhenNothingIsSelected() {
        JTextField field = focusedField("hello world");
        assertTrue(field.getCaret().isVisible());
        field.select(0, 5);
        // While 0..5 is selected, the caret stays hidden even after setVisible(true).
        // setCaretPosition(3) collapses the selection, and the caret shows again.
        assertFalse(field.getCaret().isVisible());
        field.getCaret().setVisible(true);
        assertFalse(field.getCaret().isVisible());
        field.setCaretPosition(3);
        assertTrue(field.getCaret().isVisible());
    }

    @Test
    void losingTheFocusHidesTheCaretAndInAnActiveFrameAPermanentLossHidesTheSelection() {
        JTextField field = focusedField("hello world");
        // A temporary loss hides only the caret. A permanent loss, with Frame.active unset, then
        // hides the selection too.
        loseFocus(field, true);
        assertFalse(field.getCaret().isVisible());
        assertTrue(field.getCaret().isSelectionVisible());
        loseFocus(field, false);
        assertFalse(field.getCaret().isSelectionVisible());

        JTextField inactive = focusedField("hello world");
        // With Frame.active FALSE, a permanent loss hides the caret but keeps the selection shown.
        inactive.putClientProperty("Frame.active", Boolean.FALSE);
        loseFocus(inactive, false);
        assertFalse(inactive.getCaret().isVisible());
        assertTrue(inactive.getCaret().isSelectionVisible());
    }

    @Test
    void activatingTheFrameOfAnUnfocusedFieldHidesCaretAndSelection() {
        JTextField field = focusedField("hello world");
        field.select(0, 5);
        // checkActivation answers false for any other property and true for Frame.active.
        // Deactivation (true to false) keeps the selection. Activation (false to true) hides caret
        // and selection, since the field does not really own the focus.
        assertFalse(MacCaret.checkActivation(new PropertyChangeEvent(field, "editable", true, false)));
        assertTrue(MacCaret.checkActivation(new PropertyChangeEvent(field, "Frame.active", true, false)));
        assertTrue(field.getCaret().isSelectionVisible());
        assertTrue(MacCaret.checkActivation(new PropertyChangeEvent(field, "Frame.active", false, true)));
        assertFalse(field.getCaret().isVisible());
        assertFalse(field.getCaret().isSelectionVisible());
    }

    /** Paints a field whose whole text is selected in the given colour and tells whether the colour `seen` appears. */
    private static boolean paintsSelection(Color selection, Boolean frameActive, Color seen) {
        JTextField field = focusedField("MMMM");
        field.setSelectionColor(selection);
        field.setSelectedTextColor(Color.WHITE);
        // A null value removes the property, which paints like TRUE.
        field.putClientProperty("Frame.active", frameActive);
        field.selectAll();
        field.setSize(100, 24);
        BufferedImage image = new BufferedImage(100, 24, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        field.paint(g);
        g.dispose();
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (image.getRGB(x, y) == seen.getRGB())
                    return true;
        return false;
    }

    @Test
    void theSelectionIsBrightenedOnlyInAnInactiveFrame() {
        Color green = new Color(100, 250, 0);
        assertTrue(paintsSelection(green, null, green));
        assertTrue(paintsSelection(green, Boolean.TRUE, green));
        // In an inactive frame, (100,250,0) paints as (114,255,0) and never as itself, and black
        // paints as (7,7,7).
        assertTrue(paintsSelection(green, Boolean.FALSE, new Color(114, 255, 0)));
        assertFalse(paintsSelection(green, Boolean.FALSE, green));
        assertTrue(paintsSelection(Color.BLACK, Boolean.FALSE, new Color(7, 7, 7)));
    }
}
