/*
 * Supplies Swedish display strings for the plug-in's control panel, print prompt, security and
 * certificate dialogs, network login, console window and error messages, stored as one table of
 * key and value pairs. The ResourceBundle machinery obtains the table through getContents, loads
 * it into a lookup map on first use and answers later getString or getObject calls from that map.
 * Most values are plain strings, but print.message is a two-element string array, and several
 * strings are sentence pieces whose edge spaces, quotes and newlines are significant.
 */
package sun.plugin.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class through the _sv suffix on the base name when the
 * requested locale's language is Swedish, and instantiates it by reflection, so the class must
 * remain public with the implicit no-argument constructor. The key net.authenticate.label has no
 * row here, unlike the Korean table, so a lookup for it resolves only through the parent bundle
 * chain, and getString throws MissingResourceException if no bundle in that chain defines it.
 */
public class Activator_sv extends ListResourceBundle
{
  /**
   * ListResourceBundle invokes this the first time any key is requested on an instance and copies
   * the rows into a hash map, after which lookups never consult the array again. Every row needs a
   * String key at index 0 and a non-null value at index 1; a null key or value, or a non-String
   * key, makes that first lookup throw rather than return text.
   */
  public Object[][] getContents() {
     // Hands back the static array itself with no copy, so all instances of this class draw on one
     // shared set of rows.
     return contents;
  }
  /**
   * Rows may appear in any order, as the console entries placed after the network login entries
   * show, since the map is keyed only by the exact, case-sensitive key string. For a repeated key
   * the later row replaces the earlier one in the map: no_proxy is listed twice with different
   * capitalisation, so lookups return the second, lower-case text. The print.message value is a
   * String array of two lines and must be read with getStringArray or getObject, because getString
   * on it throws ClassCastException. Spaces and newlines at the edges of the security_dialog.text
   * and optpkg.prompt_user values belong to the text and stay as written.
   */
  static final Object[][] contents = {
    { "welcome_message", "Java(TM) Plug-in Control Panel" }, 
    { "product_name",    "Java(TM) Plug-in" }, 
    { "version",         "Version" }, 
    { "default_vm_version",   "Standardversion f\u00f6r virtuell maskin" }, 
    { "using_jre_version",   "Anv\u00e4nder JRE-version" }, 
    { "user_home_dir",       "Anv\u00e4ndarens hemkatalog" }, 
    { "user_overriden_browser",  
       "Anv\u00e4ndaren har \u00e5sidosatt webbl\u00e4sarens proxyinst\u00e4llningar" }, 
    { "proxy_configuration",     "Proxy-konfiguration: " },
    { "browser_config",          "Proxykonfiguration f\u00f6r webbl\u00e4sare" },
    { "auto_config",             "Automatisk proxy-konfiguration" },
    { "manual_config",           "Manuell konfiguration"},
    { "no_proxy",                "Ingen proxy" },
    { "proxy_is",                "Proxy: " },
    { "proxy_override_is",       "Proxy-ers\u00e4ttningar:" },
    { "loading",                 "L\u00e4ser in " },
    { "java_applet",             "Java-miniprogram" },
    { "java_bean",               "JavaBeans" },
    { "java_not_enabled",        "Java har inte aktiverats" },
    {"java_cache_enabled", "JAR cache enabled."},
    {"java_cache_disabled", "JAR cache disabled."},
    { "opening_url",             "\u00d6ppnar " },
    { "no_proxy",                "ingen proxy" },
    { "proxy_equals",            "proxy=" },
    { "bean_code_and_ser",       "B\u00f6na kan inte ha b\u00e5de CODE och JAVA_OBJECT definierade "},
    { "proxy_defaulted_direct",  "Proxy st\u00e4lls in som DIRECT." },
    { "status",                  "" },
    { "status_applet",           "Miniprogram " },
    { "status_bean",             "JavaBeans " },
    { "status_exception",        "Undantag: " },
    { "jsobject_method",         "Metod " },
    { "not_found",               " hittas ej" },
    { "jsobject_getslot",        "Metoden getSlot hanteras inte av objektet"},
    { "jsobject_setslot",        "Metoden setSlot hanteras inte av objektet"},

    { "ok.label", "OK" }, 
    {"protocol_handler_error", "Fel under installationen av protokollhanterarna. En del protokoll kanske inte \u00e4r tillg\u00e4ngliga"}, 
    { "print.title", "Varning" },
    { "print.message", new String[] { 
      "Ett miniprogram vill skriva ut.",
      "OK?" } },
    { "print.yes", "Ja" },
    { "print.no", "Nej" },

    // ** security ** 
    { "security_dialog.caption", "Java Plugin-s\u00e4kerhetsvarning" },
    { "security_dialog.text0",   "Vill du installera och k\u00f6ra signerat miniprogram distribuerat av\n"},
    { "security_dialog.text1",   "\n\nUtgivaren har godk\u00e4nts av "},
    { "security_dialog.text2",   "\n\nVarning: "},
    { "security_dialog.text3",   " f\u00f6rs\u00e4krar att det h\u00e4r inneh\u00e5llet \u00e4r\ns\u00e4kert. Du b\u00f6r endast installera eller visa detta inneh\u00e5ll om du litar p\u00e5\n"},
    { "security_dialog.text4",   " att g\u00f6ra denna f\u00f6rs\u00e4kran.\n\n"},
    { "security_dialog.buttonAlways", "Till\u00e5t alltid"},
    { "security_dialog.buttonYes", "Till\u00e5t denna session"},
    { "security_dialog.buttonNo", "Neka"},
    { "security_dialog.buttonInfo", "Mer info"},

    // ** admin certificate dialog **
    { "cert_dialog.caption",     "Certifikategenskaper" },
    { "cert_dialog.field.Version",       "Version" }, 
    { "cert_dialog.field.SerialNumber",  "Serienummer" },
    { "cert_dialog.field.SignatureAlg",  "Signaturalgoritm" },
    { "cert_dialog.field.Issuer",        "Utf\u00e4rdare" },
    { "cert_dialog.field.EffectiveDate", "G\u00e4llande datum" },
    { "cert_dialog.field.ExpirationDate","Utg\u00e5ngsdatum" },
    { "cert_dialog.field.Subject",       "\u00c4rende" },
    { "cert_dialog.field.Signature",     "Signatur" },
    { "cert_dialog.field",       "F\u00e4lt" }, 
    { "cert_dialog.value",       "V\u00e4rde" }, 
    { "cert_dialog.issuerButton", "Utf\u00e4rdare" }, 
    { "cert_dialog.okButton",     "OK" }, 


    // ** NetworkAuthentication **
    { "net.authenticate.title",       "Ange n\u00e4tverksl\u00f6senord" },
    { "net.authenticate.resource",       "Resurs:" }, 
    { "net.authenticate.username",       "Anv\u00e4ndarnamn:" }, 
    { "net.authenticate.password",       "L\u00f6senord:" }, 
    { "net.authenticate.firewall",      "Firewall:" },
    { "net.authenticate.realm",         "Realm:" },
    { "net.authenticate.scheme",        "Scheme:" },

    // Console Window
    { "console.clear", "T\u00f6mma" },
    { "console.close", "St\u00e4ng" },
    { "console.copy", "Copy" },

    // html installation
    { "html.wrong_param", "Unable to determine all the necessary HTML parameters - abort HTML installation.\n" },
    { "html.cache_error", "Unable to access version table of HTML cache - abort HTML installation.\n" },
    { "html.general_error", "Unable to finish HTML installation.\n" },
    { "html.caption", "Java Plug-in HTML Installation Warning" },
    { "html.prompt_user", "This applet requests to install the HTML page in your local " + 
	     "machine, and create a shortcut on your desktop. " +
	     "Do you want to continue?" },

    // Optional Package Installation Messages
    { "optpkg.cert_expired", "The certificate is expired - abort optional package installation.\n" },
    { "optpkg.cert_notyieldvalid", "The certificate is not yet valid - abort optional package installation.\n" },
    { "optpkg.cert_notverify", "Unable to verify the certificate - abort optional package installation.\n" },
    { "optpkg.general_error", "Unable to install optional package.\n" },
    { "optpkg.caption", "Java Plug-in Optional Package Installation Warning" },
    { "optpkg.wait_for_installer", "Please click OK to continue applet loading after optional package " +
	    "installer has exited." },
    { "optpkg.launch_installer", "Launching Optional Package Installer" },

    // prompt user
    { "optpkg.prompt_user.new_spec.text0", "The applet requires a newer version (specification " }, 
    { "optpkg.prompt_user.new_spec.text1", ") of optional package \"" },
    { "optpkg.prompt_user.new_impl.text0", "The applet requires a newer version (implementation " },
    { "optpkg.prompt_user.new_impl.text1", ") of optional package \"" },
    { "optpkg.prompt_user.new_vendor.text0", "The applet requires the (" },
    { "optpkg.prompt_user.new_vendor.text1", ") of optional package \"" },
    { "optpkg.prompt_user.default.text", "The applet requires the installation of optional package \"" },
    { "optpkg.prompt_user.end", "\"\nfrom " },


    // RSA cert verification
    {"rsa.cert_expired", "The certificate is expired - code will be treated as unsigned.\n"},
    {"rsa.cert_notyieldvalid", "The certificate is not yet valid - code will be treated as unsigned.\n"},
    {"rsa.general_error", "Unable to verify the certificate - code will be treated as unsigned.\n"},
    {"rsa.cert_expired_prompt_user", "The certificate is expired. Do you want to ignore this warning and proceed?\n"},
    {"rsa.cert_notyieldvalid_prompt_user", "The certificate is not yet valid. Do you want to ignore this warning and proceed?\n"},


	// Dialogs
	{"usability.confirmDialogTitle", "Java Plug-in Confirmation Dialog"},
	{"usability.inputDialogTitle", "Java Plug-in Input Dialog"},
	{"usability.messageDialogTitle", "Java Plug-in Message Dialog"},
	{"usability.exceptionDialogTitle", "Java Plug-in Exception Dialog"},
	{"usability.optionDialogTitle", "Java Plug-in Option Dialog"},
	{"usability.aboutDialogTitle", "About Java Plug-in"},
	{"usability.confirm.yes", "Yes"},
	{"usability.confirm.no", "No"},
	{"usability.general_error", "General Exception.\n"},
	{"usability.net_error", "Networking Exception.\n"},
	{"usability.security_error", "Security Exception.\n"},
	{"usability.ext_error", "Optional Package Installation Exception.\n"},

	// Menu
	{"usability.menu.show_console", "Show Java Console"},
	{"usability.menu.hide_console", "Hide Java Console"},
	{"usability.menu.about", "About Java Plug-in"},
        {"usability.menu.copy", "Copy"},

	// Proxy Configuration
	{"proxy.auto_config.download_error", "Unable to download auto proxy configuration file - fallback.\n"},
	{"proxy.error_caption", "Proxy Configuration Error"},
	{"proxy.prefsfile.nsreg_error", "Unable to obtain proxy configuration settings - fallback\n"},

	// Applet Installation
	{"applet_install.wrong_param", "Invalid applet parameters - abort Applet installation.\n"},
	{"applet_install.mutex_error", "Unable to obtain locks on cache table - abort Applet installation.\n"},
	{"applet_install.io_error", "I/O Exception - abort Applet installation.\n"},
	{"applet_install.jar_cache_error", "Applet Installation Exception.\n"},
	{"applet_install.general_error", "Unable to finish Applet installation.\n"},
	{"applet_install.caption", "Java Plug-in Applet Installation Warning"},
  };
}
