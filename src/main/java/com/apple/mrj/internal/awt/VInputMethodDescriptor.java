/*
 * Describes the host input method to the AWT input method framework. It offers one locale, built
 * from the user.language and user.region system properties and cached in a static field.
 * createInputMethod returns a new VInputMethod each time.
 */
package com.apple.mrj.internal.awt;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.im.spi.InputMethod;
import java.awt.im.spi.InputMethodDescriptor;
import java.security.AccessController;
import java.util.Locale;

import sun.security.action.GetPropertyAction;

class VInputMethodDescriptor implements InputMethodDescriptor
{
    private static Locale locale;

    /**
     * Each construction calls getSupportedLocale, which builds the locale only on its first call.
     */
    VInputMethodDescriptor() {
        locale = getSupportedLocale();
    }

    public Locale [] getAvailableLocales()
    {
        return new Locale[]{locale};
    }

    public boolean hasDynamicLocaleList()
    {
        return false;
    }

    public synchronized String getInputMethodDisplayName(Locale inputLocale, Locale displayLanguage) {
        String name = "System Input Methods";
        if (Locale.getDefault().equals(displayLanguage)) {             
            // The toolkit property overrides the default name, but only when the display language
            // equals the default locale.
            name = Toolkit.getProperty("AWT.HostInputMethodDisplayName", name);             
            
        }
        return name;
    }

    public Image getInputMethodIcon(Locale inputLocale) {
          return null;  
    }

    public InputMethod createInputMethod() throws Exception {
          return new VInputMethod();
    }

    static Locale getSupportedLocale()
    {
        if (locale == null)   {
            // Defaults are "en" for the language and an empty region, so without these properties
            // the locale has language en and no region.
            String language = (String)AccessController.doPrivileged (
                                                           new GetPropertyAction("user.language", "en"));
            String region = (String)AccessController.doPrivileged (
                                                           new GetPropertyAction("user.region", ""));
            String variant = "";
            
            // a variant may follow the region after '_'
            if (region.indexOf('_') >= 0)   {
                String r = region;
                int i = region.indexOf('_');
                variant = r.substring(i+1);
                region = r.substring(0, i);
            } 

            locale = new Locale(language, region, variant); 
        }

        return locale;
    }
}
