/*
 * Supplies the Italian-locale text for the plug-in's control panel, status line, security and
 * certificate dialogs, network login prompt, console and installation warnings, as one fixed table
 * of key/value pairs. ResourceBundle.getBundle selects this class by its "_it" suffix when an
 * Italian locale is requested. ListResourceBundle then calls getContents, copies the pairs into a
 * hash map on the first lookup, and answers getString, getStringArray and getObject from that map.
 * A key absent here is passed up the bundle's parent chain, and only when no bundle has it is
 * MissingResourceException thrown.
 */
package sun.plugin.resources;

import java.util.ListResourceBundle;

/**
 * The class has to stay public with its implicit no-argument constructor, because bundle loading
 * creates it reflectively from the package and class name; renaming either one silently drops
 * Italian text in favour of the fallback. Keys match exactly and are case-sensitive. Several
 * values are sentence fragments that start or end mid-phrase, such as the "security_dialog.text"
 * and "optpkg.prompt_user" rows. They keep their own spaces, quotes, colons and "\n" line breaks,
 * so they read correctly only when joined in order with other text, and trimming them would run
 * words together.
 */
public class Activator_it extends ListResourceBundle {

    /**
     * Hands back the shared static table itself, not a copy. ListResourceBundle reads it once, the
     * first time any key is requested, to build its lookup map. After that point, changes to the
     * array no longer reach lookups. Before that point, they would reach every user of this
     * bundle, since the array is not cloned.
     */
    public Object[][] getContents()
    {
        // Every call returns the same array instance, so two calls compare equal by reference and
        // neither allocates.
        return contents;
    }

    static final Object[][] contents = {
        { "welcome_message",         "Java(TM) Plug-in Control Panel" },
        { "product_name",            "Java(TM) Plug-in" },
        { "version",                 "Versione" },
        { "default_vm_version",      "Versione predefinita di Virtual Machine" },
        { "using_jre_version",       "Uso della versione JRE"},
        { "user_home_dir",           "Directory principale utente"},
        { "user_overriden_browser",  "Le impostazioni proxy del browser sono state sostituite dall'utente." },
        { "proxy_configuration",     "Configurazione proxy: " },
        { "browser_config",          "Configurazione del proxy del browser" },
        { "auto_config",             "Configurazione automatica proxy" },
        { "manual_config",           "Configurazione manuale" },
        { "no_proxy",                "Nessun proxy" },
        { "proxy_is",                "Proxy: "},
        { "proxy_override_is",       "Sostituzioni proxy: "},
        { "loading",                 "Caricamento di "},
        { "java_applet",             "Applet Java" },
        { "java_bean",               "JavaBeans"},
        { "java_not_enabled",        "Java non abilitato"},
       	{ "java_cache_enabled",      "JAR cache enabled."},
       	{ "java_cache_disabled",     "JAR cache disabled."},
        { "opening_url",             "Apertura di "},
        { "no_proxy",                "nessun proxy"},
        { "proxy_equals",            "proxy="},
        { "bean_code_and_ser",       "Impossibile definire sia CODE che JAVA_OBJECT per Bean "},
        { "proxy_defaulted_direct",  "Proxy impostato automaticamente su DIRECT."},
        { "status",                  ""},
        { "status_applet",           "Applet "},
        { "status_bean",             "JavaBeans "},
        { "status_exception",        "Eccezione: "},
        { "jsobject_method",         "Metodo "},
        { "not_found",               " non trovato" },
        { "jsobject_getslot",        "Metodo getSlot non supportato da questo oggetto"},
        { "jsobject_setslot",        "Metodo setSlot non supportato da questo oggetto"},
        { "ok.label",                "OK" },
        {"protocol_handler_error", "Errore durante l'installazione dei gestori di protocolli. Alcuni " +
					 "protocolli potrebbero non essere disponibili" },
        { "print.title",             "Attenzione" },
        { "print.message",           new String[] {"Richiesta di stampa da parte di un applet.", "Stampare?"} },
        { "print.yes",               "S\u00ec" },
        { "print.no",                "No" },

        { "security_dialog.caption",                      "Avviso sulla sicurezza del plug-in di Java"  },
        { "security_dialog.text0",                        "Si desidera installare ed eseguire un'applet firmata e distribuita da \n"},
        { "security_dialog.text1",                        "\n\nAutenticit\u00e0 dell'autore verificata da "},
        { "security_dialog.text2",                        "\n\nAttenzione: "},
        { "security_dialog.text3",                        " dichiara che il contenuto \u00e8\n"+
                                                          "sicuro. Installare o visualizzare il contenuto solo se \n" },
        { "security_dialog.text4",                        " \u00e8 considerato attendibile.\n\n"},
        { "security_dialog.buttonAlways",                 "Concedi sempre" },
        { "security_dialog.buttonYes",                    "Concedi per questa sessione" },
        { "security_dialog.buttonNo",                     "Rifiuta" },
        { "security_dialog.buttonInfo",                   "Ulteriori informazioni" },
        { "cert_dialog.caption",                          "Propriet\u00e0 del certificato"   },
        { "cert_dialog.field.Version",                    "Versione"},
        { "cert_dialog.field.SerialNumber",               "Numero seriale"},
        { "cert_dialog.field.SignatureAlg",               "Algoritmo della firma"},
        { "cert_dialog.field.Issuer",                     "Emesso da"},
        { "cert_dialog.field.EffectiveDate",              "Data effettiva"},
        { "cert_dialog.field.ExpirationDate",             "Data di scadenza"},
        { "cert_dialog.field.Subject",                    "Soggetto"},
        { "cert_dialog.field.Signature",                  "Firma"},
        { "cert_dialog.field",                            "Campo"},
        { "cert_dialog.value",                            "Valore"},
        { "cert_dialog.issuerButton",                     "Emesso da"   },
        { "cert_dialog.okButton",                         "Ok"   },
        { "net.authenticate.title",                       "Inserire password di rete"   },
        { "net.authenticate.label",                       "Digitare nome utente e password." },
        { "net.authenticate.resource",                    "Risorsa:" },
        { "net.authenticate.username",                    "UserName:" },
        { "net.authenticate.password",                    "Password:" },
        { "net.authenticate.firewall",                    "Firewall:" },
        { "net.authenticate.realm",                       "Realm:" },
        { "net.authenticate.scheme",                      "Scheme:" },
        { "console.clear",                                "Cancella"},
        { "console.close",                                "Chiudi" },
        { "console.copy",                                 "Copy" },


        { "html.wrong_param",                             "Unable to determine all the necessary HTML parameters - abort HTML installation.\n" },
        { "html.cache_error",                             "Unable to access version table of HTML cache - abort HTML installation.\n" },
        { "html.general_error",                           "Unable to finish HTML installation.\n" },
	{ "html.caption",				  "Java Plug-in HTML Installation Warning" },
        { "html.prompt_user",                             "This applet requests to install the HTML page in your local machine, and create a shortcut on your desktop. Do you want to continue?"},

        { "optpkg.cert_expired",                          "The certificate is expired - abort optional package installation.\n" },
        { "optpkg.cert_notyieldvalid",                    "The certificate is not yet valid - abort optional package installation.\n" },
        { "optpkg.cert_notverify",                        "Unable to verify the certificate - abort optional package installation.\n" },
        { "optpkg.general_error",                         "Unable to install optional package.\n" },
	{ "optpkg.caption",				  "Java Plug-in Optional Package Installation Warning" },
        { "optpkg.wait_for_installer",                    "Please click OK to continue applet loading after optional package installer has exited." },
        { "optpkg.launch_installer",                      "Launching Optional Package Installer" },
        { "optpkg.prompt_user.new_spec.text0",            "The applet requires a newer version (specification " },
        { "optpkg.prompt_user.new_spec.text1",            ") of optional package \"" },
        { "optpkg.prompt_user.new_impl.text0",            "The applet requires a newer version (implementation " },
        { "optpkg.prompt_user.new_impl.text1",            ") of optional package \"" },
        { "optpkg.prompt_user.new_vendor.text0",          "The applet requires the ("},
        { "optpkg.prompt_user.new_vendor.text1",          ") of optional package \"" },
        { "optpkg.prompt_user.default.text",              "The applet requires the installation of optional package \"" },
        { "optpkg.prompt_user.end",                       "\"\nfrom " },

        { "rsa.cert_expired",                             "The certificate is expired - code will be treated as unsigned.\n" },
        { "rsa.cert_notyieldvalid",                       "The certificate is not yet valid - code will be treated as unsigned.\n" },
        { "rsa.general_error",                            "Unable to verify the certificate - code will be treated as unsigned.\n" },
        { "rsa.cert_expired_prompt_user",                 "The certificate is expired. Do you want to ignore this warning and proceed?\n" },
        { "rsa.cert_notyieldvalid_prompt_user",           "The certificate is not yet valid. Do you want to ignore this warning and proceed?\n"},

        { "usability.confirmDialogTitle",                 "Java Plug-in Confirmation Dialog"},
        { "usability.inputDialogTitle",                   "Java Plug-in Input Dialog" },
        { "usability.messageDialogTitle",                 "Java Plug-in Message Dialog" },
        { "usability.exceptionDialogTitle",               "Java Plug-in Exception Dialog" },
        { "usability.optionDialogTitle",                  "Java Plug-in Option Dialog" },
        { "usability.aboutDialogTitle",                   "About Java Plug-in" },
        { "usability.confirm.yes",                        "Yes" },
        { "usability.confirm.no",                         "No" },
        { "usability.general_error",                      "General Exception.\n" },
        { "usability.net_error",                          "Networking Exception.\n" },
        { "usability.security_error",                     "Security Exception.\n" },
        { "usability.ext_error",                          "Optional Package Installation Exception.\n" },
        { "usability.menu.show_console",                  "Show Java Console" },
        { "usability.menu.hide_console",                  "Hide Java Console" },
        { "usability.menu.about",                         "About Java Plug-in" },
        { "usability.menu.copy",                          "Copy" },

        { "proxy.auto_config.download_error",             "Unable to download auto proxy configuration file - fallback.\n" },
        { "proxy.error_caption",                          "Proxy Configuration Error" },

        { "proxy.prefsfile.nsreg_error",                  "Unable to obtain proxy configuration settings - fallback\n" },

        { "applet_install.wrong_param",                   "Invalid applet parameters - abort Applet installation.\n" },
        { "applet_install.mutex_error",                   "Unable to obtain locks on cache table - abort Applet installation.\n" },
        { "applet_install.io_error",                      "I/O Exception - abort Applet installation.\n" },
        { "applet_install.jar_cache_error",               "Applet Installation Exception.\n" },
        { "applet_install.general_error",                 "Unable to finish Applet installation.\n" },
	{ "applet_install.caption",				"Java Plug-in Applet Installation Warning" },
    };

}
