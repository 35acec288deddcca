/*
 * Checks that ScreenPopupFactory, once active and made Swing's shared PopupFactory, shows a
 * JPopupMenu in a window of its own, owned by the invoker's frame. It must also ask the appearance
 * layer, exactly once, to set that window's alpha to 220. The shared factory and the appearance
 * graphics are swapped for the test and put back in the finally block.
 */
package com.apple.mrj.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import org.junit.jupiter.api.Test;

class ScreenPopupFactoryTest {
    @Test
    void aPopupMenuThatIsNoScreenMenuGetsATranslucentHeavyweightWindowOwnedByItsInvokersWindow() throws Exception {
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        FakeAppearance appearance = FakeAppearance.install();
        // The old shared factory is kept so the finally block can restore it for later tests.
        PopupFactory old = PopupFactory.getSharedInstance();
        ScreenPopupFactory factory = new ScreenPopupFactory();
        factory.setActive(true);
        PopupFactory.setSharedInstance(factory);
        JFrame frame = new JFrame();
        JPopupMenu menu = new JPopupMenu();
        try {
            // The frame is built and the menu shown on the event dispatch thread; invokeAndWait
            // returns only after show has run.
            SwingUtilities.invokeAndWait(() -> {
                JButton invoker = new JButton("invoker");
                frame.add(invoker);
                frame.setSize(300, 200);
                frame.setVisible(true);
                menu.add("item");
                menu.show(invoker, 10, 10);
            });
            Window popupWindow = SwingUtilities.getWindowAncestor(menu);
            assertNotNull(popupWindow);
            // A different window from the frame shows the popup has a heavyweight window of its
            // own.
            assertNotSame(frame, popupWindow);
            assertSame(frame, popupWindow.getOwner());
            // argsOf returns List views, which equal List.of by the List contract, so this means
            // exactly one setWindowAlpha call on that window with 220.
            assertEquals(List.of(List.of(popupWindow, 220)), appearance.argsOf("setWindowAlpha"));
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                menu.setVisible(false);
                frame.dispose();
            });
            PopupFactory.setSharedInstance(old);
            appearance.uninstall();
        }
    }
}
