/*
 * Supplies the Spanish-language display strings for the Java Plug-in control panel, applet loader,
 * print and security prompts, certificate viewer, network login dialog, console and installer
 * warnings as a ListResourceBundle. All text lives in one static table of key/value rows.
 * ResourceBundle.getBundle picks this class for a Spanish locale. On the first lookup,
 * ListResourceBundle calls getContents once and copies the rows into a hash map that answers every
 * later getString, getStringArray or getObject call. A key not found here is then searched in the
 * bundle's parent chain, as ResourceBundle does for any bundle.
 */
package sun.plugin.resources;

import java.util.ListResourceBundle;

/**
 * The class name must keep its _es suffix and stay public with a public no-argument constructor
 * (here the implicit one). ResourceBundle.getBundle forms the class name from the base name plus
 * the locale's language code and creates the instance by reflection. For example, a locale such as
 * es_MX falls back to this class when no es_MX bundle exists, because the search drops the country
 * part and tries plain es.
 */
public class Activator_es extends ListResourceBundle
{
    /**
     * Returns the shared static table itself, not a copy. ListResourceBundle reads it only once
     * per bundle instance, so changes made to the array after the first lookup are not seen. Each
     * row is a two-element {key, value} pair, and a null key or null value makes that first load
     * throw NullPointerException. Keys match exactly, including case. Values such as the
     * security_dialog.text0 to text4 and optpkg.prompt_user fragments begin or end with spaces,
     * quotes, parentheses or \n breaks. That punctuation is part of the value, so an edited
     * translation must keep it.
     */
    public Object [][] getContents()
    {
        return contents;
    }

    // the following are Java Plug-in Control Panel resources
    static final Object [][] contents = {
    {"welcome_message", "Java(TM) Plug-in Control Panel"},
    {"product_name", "M\u00f3dulo Java(TM)"},
    {"version", "Versi\u00f3n"},
    {"default_vm_version", "Versi\u00f3n de la m\u00e1quina virtual predeterminada"},
    {"using_jre_version", "Usar versi\u00f3n JRE"},
    {"user_home_dir", "Directorio local del usuario"},
    {"user_overriden_browser", "El usuario ha alterado los valores proxy del explorador."}, 
    {"proxy_configuration", "Configuraci\u00f3n proxy: "}, 
    {"browser_config", "Configuraci\u00f3n del delegado del navegador"},  
    {"auto_config", "Configuraci\u00f3n proxy autom\u00e1tica"}, 
    {"manual_config", "Configuraci\u00f3n manual"}, 
    {"no_proxy", "No proxy"},
    {"proxy_is", "Proxy: "},
    {"proxy_override_is", "Alteraciones proxy: "},

    // the following are JPI Applet Loader resources
    {"loading", "Cargando "},
    {"java_applet", "Applet de Java"},
    {"java_bean", "JavaBeans"},
    {"java_not_enabled", "Java no habilitado"},
    {"java_cache_enabled", "JAR cache enabled."},
    {"java_cache_disabled", "JAR cache disabled."},
    {"opening_url", "Abriendo "},
    {"no_proxy", "no proxy"},
    {"proxy_equals", "proxy="},
    {"bean_code_and_ser", "Bean no puede tener definido CODE y JAVA_OBJECT "},
    {"proxy_defaulted_direct", "Proxy es DIRECT por omisi\u00f3n."},
    {"status", ""}, 
    {"status_applet", "Applet "}, 
    {"status_bean", "JavaBeans "}, 
    {"status_exception", "Excepci\u00f3n: "},
    {"jsobject_method", "Método "},
    {"not_found", " no encontrado"},
    {"jsobject_getslot", "Método getSlot no soportado por este objeto"},
    {"jsobject_setslot", "Método setSlot no soportado por este objeto"},

    // the following are JPI internal resources
    {"ok.label",     "Aceptar"},

    {"protocol_handler_error", "Error al instalar manejadores de protocolo; algunos protocolos pueden no estar disponibles"},

    {"print.title",              "Aviso"},
    {"print.message",            new String[] {"Un applet desear\u00eda imprimir.", "¿Es correcto?"}},
    {"print.yes",                "S\u00ed"},
    {"print.no",                 "No"},

    {"security_dialog.caption",      "Advertencia de seguridad del m\u00f3dulo Java"},
    {"security_dialog.text0",        "\u00bfDesea instalar y ejecutar la miniaplicaci\u00f3n firmada distribuida por \n"},
    {"security_dialog.text1",        "\n\nAutenticidad del editor verificada por "},
    {"security_dialog.text2",        "\n\nPrecauci\u00f3n: "},
    {"security_dialog.text3",        " afirma que este contenido es\nseguro. Sólo debería instalar/visualizar el contenido si confía\n"},
    {"security_dialog.text4",        " para efectuar esa afirmaci\u00f3n.\n\n"},
    {"security_dialog.buttonAlways", "Conceder siempre"},
    {"security_dialog.buttonYes",    "Conceder esta sesi\u00f3n"},
    {"security_dialog.buttonNo",     "Denegar"},
    {"security_dialog.buttonInfo",   "M\u00e1s informaci\u00f3n"},

    {"cert_dialog.caption",              "Propiedades del certificado"},
    {"cert_dialog.field.Version",        "Versi\u00f3n"},
    {"cert_dialog.field.SerialNumber",   "Número de serie"},
    {"cert_dialog.field.SignatureAlg",   "Algoritmo de firme"},
    {"cert_dialog.field.Issuer",         "Emisor"},
    {"cert_dialog.field.EffectiveDate",  "Fecha efectiva"},
    {"cert_dialog.field.ExpirationDate", "Fecha de caducidad"},
    {"cert_dialog.field.Subject",        "Asunto"},
    {"cert_dialog.field.Signature",      "Firma"},
    {"cert_dialog.field",                "Campo"},
    {"cert_dialog.value",                "Valor"},
    {"cert_dialog.issuerButton",         "Emisor"},
    {"cert_dialog.okButton",             "Aceptar"},

    {"net.authenticate.title",           "Escriba la contraseña de red"},
    {"net.authenticate.label",           "Escriba el nombre de usuario y la contraseña"},
    {"net.authenticate.resource",        "Recurso:"},
    {"net.authenticate.username",        "Nombre de usuario:"},
    {"net.authenticate.password",        "Contraseña:"},
    {"net.authenticate.firewall",        "Firewall:"},
    {"net.authenticate.realm",           "Realm:"},
    {"net.authenticate.scheme",          "Scheme:"},

    {"console.clear",               "Borrar"},
    {"console.close",               "Cerrar"},
    {"console.copy",                "Copy"},

    {"html.wrong_param",             "Unable to determine all the necessary HTML parameters - abort HTML installation.\n"},
    {"html.cache_error",             "Unable to access version table of HTML cache - abort HTML installation.\n"},
    {"html.general_error",           "Unable to finish HTML installation.\n"},
    {"html.caption",                 "Java Plug-in HTML Installation Warning"},
    {"html.prompt_user",             "This applet requests to install the HTML page in your local machine, and create a shortcut on your desktop. Do you want to continue?"},

    {"optpkg.cert_expired",          "The certificate is expired - abort optional package installation.\n"},
    {"optpkg.cert_notyieldvalid",    "The certificate is not yet valid - abort optional package installation.\n"},
    {"optpkg.cert_notverify",        "Unable to verify the certificate - abort optional package installation.\n"},
    {"optpkg.general_error",         "Unable to install optional package.\n"},
    {"optpkg.caption",               "Java Plug-in Optional Package Installation Warning"},  
    {"optpkg.wait_for_installer",    "Please click OK to continue applet loading after optional package installer has exited."},
    {"optpkg.launch_installer",      "Launching Optional Package Installer"},
    {"optpkg.prompt_user.new_spec.text0", "The applet requires a newer version (specification "},
    {"optpkg.prompt_user.new_spec.text1", ") of optional package \""},
    {"optpkg.prompt_user.new_impl.text0", "The applet requires a newer version (implementation "},
    {"optpkg.prompt_user.new_impl.text1", ") of optional package \""},
    {"optpkg.prompt_user.new_vendor.text0", "The applet requires the ("},
    {"optpkg.prompt_user.new_vendor.text1", ") of optional package \""},  
    {"optpkg.prompt_user.default.text", "The applet requires the installation of optional package \""},
    {"optpkg.prompt_user.end",       "\"\nfrom "},

    {"rsa.cert_expired",             "The certificate is expired - code will be treated as unsigned.\n"},
    {"rsa.cert_notyieldvalid",       "The certificate is not yet valid - code will be treated as unsigned.\n"},
    {"rsa.general_error",            "Unable to verify the certificate - code will be treated as unsigned.\n"},
    {"rsa.cert_expired_prompt_user", "The certificate is expired. Do you want to ignore this warning and proceed?\n"},
    {"rsa.cert_notyieldvalid_prompt_user", "The certificate is not yet valid. Do you want to ignore this warning and proceed?\n"},

    {"usability.confirmDialogTitle",   "Java Plug-in Confirmation Dialog"},
    {"usability.inputDialogTitle",     "Java Plug-in Input Dialog"},
    {"usability.messageDialogTitle",   "Java Plug-in Message Dialog"},
    {"usability.exceptionDialogTitle", "Java Plug-in Exception Dialog"},
    {"usability.optionDialogTitle",    "Java Plug-in Option Dialog"},
    {"usability.aboutDialogTitle",     "About Java Plug-in"},
    {"usability.confirm.yes",        "Yes"},
    {"usability.confirm.no",         "No"},
    {"usability.general_error",      "General Exception.\n"},
    {"usability.net_error",          "Networking Exception.\n"},
    {"usability.security_error",     "Security Exception.\n"},
    {"usability.ext_error",          "Optional Package Installation Exception.\n"},

    {"usability.menu.show_console",  "Show Java Console"},
    {"usability.menu.hide_console",  "Hide Java Console"},
    {"usability.menu.about",         "About Java Plug-in"},
    {"usability.menu.copy",          "Copy"},

    {"proxy.auto_config.download_error", "Unable to download auto proxy configuration file - fallback.\n"},
    {"proxy.error_caption",          "Proxy Configuration Error"}, 
    {"proxy.prefsfile.nsreg_error",  "Unable to obtain proxy configuration settings - fallback\n"}, 

    {"applet_install.wrong_param",   "Invalid applet parameters - abort Applet installation.\n"},  
    {"applet_install.mutex_error",   "Unable to obtain locks on cache table - abort Applet installation.\n"},
    {"applet_install.io_error",      "I/O Exception - abort Applet installation.\n"},
    {"applet_install.jar_cache_error", "Applet Installation Exception.\n"},
    {"applet_install.general_error", "Unable to finish Applet installation.\n"},
    {"applet_install.caption",       "Java Plug-in Applet Installation Warning"}
    };
}
