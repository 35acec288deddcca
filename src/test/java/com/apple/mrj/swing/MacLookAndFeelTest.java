/*
 * Checks three things. MacLookAndFeel's defaults must map each Swing UI class ID to its Mac
 * delegate class. MacMenuItemUI must choose its property prefix from the kind of item it is
 * created for. A screen menu bar placed on an AWT frame must stop mirroring its JMenuBar once that
 * JMenuBar gets another UI.
 */
package com.apple.mrj.swing;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIDefaults;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.plaf.basic.BasicMenuBarUI;
import org.junit.jupiter.api.Test;

/** The look and feel's delegates, as UIManager finds them for each component, and the screen menu bar. */
class MacLookAndFeelTest {
    @Test
    void theDefaultsGiveEachUIClassIdItsDelegate() {
        // The defaults come straight from a new instance. The look and feel is never installed in
        // UIManager here.
        UIDefaults defaults = new MacLookAndFeel().getDefaults();
        // Three menu item IDs share one delegate, MacMenuItemUI, which tells them apart only by
        // its prefix.
        Object[][] delegates = {
            { "ButtonUI", MacButtonUI.class }, { "ToggleButtonUI", MacToggleButtonUI.class },
            { "CheckBoxUI", MacCheckBoxUI.class }, { "RadioButtonUI", MacRadioButtonUI.class },
            { "ComboBoxUI", MacComboBoxUI.class }, { "EditorPaneUI", MacEditorPaneUI.class },
            { "TextPaneUI", MacTextPaneUI.class }, { "TextAreaUI", MacTextAreaUI.class },
            { "TextFieldUI", MacTextFieldUI.class }, { "PasswordFieldUI", MacPasswordFieldUI.class },
            { "InternalFrameUI", MacInternalFrameUI.class }, { "DesktopIconUI", MacDockIconUI.class },
            { "ListUI", MacListUI.class }, { "TreeUI", MacTreeUI.class },
            { "MenuBarUI", MacMenuBarUI.class }, { "MenuUI", MacMenuUI.class },
            { "MenuItemUI", MacMenuItemUI.class }, { "CheckBoxMenuItemUI", MacMenuItemUI.class },
            { "RadioButtonMenuItemUI", MacMenuItemUI.class }, { "OptionPaneUI", MacOptionPaneUI.class },
            { "PopupMenuSeparatorUI", MacPopupMenuSeparatorUI.class }, { "SeparatorUI", MacSeparatorUI.class },
            { "ProgressBarUI", MacProgressBarUI.class }, { "RootPaneUI", MacRootPaneUI.class },
            { "ScrollBarUI", MacScrollBarUI.class }, { "SliderUI", MacSliderUI.class },
            { "SplitPaneUI", MacSplitPaneUI.class }, { "TabbedPaneUI", MacTabbedPaneUI.class },
            { "ToolTipUI", MacToolTipUI.class },
            // the file chooser stays Basic
            { "FileChooserUI", BasicFileChooserUI.class },
        };
        for (Object[] d : delegates) {
            // assertSame holds because a class has one Class object per loader. The ID is the
            // failure message, so a failing row names itself.
            assertSame(d[1], defaults.getUIClass((String) d[0]), (String) d[0]);
        }
    }

    @Test
    void theMenuItemDelegateTellsTheKindsOfItemApart() {
        Object[][] items = {
            { new JMenuItem("Open"), "MenuItem" },
            { new JCheckBoxMenuItem("Wrap"), "CheckBoxMenuItem" },
            { new JRadioButtonMenuItem("Left"), "RadioButtonMenuItem" },
            // a submenu is no check box or radio button item
            { new JMenu("Recent"), "MenuItem" },
        };
        for (Object[] i : items) {
            // The prefix is checked instead of the class, since all four items get the same
            // delegate class.
            MacMenuItemUI ui = (MacMenuItemUI) MacMenuItemUI.createUI((JMenuItem) i[0]);
            assertEquals(i[1], ui.getPropertyPrefix());
        }
    }

    @Test
    void aScreenMenuBarTakenOffItsFrameNoLongerFollowsItsJMenuBar() {
        JMenuBar jmb = new JMenuBar();
        JFrame frame = new JFrame();
        frame.setJMenuBar(jmb);
        // The bar and its menu get Mac delegates, so setScreenMenuBar can build a screen bar from
        // them. It returns true once the bar is on the frame.
        jmb.setUI(new MacMenuBarUI());
        JMenu file = new JMenu("File");
        file.setUI((MacMenuUI) MacMenuUI.createUI(file));
        jmb.add(file);
        assertTrue(((MacMenuBarUI) jmb.getUI()).setScreenMenuBar(frame));
        // getMenuBar reads the frame's AWT MenuBar, which is separate from the JMenuBar set on the
        // frame.
        ScreenMenuBar bar = (ScreenMenuBar) frame.getMenuBar();
        assertEquals(1, bar.getMenuCount());

        // a change of look and feel takes the bar off the frame; the new menu's UI is no MacMenuUI
        jmb.setUI(new BasicMenuBarUI());
        // Replacing MacMenuBarUI takes the screen bar off the frame.
        assertNull(frame.getMenuBar());
        jmb.add(new JMenu("Extra"));
        // The bar held from before still has one menu, so the later add no longer reaches it.
        assertEquals(1, bar.getMenuCount());
        // The frame was never shown; dispose still releases whatever resources it holds.
        frame.dispose();
    }
}
