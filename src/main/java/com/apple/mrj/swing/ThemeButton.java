/*
 * Renders Swing buttons, labels and similar components through a native appearance drawing
 * service, and also serves as their Swing Border and Icon. Each instance wraps one numeric theme
 * kind, and instances are cached per kind in a shared 16-slot table, so every component of a kind
 * shares one object and its scratch state (fDrawInfo, fPrevDrawInfo, fContent and the bounds set
 * by setInBounds). Each draw or measure call first fills those bounds and the draw-info struct
 * from the component's model or client properties, then hands them to sAppearanceGraphics. Border
 * insets are measured once, on first request, from the content rectangle the service reports for a
 * 72-pixel-wide sample button.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.ThemeButtonDrawClosureUPP;
import com.apple.mrj.macos.generated.ThemeButtonDrawInfoStruct;
import com.apple.mrj.macos.generated.ThemeButtonDrawInterface;
import com.apple.mrj.macos.generated.ThemeEraseClosureUPP;
import com.apple.mrj.macos.generated.ThemeEraseInterface;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

public class ThemeButton extends AbstractTheme implements Border, UIResource, ThemeEraseInterface, ThemeButtonDrawInterface, Icon
{
    /**
     * Indexed by theme kind; slots are filled lazily, so kinds never requested stay null.
     */
    static ThemeButton[] themes = new ThemeButton[16];

    /**
     * Returns the cached instance for a kind, creating it on first use; themeKind must lie in
     * 0..15 or the array access throws ArrayIndexOutOfBoundsException.
     */
    static ThemeButton getThemeButton(int themeKind)
    {
        if (themes[themeKind] == null)
        {
            themes[themeKind] = new ThemeButton((short)themeKind);
        }

        return themes[themeKind];
    }

    public static ThemeButton pushButton()      { return getThemeButton(0); }
    public static ThemeButton checkBox()	    { return getThemeButton(1); }
    public static ThemeButton radioButton()	    { return getThemeButton(2); }
    public static ThemeButton toggleButton()	{ return getThemeButton(3); }
    /**
     * Same kind as toggleButton, so both factories return the very same cached object.
     */
    public static ThemeButton toolBarButton()	{ return getThemeButton(3); }
    public static ThemeButton popupButton()	    { return getThemeButton(5); }
    public static ThemeButton popupArrowButton(){ return getThemeButton(4); }
    public static ThemeButton disclosureButton(){ return getThemeButton(6); }
    /**
     * The kind is chosen on each call from isClassicMacOS: kind 0, the pushButton instance, on the
     * classic platform, and kind 15 elsewhere.
     */
    public static ThemeButton iconPushButton()  { return getThemeButton(MacLookAndFeel.isClassicMacOS() ? 0 : 15); }
    public static ThemeButton listHeaderButton(){ return getThemeButton(MacLookAndFeel.isClassicMacOS() ? 8 : 10); }

    /**
     * Field initializers run before this body, so fBufferInsets is still null and fDrawProc and
     * fEraseProc already exist when getButtonMetrics runs.
     */
    ThemeButton(short inThemeKind)
    {
        fThemeKind = inThemeKind;
        getButtonMetrics(this);
    }

    /**
     * Unlike the factories above, this builds a new uncached instance on each call, because the
     * expanded flag lives in the instance.
     */
    public static ThemeButton getTreeArrowIcon(boolean isExpanded)
    {
        return new ThemeArrowIcon(isExpanded);
    }

    /**
     * Sets minimum size and buffer insets per kind from theme metrics. Kinds 3, 4, 8, 9 and 11..15
     * fall through the switch, and kinds 5 and 7 set only insets, so all of these keep a 0x0
     * minimum size.
     */
    private static void getButtonMetrics(ThemeButton ioTheme)
    {
        int minWidth = 0;
        int minHeight = 0;

        switch (ioTheme.fThemeKind)
        {
            case 0:
                minHeight = sAppearanceGraphics.getThemeMetric(19);

                // Off the classic platform, kinds 0 and 5 draw inset from the component by 2 on
                // top and left and 3 on bottom and right.
                if (!MacLookAndFeel.isClassicMacOS())
                    ioTheme.fBufferInsets = new Insets(2, 2, 3, 3);
                break;

            case 1:
                minWidth = sAppearanceGraphics.getThemeMetric(50);
                minHeight = sAppearanceGraphics.getThemeMetric(2);
                break;

            case 2:
                minWidth = sAppearanceGraphics.getThemeMetric(52);
                minHeight = sAppearanceGraphics.getThemeMetric(3);
                break;

            case 5:
                if (!MacLookAndFeel.isClassicMacOS())
                    ioTheme.fBufferInsets = new Insets(2, 2, 3, 3);
                break;

            case 6:
                minWidth = sAppearanceGraphics.getThemeMetric(22);
                minHeight = sAppearanceGraphics.getThemeMetric(17);
                break;

            case 7:
                if (!MacLookAndFeel.isClassicMacOS())
                    ioTheme.fBufferInsets = new Insets(2, 2, 0, 0);
                break;

            case 10:
                minHeight = sAppearanceGraphics.getThemeMetric(20);
                break;
        }

        ioTheme.fMinimumWidth = minWidth;
        ioTheme.fMinimumHeight = minHeight;

        // After this, fBufferInsets is never null; draw, paintBorder and
        // getThemeButtonContentBounds dereference it without checking.
        if (ioTheme.fBufferInsets == null)
            ioTheme.fBufferInsets = new Insets(0, 0, 0, 0);
    }

    // Base sound codes per button kind; the widget action code is added to these
    static final int[] kThemeSoundButtons = {
        1651797504,
        1667787520,
        1918985216,
        1650816512,
        1886351360,
        1886351360,
        1685283584
    };

    /**
     * Sound code is the kind's base plus the action's offset; for example, action kPress (0) adds
     * the first entry of kThemeSoundWidgetActions, 112. action must be 0..3 or the offset lookup
     * throws. Kinds 4 and 5 have equal base entries and so play the same sounds.
     */
    public void playSoundForAction(int action)
    {
        // Kinds without an entry in the table have no action sound.
        if (fThemeKind >= kThemeSoundButtons.length)
            return;
        playSound(kThemeSoundButtons[fThemeKind] + ThemeConstants.kThemeSoundWidgetActions[action]);
    }

    Insets getBufferInsets()
    {
        return fBufferInsets;
    }
    
    // Icon implementation
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // Icons are drawn at the kind's minimum size at (x, y), whatever the component's size.
        setInBounds(x, y, fMinimumWidth, fMinimumHeight);

        // Buttons take state from their model; other components from their MacButton client
        // properties.
        if (c instanceof AbstractButton)
            setButtonInDrawInfo((AbstractButton)c, false);
        else
            setComponentInDrawInfo(c);
        
        sAppearanceGraphics.drawButton(g, fInBounds, fThemeKind, fDrawInfo, null, null, fDrawProc, 0);
    }
    
    /**
     * Zero for kinds whose metrics getButtonMetrics leaves unset, such as 5 and 7.
     */
    public int getIconWidth()
    {
        return fMinimumWidth;
    }
    
    public int getIconHeight()
    {
        return fMinimumHeight;
    }
    
    // Border Implementation
    public boolean isBorderOpaque()
    {
        return false;
    }
    
    /**
     * Draws the theme frame inside the buffer insets, then, for labels and for buttons whose UI is
     * not a ThemeButtonClient, paints the component's UI over it clipped to the content area, so
     * the text and icon land on top of the frame.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        ComponentUI cUI = null;
        if (c instanceof AbstractButton) {
            cUI = ((AbstractButton)c).getUI();
			
			// The UI paints its own theme border, so there is nothing to do here.
            if (cUI instanceof ThemeButtonClient)    
                return;
        }

        if (c instanceof JLabel)
            cUI = ((JLabel)c).getUI();
        
        // Only headers not at x == 0 in their parent are widened one pixel leftward; for kind 10,
        // c must be a JComponent or the cast throws.
        if (fThemeKind == 10 && ((JComponent)c).getX() != 0) {
			// This paints the lefthand edge of the header
            x--;
            width++;
        }

		// fBufferInsets specifies the gap that will be left between the component and 
		// the themed border.
        setInBounds(x+fBufferInsets.left, y+fBufferInsets.top,
                    width-(fBufferInsets.left+fBufferInsets.right), height-(fBufferInsets.top+fBufferInsets.bottom));
        setComponentInDrawInfo(c);
        sAppearanceGraphics.drawButton(g, fInBounds, fThemeKind, fDrawInfo, null, null, fDrawProc, 0);
        
        // cUI is set only for JLabels and for buttons whose UI is not a ThemeButtonClient;
        // clipRect narrows the current clip so the UI cannot paint over the frame.
        if (cUI != null) {
            g.clipRect(x+fBorderInsets.left, y+fBorderInsets.top, 
                       width-(fBorderInsets.right+fBorderInsets.left), height-(fBorderInsets.bottom+fBorderInsets.top));
            cUI.paint(g, (JComponent)c);
        }
    }

    /**
     * Only kind 0 draws a default-button ring; a default JButton using any other kind draws as a
     * plain button.
     */
    boolean isDefaultButton(Component c)
    {
        return fThemeKind == 0 && c instanceof JButton && ((JButton)c).isDefaultButton();
    }

    /**
     * Full-size painting: the area shrinks by fBufferInsets. For example, a 100x30 area at (0, 0)
     * for a non-classic push button becomes 95x25 at (2, 2).
     */
    public void draw(Component c, Graphics g, int x, int y, int width, int height)
    {
        setInBounds(x+fBufferInsets.left, y+fBufferInsets.top,
                    width-(fBufferInsets.left+fBufferInsets.right), height-(fBufferInsets.top+fBufferInsets.bottom));

        if (c instanceof AbstractButton)
            setButtonInDrawInfo((AbstractButton)c, false);
        else
            setComponentInDrawInfo(c);
        
        // The default variant also gets the pressed flag and whether ThemeButtonListener is
        // tracking a press on a different JButton.
        if (isDefaultButton(c))
            sAppearanceGraphics.drawDefaultPushButton(g, fInBounds, fThemeKind, fDrawInfo, null, null, fDrawProc, 
                        ((AbstractButton)c).getModel().isPressed(), ThemeButtonListener.isTrackingOtherButton(c), 0);
        else
            sAppearanceGraphics.drawButton(g, fInBounds, fThemeKind, fDrawInfo, null, null, fDrawProc, 0);
    }
    
    /**
     * Draws from x, y, width and height directly, not from fInBounds. When rightArrowEnabled is
     * true, a second struct carrying the opposite value is passed as the previous state.
     */
    public void drawArrow(Component c, Graphics g, int x, int y, int width, int height, 
                boolean isExpanded, boolean isPressed, boolean leftArrowEnabled, boolean rightArrowEnabled)
    {
        setInBounds(x, y, width, height);
        if (fDrawInfo == null)
            fDrawInfo = new ThemeButtonDrawInfoStruct();
        
        // State is 0 when disabled, 2 when pressed and 1 otherwise.
        int state = 0;
        if (c.isEnabled())
            state = isPressed ? 2 : 1;
        fDrawInfo.setState(state);
        
        // Expanded gives value 1; collapsed gives 0 when leftArrowEnabled is true (ThemeArrowIcon
        // passes left-to-right orientation here) and 2 otherwise.
        int value;
        if (isExpanded)
            value = 1;
        else
            value = leftArrowEnabled ? 0 : 2;
        fDrawInfo.setValueField((short)value);
        fDrawInfo.setAdornment((short)32);
        
        ThemeButtonDrawInfoStruct prevInfo = null;
        // The previous struct holds the opposite value. For example, expanded with
        // leftArrowEnabled true gives current 1 and previous 0.
        if (rightArrowEnabled) {
            if (fPrevDrawInfo == null)
                fPrevDrawInfo = new ThemeButtonDrawInfoStruct();
            
            fPrevDrawInfo.setState(state);
            if (isExpanded)
                value = leftArrowEnabled ? 0 : 2;
            else
                value = 1;
            fPrevDrawInfo.setValueField((short)value);
            fPrevDrawInfo.setAdornment((short)32);
            
            prevInfo = fPrevDrawInfo;
        }
        
        sAppearanceGraphics.drawArrow(g, x, y, width, height, fThemeKind, fDrawInfo, prevInfo, fEraseProc, fDrawProc, 0);
    }
    
    static final int kMinPopupHeight = 17;

    /**
     * Maps drawPopupArrow's orientation argument (0..7) to the code passed to the drawing service;
     * only indices 1, 3 and 5 map to nonzero values.
     */
    static int[] mapOrientation = {
        0,
        3,
        0,
        2,
        0,
        1,
        0,
        0
    };

    /**
     * c must be an AbstractButton (the cast is unchecked) and orientation must be 0..7.
     */
    public void drawPopupArrow(Component c, Graphics g, int x, int y, int width, int height, int orientation)
    {
        setInBounds(x, y, width, height);

        int state = 0;
        int size = 3;

        ButtonModel mButton = ((AbstractButton)c).getModel();
        if (mButton.isEnabled()) {
            if (mButton.isPressed())
                state = 2;
            else
                state = 1;
        }

        // Size follows the smaller side, floored at 2: below 5 gives 0, below 7 gives 1, below 9
        // gives 2, otherwise 3. For example, a 20x6 area has smaller side 6, so size 1.
        int minHeight = Math.max(Math.min(height, width), 2);
        if (minHeight < 5)
            size = 0;
        else if (minHeight < 7)
            size = 1;
        else if (minHeight < 9)
            size = 2;

        sAppearanceGraphics.drawPopupArrow(g, fInBounds, (short)mapOrientation[orientation], (short)size, state, null, 0);
    }

    /**
     * Returns a new Insets copied from the cache, so callers cannot alter fBorderInsets, then
     * adjusts it for a menu arrow, right-to-left popups and an explicit margin.
     */
    public Insets getBorderInsets(Component c)
    {
        Insets margin = null;

        if (c instanceof AbstractButton)
            margin = ((AbstractButton)c).getMargin();
        else if (c instanceof JToolBar)
            margin = ((JToolBar)c).getMargin();
        else if (c instanceof JTextComponent)
            margin = ((JTextComponent)c).getMargin();

        // Measured on the first call only, using whichever component asks first; later components
        // of the same kind reuse that result.
        if (fBorderInsets == null)
            initBorderInsets(c);
            
        Insets retval = new Insets(fBorderInsets.top, fBorderInsets.left, fBorderInsets.bottom, fBorderInsets.right);

        boolean l2r = MacLookAndFeel.isLeftToRight(c);

        // Kinds 3, 8 and 9 reserve 10 pixels on the trailing side for a menu arrow. A menu is a
        // ThemeButtonClient with direction 5, or a component whose MacButton.adornment has bit
        // 0x80 set.
        if (fThemeKind == 3 || fThemeKind == 8 || fThemeKind == 9)
        {
            boolean isMenu = false;

            if (c instanceof ThemeButtonClient)
            {
                ThemeButtonClient client = (ThemeButtonClient)c;
                isMenu = client.getDirection() == 5;
            }
            else if (c instanceof JComponent)
            {
                Object adornment = ((JComponent)c).getClientProperty("MacButton.adornment");
                if (adornment != null && adornment instanceof Integer)
                {
                    isMenu = (((Integer)adornment).intValue() & 0x80) > 0;
                }
            }

            // Leave room for the menu arrow
            if (isMenu)
            {
                if (l2r)
                    retval.right += 10;
                else
                    retval.left += 10;
            }
        }

        // Kind 5's uneven left and right insets are swapped for right-to-left components.
        if (!l2r && fThemeKind == 5)
        {
            retval.left = fBorderInsets.right;
            retval.right = fBorderInsets.left;
        }

        // Only margins that are not UIResource are added, so look-and-feel defaults are ignored.
        // For example, top inset 4 plus an explicit margin top of 2 gives 6.
        if (margin != null && !(margin instanceof UIResource)){
            retval.top += margin.top;
            retval.left += margin.left;
            retval.bottom += margin.bottom;
            retval.right += margin.right;
        }

        return retval;
    }

    /**
     * Measures a sample button 72 wide (16 tall for kind 10, 26 otherwise). Each inset is the gap
     * between the sample bounds and the content rectangle the service returns; passing true forces
     * the default and focus adornments into the draw info.
     */
    void initBorderInsets(Component c){
        setInBounds(0, 0, 72, fThemeKind == 10 ? 16 : 26);

        if (c instanceof AbstractButton)
            setButtonInDrawInfo((AbstractButton)c, true);
        else
            setComponentInDrawInfo(c);

        if (fContent == null)
            fContent = new RectStruct();

        short themeKind = fThemeKind;

        sAppearanceGraphics.getButtonContentBounds(fInBounds, themeKind, fDrawInfo, fContent);

        fBorderInsets = new Insets(0, 0, 0, 0);
        fBorderInsets.top = fContent.getTop() - fInBounds.getTop();
        fBorderInsets.left = fContent.getLeft() - fInBounds.getLeft();
        fBorderInsets.bottom = fInBounds.getBottom() - fContent.getBottom();
        fBorderInsets.right = fInBounds.getRight() - fContent.getRight();

        // Fixed values replace the measured insets for kinds 5, 10, 4 and 7; kind 4 keeps only a
        // 24-pixel left inset and kind 7 only a 16-pixel one.
        if (fThemeKind == 5)
        {
            fBorderInsets.right = 26;
        }
        else if (fThemeKind == 10)
        {
            fBorderInsets.left = 4;
            fBorderInsets.right = 4;
            fBorderInsets.top = 2;
            fBorderInsets.bottom = 2;
        }
        else if (fThemeKind == 4 || fThemeKind == 7)
        {
            fBorderInsets.left = fThemeKind == 4 ? 24 : 16;
            fBorderInsets.right = 0;
            fBorderInsets.top = 0;
            fBorderInsets.bottom = 0;
        }

        // Buffer insets are added on top, so content clears both the frame and the gap around it.
        // For example, non-classic kind 5 ends with right inset 26 + 3 = 29.
        if (fBufferInsets != null)
        {
            fBorderInsets.top += fBufferInsets.top;
            fBorderInsets.left += fBufferInsets.left;
            fBorderInsets.bottom += fBufferInsets.bottom;
            fBorderInsets.right += fBufferInsets.right;
        }
    }

    /**
     * component must be an AbstractButton. Kinds 0, 3 and 5 give 30 when disabled, 29 when enabled
     * and 31 when armed and pressed; kinds 1 and 2 have no pressed code; all other kinds give 0.
     */
    public short themeBrushConstant(JComponent component)
    {
        ButtonModel mButton = ((AbstractButton)component).getModel();
        int retval = 0;

        switch (fThemeKind)
        {
            case 0:
            case 3:
            case 5:
                retval = 30;
                if (mButton.isEnabled())
                {
                    retval = 29;
                    if (mButton.isArmed() && mButton.isPressed())
                        retval = 31;
                }
                break;

            case 1:
            case 2:
                retval = 30;
                if (mButton.isEnabled())
                    retval = 29;
                break;
        }

        return (short)retval;
    }

    /**
     * Same pattern for text: kind 0 uses 12, 13 and 14 and kinds 3 and 5 use 15, 16 and 17 for
     * enabled, disabled and pressed; kinds 1 and 2 give -1 and all others 0.
     */
    public short themeTextConstant(JComponent component)
    {
        ButtonModel mButton = ((AbstractButton)component).getModel();
        int retval = 0;

        switch (fThemeKind)
        {
            case 0:
                retval = 13;
                if (mButton.isEnabled()) {
                    retval = 12;
                    if (mButton.isArmed() && mButton.isPressed())
                        retval = 14;
                }
                break;

            case 1:
            case 2:
                retval = -1;
                break;
                
            case 3:
            case 5:
                retval = 16;
                if (mButton.isEnabled()) {
                    retval = 15;
                    if (mButton.isArmed() && mButton.isPressed())
                        retval = 17;
                }
                break;
        }

        return (short)retval;
    }

    /**
     * Fixed per instance; chooses what the drawing service renders and indexes kThemeSoundButtons.
     */
    protected final short fThemeKind;
    /**
     * Scratch struct, created lazily and refilled before each draw or measure; shared by every
     * component using this instance.
     */
    protected ThemeButtonDrawInfoStruct fDrawInfo;
    /**
     * Read only by drawArrow, as the previous state.
     */
    protected ThemeButtonDrawInfoStruct fPrevDrawInfo;
    /**
     * Null until getBorderInsets first runs initBorderInsets.
     */
    protected Insets fBorderInsets;
    protected Insets fBufferInsets = null;
    RectStruct fContent;

    protected int fMinimumWidth;
    protected int fMinimumHeight;

    /**
     * Callback wrappers bound to this instance; fDrawProc goes to every draw call and fEraseProc
     * to drawArrow.
     */
    protected final ThemeButtonDrawClosureUPP fDrawProc = new ThemeButtonDrawClosureUPP(this);
    protected final ThemeEraseClosureUPP fEraseProc = new ThemeEraseClosureUPP(this);

    /**
     * For non-buttons, reads MacButton.value (values above 2 reset to 0), MacButton.adornment as
     * given, and MacButton.state as one of sStateStrings. Missing or wrongly typed properties
     * leave state 1, value 0 and adornment 0.
     */
    protected void setComponentInDrawInfo(Component c)
    {
        if (fDrawInfo == null)
            fDrawInfo = new ThemeButtonDrawInfoStruct();

        int state = 1;
        int value = 0;
        int adornment = 0;

        if (c instanceof JComponent)
        {
            JComponent jc = (JComponent)c;
            Object prop = jc.getClientProperty("MacButton.value");
            if (prop != null && prop instanceof Integer)
            {
                value = ((Integer)prop).intValue();
                if (value > 2)
                    value = 0;
            }

            prop = jc.getClientProperty("MacButton.adornment");
            if (prop != null && prop instanceof Integer)
                adornment = ((Integer)prop).intValue();

            prop = jc.getClientProperty("MacButton.state");
            if (prop != null && prop instanceof String)
            {
                String s = (String)prop;
                // An unknown string leaves state 1; "pressed" gives 2, while "inactive" and
                // "disabled" both give 0.
                for (int i = 0; i < sStateStrings.length; i++)
                {
                    if (sStateStrings[i].equals(s))
                    {
                        state = sStateMap[i];
                        break;
                    }
                }
            }
        }

        fDrawInfo.setState(state);
        fDrawInfo.setValueField((short)value);
        fDrawInfo.setAdornment((short)adornment);
    }
    
    /**
     * isForGettingBorderInsets forces the focus bit and, for default-capable JButtons, the default
     * bit, and it skips the right-to-left bit, so the measured insets do not depend on the
     * button's current focus, default status or direction.
     */
    protected void setButtonInDrawInfo(AbstractButton button, boolean isForGettingBorderInsets)
    {
        if (fDrawInfo == null)
            fDrawInfo = new ThemeButtonDrawInfoStruct();

        int state = 0;
        int value = 0;
        int adornment = 0;
        ButtonModel mButton = button.getModel();

        // If Frame.active is absent or Boolean.TRUE, the normal states apply (0 disabled, 1
        // enabled, 2 armed and pressed); any other value selects states 7 or 8.
        Object prop = button.getClientProperty("Frame.active");
        if (prop == null || prop == Boolean.TRUE)
        {
            if (mButton.isEnabled())
            {
                if (mButton.isArmed() && mButton.isPressed())
                    state = 2;
                else
                    state = 1;
            }
        }
        else
        {
            if (mButton.isEnabled())
                state = 7;
            else
                state = 8;
        }

        if (button instanceof JButton)
        {
            JButton jButton = (JButton)button;
            if (jButton.isDefaultButton() || (isForGettingBorderInsets && jButton.isDefaultCapable()))
                adornment |= 1;
        }

        if (!isForGettingBorderInsets && !MacLookAndFeel.isLeftToRight(button))
            adornment |= 0x10;

        if (isForGettingBorderInsets || button.isFocusPainted() && button.hasFocus())
            adornment |= 4;

        // Kind 4 sets 0x100 and kind 10 sets 0x400. Otherwise, a button that is itself a
        // ThemeButtonClient with direction 5 or 7 sets 0x80 or 0x40; getBorderInsets tests the
        // same 0x80 bit for menus.
        if (fThemeKind == 4)
        {
            adornment |= 0x100;
        }
        else if (fThemeKind == 10)
        {
            adornment |= 0x400;
        }
        else if (button instanceof ThemeButtonClient)
        {
            ThemeButtonClient client = (ThemeButtonClient)button;
            switch (client.getDirection())
            {
                case 5:
                    adornment |= 0x80;
                    break;
                    
                case 7:
                    adornment |= 0x40;
                    break;
            }
        }

        if (mButton.isSelected())
            value = 1;

        fDrawInfo.setState(state);
        fDrawInfo.setValueField((short)value);
        fDrawInfo.setAdornment((short)adornment);
    }

    /**
     * Computes content bounds for the area inside the buffer insets and converts the returned
     * edges to x, y, width and height. For example, left 10 and right 60 give width 50.
     */
    public void getThemeButtonContentBounds(JComponent component, Graphics g, Rectangle contentRect, int x, int y, int width, int height)
    {
        setInBounds(x+fBufferInsets.left, y+fBufferInsets.top,
                    width-(fBufferInsets.left+fBufferInsets.right), height-(fBufferInsets.top+fBufferInsets.bottom));

        if (component instanceof AbstractButton)
            setButtonInDrawInfo((AbstractButton)component, false);
        else
            setComponentInDrawInfo(component);

        if (fContent == null)
            fContent = new RectStruct();

        sAppearanceGraphics.getButtonContentBounds(fInBounds, fThemeKind, fDrawInfo, fContent);

        contentRect.x = fContent.getLeft();
        contentRect.y = fContent.getTop();
        contentRect.width = fContent.getRight() - contentRect.x;
        contentRect.height = fContent.getBottom() - contentRect.y;
    }

    /**
     * Parallel arrays: the string at index i maps to state code sStateMap[i], so both must keep
     * the same length and order.
     */
    static final String[] sStateStrings = {"inactive", "active", "pressed", "disabled"};
    static final int[] sStateMap = {0, 1, 2, 0};

    public void ThemeErase(int inBounds, int inErasure, short inDepth, boolean inColorDev)
    {
    }

    public void ThemeButtonDraw(int inBounds, short inKind, int inNewInfo, int inPrevInfo, short inDepth, boolean inColorDev)
    {
    }

    /**
     * Checked both on a button's UI (paintBorder, playSound) and on the component itself
     * (getBorderInsets, setButtonInDrawInfo).
     */
    public interface ThemeButtonClient
    {
        ThemeButton getTheme();
        public int getDirection();
    }

    /**
     * Disclosure-arrow icon of kind 6 with a fixed expanded flag; its size comes from kind 6's
     * minimum metrics.
     */
    public static class ThemeArrowIcon extends ThemeButton
    {
        boolean fIsExpanded;

        public ThemeArrowIcon(boolean isExpanded)
        {
            super((short)6);
            fIsExpanded = isExpanded;
        }

        /**
         * leftArrowEnabled carries the component's left-to-right orientation, and no previous
         * state is passed.
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            boolean isPressed = false;
            if (c instanceof AbstractButton)
                isPressed = ((AbstractButton)c).getModel().isPressed();
                
            drawArrow(c, g, x, y, fMinimumWidth, fMinimumHeight, fIsExpanded, isPressed, MacLookAndFeel.isLeftToRight(c), false);
        }
    }
}
