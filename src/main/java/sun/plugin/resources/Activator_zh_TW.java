/*
 * Supplies the Traditional Chinese strings that the plug-in's user interface looks up by key for a
 * zh_TW locale, as a ListResourceBundle backed by one static table of key/value pairs. With the
 * default search order, getBundle tries this class before the plain zh bundle, so any key present
 * here takes precedence over the Simplified Chinese text. Some entries are kept in English, for
 * example version, proxy_equals and the installation, rsa, usability and proxy messages, and are
 * returned exactly as written.
 */
package sun.plugin.resources;

import java.util.ListResourceBundle;

/**
 * Stores the pairs as rows of two Objects, the String key first and the value second;
 * ListResourceBundle throws NullPointerException while loading if any key or value is null.
 * print.message holds a String[] of two prompt lines rather than a String, so callers need
 * getStringArray or getObject, because getString on that key throws ClassCastException. no_proxy
 * is listed twice with the same text, so whichever row the lookup keeps, the result is the same.
 * The spaces, quotes and newlines around fragments such as security_dialog.text0 to text4 and
 * optpkg.prompt_user.* are part of the values, and trimming them changes how the pieces read once
 * joined.
 */
public class Activator_zh_TW extends ListResourceBundle {
    /**
     * The lookup table.
     */
    static final Object[][] contents = new Object[][] {
	
	/** Native Frame message constants **/

	{ "welcome_message",	"Java(TM) 外掛程式控制板" },

	{ "product_name", 	"Java (TM)外掛程式" },
	{ "version",		"Version" },
	{ "default_vm_version",	"預設虛擬機版本" },
	{ "using_jre_version",	"使用JRE 版本" },
	{ "user_home_dir",	"使用者首頁目錄" },
	{ "user_overriden_browser",	"使用者已置換瀏覽器代理程式設定。" },

	{ "proxy_configuration",	"代理程式組態﹕" },

	{ "browser_config",	"瀏覽器代理設置" },
	{ "auto_config",	"自動代理程式組態" },
	{ "manual_config",	"手動組態" },

	{ "no_proxy",		"沒有代理程式" },
	{ "proxy_is",		"代理程式﹕" },
	{ "proxy_override_is",	"代理程式置換﹕" },

	/** Java Applet status message constants **/

	{ "loading",		"載入" },
	{ "java_applet", 	"Java Applet" },
	{ "java_bean",   	"JavaBeans" },
	{ "java_not_enabled", 	"Java未被啟用" },
	{ "java_cache_enabled", "JAR cache enabled." },
	{ "java_cache_disabled", "JAR cache disabled." },
	{ "opening_url", 	"開啟中" },
	{ "no_proxy", 		"沒有代理程式" },
	{ "proxy_equals", 	"proxy=" },
	{ "bean_code_and_ser",	"Bean無法同時定義CODE和JAVA_OBJECT" },
	{ "proxy_defaulted_direct",	"代理程式預設為DIRECT。" }, 

	/** Java Applet Window Base status message constants **/

	{ "status",		"" },
	{ "status_applet",	"迷你程式" },
	{ "status_bean",	"JavaBeans " },
	{ "status_exception",	"例外﹕" },

	/** Java Scripting Constants **/
	{ "jsobject_method",	"方法" },
	{ "not_found",	"找不到" },
	{ "jsobject_getslot", "本物件不支援getSlot方法" },
	{ "jsobject_setslot", "本物件不支援setSlot方法" },

	/** Confirm Dialog Constants **/

	{ "ok.label",		"確定" },

	/** Protocol error message constants **/

	{ "protocol_handler_error",
	  "安裝協定掌理器時發生錯誤，可能無法使用某些協定" },

	/** Java Applet printing dialog */

	{ "print.title",	"警告" },
	{ "print.message",	new String[] { "一個附屬應用程式想進行列印。",
					      "是否確定？" } },
	{ "print.yes",	"是" },
	{ "print.no", 	"否" },

	/** Security MessageDialog Constants **/

	{ "security_dialog.caption", " Java Plug-in（外掛程式）安全警告" },
	{ "security_dialog.text0", "您是否要安裝並執行加簽的迷你程式，經銷商﹕\n" },
	{ "security_dialog.text1", "\n出版商身份辯證確認者﹕" },
	{ "security_dialog.text2", "\n\n注意﹕" },
	{ "security_dialog.text3", "斷定此內容\n安全無誤。您在安裝/檢視此內容之前，應先確定\n" },
	{ "security_dialog.text4", "能夠斷定。\n\n" },

	{ "security_dialog.buttonAlways", "總是賦予" },
	{ "security_dialog.buttonYes", "賦予此作業階段" },
	{ "security_dialog.buttonNo", "否決" },
	{ "security_dialog.buttonInfo", "其他資訊" },

	/** Certificate Viewer Dialog Constants **/

	{ "cert_dialog.caption", "認證內容" },
	{ "cert_dialog.field.Version", "版本" },
	{ "cert_dialog.field.SerialNumber", "序號" },
	{ "cert_dialog.field.SignatureAlg", "簽名演算法" },
	{ "cert_dialog.field.Issuer", "核發者" },
	{ "cert_dialog.field.EffectiveDate", "有效日期" },
	{ "cert_dialog.field.ExpirationDate", "截止日期" },
	{ "cert_dialog.field.Subject", "主題" },
	{ "cert_dialog.field.Signature", "簽名" },
	{ "cert_dialog.field", "欄位" },
	{ "cert_dialog.value", "數值" },
	{ "cert_dialog.issuerButton", "核發者" },
	{ "cert_dialog.okButton", "確定" },

	/** Network Authentication Dialog Constants **/

	{ "net.authenticate.title", 	"輸入網路密碼" },
	{ "net.authenticate.label", 	"請鍵入您的使用者姓名及密碼。" },
	{ "net.authenticate.resource", 	"資源﹕" },
	{ "net.authenticate.username", 	"使用者姓名﹕" },
	{ "net.authenticate.password", 	"密碼﹕" },
	{ "net.authenticate.firewall", "Firewall:" },
	{ "net.authenticate.realm", "Realm:" },
	{ "net.authenticate.scheme", "Scheme:" },

	/** Java Console Constants **/

	{"console.clear",	"清除" },
	{"console.close",	"結束" },
	{"console.copy",	"Copy" },

        /** HTML Installation Constants **/

	{"html.wrong_param",	"Unable to determine all the necessary HTML parameters - abort HTML installation.\n" },
	
	{"html.cache_error",	"Unable to access version table of HTML cache - abort HTML installation.\n" },
	
	{"html.general_error",	"Unable to finish HTML installation.\n" },
	
	{"html.caption",	"Java Plug-in HTML Installation Warning" },
	
	{"html.prompt_user",	"This applet requests to install the HTML page in your local machine, and create a shortcut on your desktop. Do you want to continue?" },

        /** Optional Package Installation Constants **/

	{"optpkg.cert_expired",	"The certificate is expired - abort optional package installation.\n" },
	
	{"optpkg.cert_notyieldvalid",	"The certificate is not yet valid - abort optional package installation.\n" },

	{"optpkg.cert_notverify",	"Unable to verify the certificate - abort optional package installation.\n" },

	{"optpkg.general_error",	"Unable to install optional package.\n" },

	{"optpkg.caption",	"Java Plug-in Optional Package Installation Warning" },

	{"optpkg.wait_for_installer", "Please click OK to continue applet loading after optional package installer has exited." },

	{"optpkg.launch_installer", "Launching Optional Package Installer" },
	
	{"optpkg.prompt_user.new_spec.text0", "The applet requires a newer version (specification " },
	
	{"optpkg.prompt_user.new_spec.text1", ") of optional package \"" },

	{"optpkg.prompt_user.new_impl.text0", "The applet requires a newer version (implementation " },
	
	{"optpkg.prompt_user.new_impl.text1", ") of optional package \"" },

	{"optpkg.prompt_user.new_vendor.text0", "The applet requires the (" },
	
	{"optpkg.prompt_user.new_vendor.text1", ") of optional package \"" },

	{"optpkg.prompt_user.default.text", "The applet requires the installation of optional package \"" },

        {"optpkg.prompt_user.end", "\"\nfrom " },
	
        /** RSA Constants **/

	{"rsa.cert_expired",	"The certificate is expired - code will be treated as unsigned.\n" },

	{"rsa.cert_notyieldvalid",	"The certificate is not yet valid - code will be treated as unsigned.\n" },

	{"rsa.general_error",	"Unable to verify the certificate - code will be treated as unsigned.\n" },

	{"rsa.cert_expired_prompt_user",	"The certificate is expired. Do you want to ignore this warning and proceed?\n" },

	{"rsa.cert_notyieldvalid_prompt_user",	"The certificate is not yet valid. Do you want to ignore this warning and proceed?\n" },

        /** Usability Enhancements **/

	{"usability.confirmDialogTitle", "Java Plug-in Confirmation Dialog" },

	{"usability.inputDialogTitle", "Java Plug-in Input Dialog" },

	{"usability.messageDialogTitle", "Java Plug-in Message Dialog" },
    
	{"usability.exceptionDialogTitle", "Java Plug-in Exception Dialog" },
    
	{"usability.optionDialogTitle", "Java Plug-in Option Dialog" },

	{"usability.aboutDialogTitle", "About Java Plug-in" },
    
	{"usability.confirm.yes",	"Yes" },

	{"usability.confirm.no",	"No" },

	{"usability.general_error",	"General Exception.\n" },

	{"usability.net_error",	"Networking Exception.\n" },

	{"usability.security_error",	"Security Exception.\n" },

	{"usability.ext_error",	"Optional Package Installation Exception.\n" },

	{"usability.menu.show_console", "Show Java Console" },

	{"usability.menu.hide_console", "Hide Java Console" },

	{"usability.menu.about", "About Java Plug-in" },
    
	{"usability.menu.copy", "Copy" },

        /** Proxy Configuration **/

	{"proxy.auto_config.download_error", "Unable to download auto proxy configuration file - fallback.\n" },

	{"proxy.error_caption", "Proxy Configuration Error" },

	{"proxy.prefsfile.nsreg_error", "Unable to obtain proxy configuration settings - fallback\n" },

	/** Applet Installation **/

	{"applet_install.wrong_param",	"Invalid applet parameters - abort Applet installation.\n" },
	
	{"applet_install.mutex_error",	"Unable to obtain locks on cache table - abort Applet installation.\n" },
	
	{"applet_install.io_error",	"I/O Exception - abort Applet installation.\n" },

	{"applet_install.jar_cache_error", "Applet Installation Exception.\n" },
	
	{"applet_install.general_error",	"Unable to finish Applet installation.\n" },
	
	{"applet_install.caption",	"Java Plug-in Applet Installation Warning" },
    };

    /** 
     * Returns the lookup table. 
     */
    public Object[][] getContents() {
        // Gives back the shared static array, not a copy, so all instances of this bundle read the
        // same rows. ListResourceBundle calls this once, on the first key request, and copies the
        // rows into its own map; later changes to the array are not seen by lookups, while changes
        // made before the first lookup would be. When a key is not in the table, handleGetObject
        // returns null and ResourceBundle consults the parent bundle, throwing
        // MissingResourceException only if no bundle in the chain supplies the key.
        return contents;
    }
}
