package com.apple.mrj.swing;

import com.apple.mrj.internal.awt.VSpy;
import com.apple.mrj.internal.awt.graphics.ThemeBrush;
import com.apple.mrj.internal.awt.graphics.ThemeFont;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicLookAndFeel;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.TextAction;

/**
 * The Mac OS look and feel. Its delegates draw through the theme classes, which draw through the
 * appearance that initialize loads. Every default whose making reaches the appearance is a
 * UIDefaults.LazyValue: theme buttons and borders read its metrics when they are made, theme menus
 * and fonts register with it, and getDefaults may run before initialize has loaded it.
 */
public class MacLookAndFeel extends BasicLookAndFeel
{
	/**
	 * The spy on the toolkit's native menus, for the screen menus. Only the first VSpy made in the
	 * VM is granted; if another client holds it, this stays null.
	 */
	static VSpy sVSpy;
	
	/**
	 * Set once from os.name when the class loads.
	 */
	static final boolean sIsClassicMacOS;
	
	static
	{
		try
		{
			// Only SecurityException is caught. Any other failure here stops the class from
			// loading.
			sVSpy = new VSpy();
		}
		catch (SecurityException e)
		{
		}
		// Classic Mac OS reports exactly "Mac OS", while Mac OS X reports "Mac OS X", which equals
		// does not match.
		sIsClassicMacOS = "Mac OS".equals(System.getProperty("os.name"));
	}
	
	/**
	 * True on classic Mac OS, false on Mac OS X, whose paths use Carbon.
	 */
	public static boolean isClassicMacOS() { return sIsClassicMacOS; }
	
	public static boolean isLeftToRight(Component c)
	{
		return c.getComponentOrientation().isLeftToRight();
	}
	
	/**
	 * A constant, so it can be read while the delegates' classes load, before any appearance is.
	 */
	public static int getButtonMaxHeight() { return ThemeConstants.kMaxButtonHeight; }
	
	/**
	 * Gives the text keymap of that name the Mac key-typed action. The keymap must exist, as it
	 * does once the text UI's installKeyboardActions has run; otherwise nothing is done.
	 */
	public static void setDefaultAction(String keymapName)
	{
		// getKeymap returns null for a name that was never added.
		Keymap map = JTextComponent.getKeymap(keymapName);
		if (map != null)
			map.setDefaultAction(sKeyTypedAction);
	}
	
	/**
	 * One shared instance serves every keymap; it holds no per-component state.
	 */
	static final KeyTypedAction sKeyTypedAction = new KeyTypedAction();
	
	/**
	 * Inserts typed characters. Keys typed with command or control are commands, not text; the
	 * option key gives characters, so it is let through.
	 */
	static class KeyTypedAction extends TextAction
	{
		KeyTypedAction() { super(DefaultEditorKit.defaultKeyTypedAction); }
		
		public void actionPerformed(ActionEvent e)
		{
			JTextComponent target = getTextComponent(e);
			// Text that is not editable, or is disabled, takes no typed characters.
			if ((target == null) || (e == null) || !target.isEditable() || !target.isEnabled())
				return;
			
			String content = e.getActionCommand();
			// META is command and CTRL is control; either one makes the key a command.
			if ((content != null) && (content.length() > 0)
				&& ((e.getModifiers() & (ActionEvent.META_MASK | ActionEvent.CTRL_MASK)) == 0))
			{
				// Only the first character is tested, but the whole string is inserted when it
				// passes.
				char c = content.charAt(0);
				// Control characters and delete are not text.
				if ((c >= 0x20) && (c != 0x7F))
					target.replaceSelection(content);
			}
		}
	}
	
	/**
	 * A copy of a mouse event with the list selection modifiers of the Mac: command toggles an
	 * item, so it becomes the toolkit's menu shortcut modifier, which the Basic delegates read for
	 * toggling; control asks for a contextual menu, so it is dropped and a contextual click selects
	 * as a plain click does. Shift, option and the buttons are kept.
	 */
	public static class SelectionMouseEvent extends MouseEvent
	{
		public SelectionMouseEvent(MouseEvent e)
		{
			// The extended modifiers are passed, so the constructor reads them as *_DOWN_MASK
			// bits.
			super(e.getComponent(), e.getID(), e.getWhen(), selectionModifiers(e.getModifiersEx()),
				e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(),
				e.getClickCount(), e.isPopupTrigger(), e.getButton());
		}
		
		static int selectionModifiers(int modifiers)
		{
			// Read before the next line clears META.
			boolean toggle = (modifiers & InputEvent.META_DOWN_MASK) != 0;
			modifiers &= ~(InputEvent.META_DOWN_MASK | InputEvent.CTRL_DOWN_MASK);
			if (toggle)
				modifiers |= Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
			return modifiers;
		}
	}
	
	public String getName() { return "Mac OS"; }
	public String getID() { return "Mac"; }
	public String getDescription() { return "The Mac OS look and feel, drawn by the Appearance Manager"; }
	
	/**
	 * Native, and supported, only on Mac OS, where the appearance is.
	 */
	public boolean isNativeLookAndFeel() { return System.getProperty("os.name").startsWith("Mac OS"); }
	/**
	 * Both answers read os.name on each call.
	 */
	public boolean isSupportedLookAndFeel() { return isNativeLookAndFeel(); }
	
	/**
	 * Loads the appearance that the theme classes draw through, and routes popups through the
	 * screen popup factory until uninitialize.
	 */
	public void initialize()
	{
		super.initialize();
		try
		{
			// Must come before AbstractTheme.initialize and before any lazy default is made, since
			// those reach the appearance.
			AbstractTheme.loadAppearance(isClassicMacOS());
		}
		catch (ReflectiveOperationException e)
		{
			// Without an appearance no delegate can draw, so installing the look and feel fails
			// here.
			throw new IllegalStateException("no appearance to draw with", e);
		}
		AbstractTheme.initialize();
		
		// Saved on every initialize so that uninitialize can restore it.
		fOldPopupFactory = PopupFactory.getSharedInstance();
		// Made once per instance and reused by later calls to initialize.
		if (fPopupFactory == null)
			fPopupFactory = new ScreenPopupFactory();
		PopupFactory.setSharedInstance(fPopupFactory);
		fPopupFactory.setActive(true);
	}
	
	public void uninitialize()
	{
		// fPopupFactory is null only if initialize never got this far.
		if (fPopupFactory != null)
			fPopupFactory.setActive(false);
		// Only a factory saved by initialize is put back.
		if (fOldPopupFactory != null)
		{
			PopupFactory.setSharedInstance(fOldPopupFactory);
			// Cleared so that a second uninitialize does not set the factory again.
			fOldPopupFactory = null;
		}
		super.uninitialize();
	}
	
	ScreenPopupFactory fPopupFactory;
	PopupFactory fOldPopupFactory;
	
	/**
	 * The delegates of this package. FileChooserUI stays Basic.
	 */
	protected void initClassDefaults(UIDefaults table)
	{
		super.initClassDefaults(table);
		
		final String p = "com.apple.mrj.swing.";
		Object[] uiDefaults = {
			"ButtonUI", p + "MacButtonUI",
			"ToggleButtonUI", p + "MacToggleButtonUI",
			"CheckBoxUI", p + "MacCheckBoxUI",
			"RadioButtonUI", p + "MacRadioButtonUI",
			"ComboBoxUI", p + "MacComboBoxUI",
			"EditorPaneUI", p + "MacEditorPaneUI",
			"TextPaneUI", p + "MacTextPaneUI",
			"TextAreaUI", p + "MacTextAreaUI",
			"TextFieldUI", p + "MacTextFieldUI",
			"PasswordFieldUI", p + "MacPasswordFieldUI",
			"InternalFrameUI", p + "MacInternalFrameUI",
			"DesktopIconUI", p + "MacDockIconUI",
			"ListUI", p + "MacListUI",
			"TreeUI", p + "MacTreeUI",
			"MenuBarUI", p + "MacMenuBarUI",
			"MenuUI", p + "MacMenuUI",
			// One delegate for the three kinds of item; createUI tells them apart.
			"MenuItemUI", p + "MacMenuItemUI",
			"CheckBoxMenuItemUI", p + "MacMenuItemUI",
			"RadioButtonMenuItemUI", p + "MacMenuItemUI",
			"OptionPaneUI", p + "MacOptionPaneUI",
			"PopupMenuSeparatorUI", p + "MacPopupMenuSeparatorUI",
			"SeparatorUI", p + "MacSeparatorUI",
			"ProgressBarUI", p + "MacProgressBarUI",
			"RootPaneUI", p + "MacRootPaneUI",
			"ScrollBarUI", p + "MacScrollBarUI",
			"SliderUI", p + "MacSliderUI",
			"SplitPaneUI", p + "MacSplitPaneUI",
			"TabbedPaneUI", p + "MacTabbedPaneUI",
			"ToolTipUI", p + "MacToolTipUI",
		};
		// These entries replace Basic's for the same keys. FileChooserUI is not listed, so Basic's
		// delegate stays.
		table.putDefaults(uiDefaults);
	}
	
	// Theme font ids
	static final int kThemeSystemFont = 0, kThemeSmallSystemFont = 1, kThemeWindowTitleFont = 104,
		kThemePushButtonFont = 105, kThemeUtilityWindowTitleFont = 106;
	
	// Theme brush ids
	static final int kThemeBrushDialogBackgroundActive = 1, kThemeBrushAlertBackgroundActive = 3,
		kThemeBrushUtilityWindowBackgroundActive = 7, kThemeBrushListViewSeparator = 12,
		kThemeBrushDocumentWindowBackground = 15;
	
	/**
	 * A theme font, or the system font where the theme has none of that id.
	 */
	static UIDefaults.LazyValue themeFont(int id)
	{
		// The font is looked up on the first get from the table, after initialize has loaded the
		// appearance.
		return table -> ThemeFont.GetThemeFont(id, kThemeSystemFont);
	}
	
	static UIDefaults.LazyValue themeBrush(int id)
	{
		return table -> ThemeBrush.GetThemeBrushAsColor(id);
	}
	
	/**
	 * The fonts, colours, borders and icons the delegates read, over the Basic ones.
	 */
	protected void initComponentDefaults(UIDefaults table)
	{
		super.initComponentDefaults(table);
		
		// Shared under two keys, but UIDefaults makes the value separately for each key, so each
		// key gets its own border.
		Object editTextBorder = (UIDefaults.LazyValue) t -> new ThemeBorder(ThemeBorder.EditTextFrame);
		Object menuItemBorder = (UIDefaults.LazyValue) t -> ThemeMenu.menuItemBorder();
		// An empty check column as wide as the check marks, so plain items line up with them.
		Object noCheckIcon = (UIDefaults.LazyValue) t -> new GlyphIcon((char) 0);
		
		// Menu.arrowIcon and the insets are made here, not lazily, so making them must not reach
		// the appearance.
		Object[] defaults = {
			"Button.font", themeFont(kThemePushButtonFont),
			"Button.backgroundOpaque", themeBrush(kThemeBrushDialogBackgroundActive),
			"IconButton.font", themeFont(kThemeSmallSystemFont),
			"MacButton.smallBevelButton", (UIDefaults.LazyValue) t -> ThemeButton.getThemeButton(8),
			"CheckBox.icon", (UIDefaults.LazyValue) t -> ThemeButton.checkBox(),
			"RadioButton.icon", (UIDefaults.LazyValue) t -> ThemeButton.radioButton(),
			
			"TextField.border", editTextBorder,
			"PasswordField.border", editTextBorder,
			"ScrollPane.border", (UIDefaults.LazyValue) t -> new ThemeBorder(ThemeBorder.ListBoxFrame),
			"TitledBorder.border", (UIDefaults.LazyValue) t -> new ThemeBorder(ThemeBorder.PrimaryGroup),
			"TableHeader.cellBorder", (UIDefaults.LazyValue) t -> ThemeButton.listHeaderButton(),
			
			"ListItem.checkIcon", (UIDefaults.LazyValue) t -> new GlyphIcon('\u2713'),
			
			"MenuBar.border", (UIDefaults.LazyValue) t -> ThemeMenu.menuBar(),
			"PopupMenu.border", (UIDefaults.LazyValue) t -> ThemeMenu.popupMenu(),
			"Menu.border", menuItemBorder,
			"Menu.checkIcon", noCheckIcon,
			"Menu.arrowIcon", new ThemeArrowIcon(8, 8, SwingConstants.EAST),
			"MenuItem.border", menuItemBorder,
			"MenuItem.checkIcon", noCheckIcon,
			"CheckBoxMenuItem.border", menuItemBorder,
			// The marks draw only while their item is selected.
			"CheckBoxMenuItem.checkIcon", (UIDefaults.LazyValue) t -> new GlyphIcon('\u2713', true),
			"RadioButtonMenuItem.border", menuItemBorder,
			"RadioButtonMenuItem.checkIcon", (UIDefaults.LazyValue) t -> new GlyphIcon('\u25c6', true),
			
			"InternalFrame.background", themeBrush(kThemeBrushDocumentWindowBackground),
			"InternalFrame.titleFont", themeFont(kThemeWindowTitleFont),
			"InternalFrame.paletteBackground", themeBrush(kThemeBrushUtilityWindowBackgroundActive),
			"InternalFrame.paletteTitleFont", themeFont(kThemeUtilityWindowTitleFont),
			"InternalFrame.optionDialogBackground", themeBrush(kThemeBrushAlertBackgroundActive),
			"InternalFrame.optionDialogTitleFont", themeFont(kThemeWindowTitleFont),
			
			"ProgressBar.backgroundOpaque", themeBrush(kThemeBrushDialogBackgroundActive),
			
			"TabbedPane.useSmallLayout", Boolean.FALSE,
			"TabbedPane.smallFont", themeFont(kThemeSmallSystemFont),
			// Side tabs keep the Basic tab insets turned a quarter: the side toward the content
			// gets the one pixel.
			"TabbedPane.leftTabInsets", new InsetsUIResource(4, 0, 4, 1),
			"TabbedPane.rightTabInsets", new InsetsUIResource(4, 1, 4, 0),
			
			"Tree.line", themeBrush(kThemeBrushListViewSeparator),
			"Tree.expandedIcon", (UIDefaults.LazyValue) t -> ThemeButton.getTreeArrowIcon(true),
			"Tree.collapsedIcon", (UIDefaults.LazyValue) t -> ThemeButton.getTreeArrowIcon(false),
		};
		table.putDefaults(defaults);
	}
}
