package sun.plugin.resources;

import java.util.ResourceBundle;

/**
 * Gives the plug-in's messages from the Activator bundles, in the default locale's language.
 * ResourceBundle keeps each bundle it has loaded, so a lookup reads no class twice.
 */
public class ResourceHandler
{
    /**
     * Throws MissingResourceException when the bundle or the key cannot be found.
     */
    public static String getMessage(String key)
    {
        return ResourceBundle.getBundle("sun.plugin.resources.Activator").getString(key);
    }
}
