/*
 * Supplies the French-language display strings for the Java Plug-in control panel, applet loader,
 * print and security prompts, certificate viewer, network login dialog, console and installer
 * warnings as a ListResourceBundle. Every string sits in one static table of key/value rows.
 * ResourceBundle.getBundle selects this class for a French locale. On the first lookup,
 * ListResourceBundle calls getContents a single time and loads the rows into a hash map, which
 * then serves all later getString, getStringArray and getObject calls. A key absent here is
 * searched in the parent chain, as for any ResourceBundle.
 */
package sun.plugin.resources;

import java.util.ListResourceBundle;

/**
 * The _fr suffix in the class name is what ties this bundle to French. ResourceBundle.getBundle
 * appends the locale's language code to the base name and instantiates the class reflectively,
 * which needs the class to be public with a public no-argument constructor (the implicit one
 * here). A locale like fr_CA lands on this class when no fr_CA bundle is found, because the search
 * then drops the country and tries plain fr.
 */
public class Activator_fr extends ListResourceBundle
{
    /**
     * Hands back the shared static table, not a copy. ListResourceBundle reads it only on the
     * first lookup of a bundle instance, so later changes to the array are not picked up. Each row
     * must be a {key, value} pair with neither part null, or that first load throws
     * NullPointerException. Key matching is exact and case-sensitive. The security_dialog.text0 to
     * text4 and optpkg.prompt_user values start or end with spaces, quotes, parentheses or \n
     * breaks. These characters belong to the value and must survive any change to the wording.
     */
    public Object [][] getContents()
    {
        return contents;
    }

    // the following are Java Plug-in Control Panel resources
    static final Object [][] contents = {
    {"welcome_message", "Java(TM) Plug-in Control Panel"},
    {"product_name", "Java(TM) Plug-in"},
    {"version", "Version"},
    {"default_vm_version", "Version implicite de la machine virtuelle"},
    {"using_jre_version", "Utilisation de la version JRE"},
    {"user_home_dir", "Répertoire d'accueil de l'utilisateur"},
    {"user_overriden_browser", "L'utilisateur a \u00e9cras\u00e9 les param\u00e8tres de proxy du navigateur."}, 
    {"proxy_configuration", "Configuration du proxy : "}, 
    {"browser_config", "Configuration du proxy du navigateur"},  
    {"auto_config", "Configuration automatique du proxy"}, 
    {"manual_config", "Configuration manuelle"}, 
    {"no_proxy", "Aucun proxy"},
    {"proxy_is", "Proxy : "},
    {"proxy_override_is", "Remplacement du proxy : "},

    // the following are JPI Applet Loader resources
    {"loading", "Chargement de "},
    {"java_applet", "Applet Java"},
    {"java_bean", "JavaBeans"},
    {"java_not_enabled", "Java n'est pas activé"},
    {"java_cache_enabled", "JAR cache enabled."},
    {"java_cache_disabled", "JAR cache disabled."},
    {"opening_url", "Ouverture de "},
    {"no_proxy", "aucun proxy"},
    {"proxy_equals", "proxy = "},
    {"bean_code_and_ser", "CODE et JAVA_OBJECT ne peuvent pas être définis à la fois pour Bean "},
    {"proxy_defaulted_direct", "La valeur par défaut du proxy est DIRECT."},
    {"status", ""}, 
    {"status_applet", "Applet "}, 
    {"status_bean", "JavaBeans "}, 
    {"status_exception", "Exception : "},
    {"jsobject_method", "Méthode "},
    {"not_found", " introuvable"},
    {"jsobject_getslot", "la méthode getSlot n'est pas prise en charge par cet objet"},
    {"jsobject_setslot", "la méthode setSlot n'est pas prise en charge par cet objet "},

    // the following are JPI internal resources
    {"ok.label",     "OK"},

    {"protocol_handler_error", "Erreur lors de l'installation des gestionnaires de protocole ; certains protocoles ne sont peut-être pas disponibles"},

    {"print.title",              "Avertissement"},
    {"print.message",            new String[] {"Un applet souhaite imprimer.", "Etes-vous d'accord ?"}},
    {"print.yes",                "Oui"},
    {"print.no",                 "Non"},

    {"security_dialog.caption",      "Avertissement de sécurité de JPI"},
    {"security_dialog.text0",        "Voulez-vous installer et exécuter l'applet signé distribué par \n"},
    {"security_dialog.text1",        "\n\nAuthenticité de l'éditeur vérifiée par "},
    {"security_dialog.text2",        "\n\nAttention : "},
    {"security_dialog.text3",        " atteste que ce contenu est \nsûr. Vous ne devriez installer/afficher ce contenu que si vous estimez que\n"},
    {"security_dialog.text4",        " peut donner cette attestation.\n\n"},
    {"security_dialog.buttonAlways", "Autoriser en tout temps"},
    {"security_dialog.buttonYes",    "Autoriser cette session"},
    {"security_dialog.buttonNo",     "Refuser"},
    {"security_dialog.buttonInfo",   "Plus d'info"},

    {"cert_dialog.caption",              "Propriétés du certificat"},
    {"cert_dialog.field.Version",        "Version"},
    {"cert_dialog.field.SerialNumber",   "Num\u00e9ro de s\u00e9rie"},
    {"cert_dialog.field.SignatureAlg",   "Algorithme de signature"},
    {"cert_dialog.field.Issuer",         "Émetteur"},
    {"cert_dialog.field.EffectiveDate",  "Date d'entrée en vigueur"},
    {"cert_dialog.field.ExpirationDate", "Date d'expiration"},
    {"cert_dialog.field.Subject",        "Sujet"},
    {"cert_dialog.field.Signature",      "Signature"},
    {"cert_dialog.field",                "Champ"},
    {"cert_dialog.value",                "Valeur"},
    {"cert_dialog.issuerButton",         "Émetteur"},
    {"cert_dialog.okButton",             "OK"},

    {"net.authenticate.title",           "Entrer le mot de passe du réseau"},
    {"net.authenticate.label",           "Veuillez taper votre nom d'utilisateur et votre mot de passe."},
    {"net.authenticate.resource",        "Ressource :"},
    {"net.authenticate.username",        "Nom d'utilisateur :"},
    {"net.authenticate.password",        "Mot de passe :"},
    {"net.authenticate.firewall",        "Firewall:"},
    {"net.authenticate.realm",           "Realm:"},
    {"net.authenticate.scheme",          "Scheme:"},

    {"console.clear",               "Effacer"},
    {"console.close",               "Fermer"},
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
