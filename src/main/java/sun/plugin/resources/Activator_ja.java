/*
 * Supplies the Japanese-locale text for the plug-in's control panel, status messages, security and
 * certificate dialogs, network login prompt, console and installation warnings, as a static table
 * of key/value pairs. ResourceBundle.getBundle picks this class by its "_ja" suffix for a Japanese
 * locale. ListResourceBundle loads the pairs through getContents into a hash map on first use and
 * serves all lookups from that map. Keys not listed here fall through to the parent bundle in the
 * locale chain before a MissingResourceException is raised.
 */
package sun.plugin.resources;

import java.util.ListResourceBundle;

public class Activator_ja extends ListResourceBundle {

    /**
     * Returns the static table by reference. ListResourceBundle calls this while building its
     * lookup map on the first key request, so the array contents at that moment are what getString
     * and getObject later return. Because nothing clones the array, a change made before that
     * first lookup is seen by every caller sharing this bundle.
     */
    public Object[][] getContents()
    {
        // Repeated calls return the same array and allocate nothing.
        return contents;
    }

    /**
     * Every row is a two-element array of a String key followed by a value. A null value in any
     * row makes the map build throw NullPointerException, while the empty string under "status" is
     * valid and comes back as "". The key "no_proxy" occurs twice, and because rows are put into
     * the map in order, the second value is the one lookups return. "print.message" maps to a
     * String[] of two lines, so getStringArray or getObject must be used, and getString on it
     * throws ClassCastException. Fragment values such as "security_dialog.text3" and "text4" are
     * joined in sequence, so their word order only works as a pair.
     */
    static final Object[][] contents = {
        { "welcome_message",         "Java(TM) Plug-in コントロールパネル" },
        { "product_name",            "Java(TM) Plug-in" },
        { "version",                 "バージョン" },
        { "default_vm_version",      "デフォルトの Virtual Machine のバージョン "},
        { "using_jre_version",       "使用中の JRE のバージョン"},
        { "user_home_dir",           "ユーザのホームディレクトリ"},
        { "user_overriden_browser",  "ユーザによってブラウザのプロキシ設定が上書きされました。" },
        { "proxy_configuration",     "プロキシの設定: " },
        { "browser_config",          "ブラウザプロキシの設定" },
        { "auto_config",             "プロキシの自動設定" },
        { "manual_config",           "手動設定" },
        { "no_proxy",                "プロキシを使用しない" },
        { "proxy_is",                "プロキシ: "},
        { "proxy_override_is",       "無効にするプロキシ: "},
        { "loading",                 "読み込み中 - "},
        { "java_applet",             "Java アプレット" },
        { "java_bean",               "JavaBeans"},
	    { "java_not_enabled",        "Java が利用可能になっていません"},
	    { "java_cache_enabled",      "JAR cache enabled."},
	    { "java_cache_disabled",     "JAR cache disabled."},
        { "opening_url",             "開いています - "},
        { "no_proxy",                "プロキシなし"},
        { "proxy_equals",            "プロキシ = "},
        { "bean_code_and_ser",       "Bean は CODE と JAVA_OBJECT の定義を同時に持てません。"},
        { "proxy_defaulted_direct",  "デフォルトの設定はプロキシなし(直接接続する)です。"},
        { "status",                  ""},
        { "status_applet",           "アプレット "},
        { "status_bean",             "JavaBeans "},
        { "status_exception",        "例外: "},

        { "jsobject_method",         "メソッド "},
        { "not_found",               " が見つかりません" },

        { "jsobject_getslot",        "メソッド getSlot はこのオブジェクトでサポートされていません" },
        { "jsobject_setslot",        "メソッド setSlot はこのオブジェクトでサポートされていません" },

        { "ok.label",                "了解" },
	    {"protocol_handler_error", "プロトコルハンドラのインストール中にエラーが発生しました。いくつかの" +
					 "プロトコルが利用できない可能性があります" },
        { "print.title",             "警告" },
        { "print.message",           new String[] { "アプレットからの印刷要求があります。", "許可しますか ?"} },
        { "print.yes",               "はい" },
        { "print.no",                "いいえ" },

        { "security_dialog.caption",                      "Java Plug-in セキュリティ警告"  },
        { "security_dialog.text0",                        "渡された署名付きアプレットをインストールして実行しますか -\n"},
        { "security_dialog.text1",                        "\n\n発行者の信頼性が検証されました - " },
        { "security_dialog.text2",                        "\n\n注意: " },
        { "security_dialog.text3",                        " このコンテキストが安全であることを表明します。\n"+
                                                          "この表明を信頼する場合は、このコンテキストのインストールまたは表示だけを\n" },
        { "security_dialog.text4",                        "行うようにしてください。\n\n"},
        { "security_dialog.buttonAlways",                 "常に許可する" },
        { "security_dialog.buttonYes",                    "このセッションで許可する" },
        { "security_dialog.buttonNo",                     "許可しない" },
        { "security_dialog.buttonInfo",                   "詳細情報" },
        { "cert_dialog.caption",                          "証明書プロパティ" },
        { "cert_dialog.field.Version",                    "バージョン"},
        { "cert_dialog.field.SerialNumber",               "シリアル番号"},
        { "cert_dialog.field.SignatureAlg",               "署名アルゴリズム"},
        { "cert_dialog.field.Issuer",                     "発行者"},
        { "cert_dialog.field.EffectiveDate",              "実効日"},
        { "cert_dialog.field.ExpirationDate",             "有効期限"},
        { "cert_dialog.field.Subject",                    "被認証者"},
        { "cert_dialog.field.Signature",                  "署名"},
        { "cert_dialog.field",                            "フィールド"},
        { "cert_dialog.value",                            "値"},
        { "cert_dialog.issuerButton",                     "発行者"},
        { "cert_dialog.okButton",                         "了解"},
        { "net.authenticate.title",                       "ネットワークパスワードの入力"},
        { "net.authenticate.label",                       "ユーザ名とパスワードを入力してください。"},
        { "net.authenticate.resource",                    "リソース:"},
        { "net.authenticate.username",                    "ユーザ名:"},
        { "net.authenticate.password",                    "パスワード:"},
        { "net.authenticate.firewall",                    "Firewall:"},
        { "net.authenticate.realm",                       "Realm:"},
        { "net.authenticate.scheme",                      "Scheme:"},
        { "console.clear",                                "消去"},
        { "console.close",                                "閉じる"},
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
