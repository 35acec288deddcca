/*
 * Supplies the Simplified Chinese strings that the plug-in's user interface looks up by key, as a
 * ListResourceBundle whose only data is one static table of key/value pairs.
 * ResourceBundle.getBundle finds this class by its base name plus the zh suffix and calls
 * getContents to build its lookup; getString or getObject then answer from that lookup. Several
 * values, such as the optpkg, rsa, usability and applet_install messages, are still English text,
 * and lookups return them unchanged.
 */
package sun.plugin.resources;

import java.util.ListResourceBundle;

/**
 * Keeps the table as an array of two-element rows: element 0 is the String key and element 1 the
 * value, and ListResourceBundle throws NullPointerException if either is null when it loads the
 * rows. Most values are Strings, but print.message is a two-line String[], so it must be read with
 * getStringArray or getObject, and getString on that key throws ClassCastException. no_proxy
 * appears twice with identical text, so the later row replacing the earlier one in the lookup
 * changes nothing. Fragments such as security_dialog.text0 to text4 and optpkg.prompt_user.* keep
 * their leading and trailing spaces, quotes and newlines as part of the text.
 */
public class Activator_zh extends ListResourceBundle {
    /**
     * The lookup table.
     */
    static final Object[][] contents = new Object[][] {
	
	/** Native Frame message constants **/

	{ "welcome_message",	"Java(TM) 插件控制面板" },

	{ "product_name", 	"Java(TM) 插件" },
	{ "version",		"版本" },
	{ "default_vm_version",	"默认虚拟机器版本" },
	{ "using_jre_version",	"使用 JRE 版本" },
	{ "user_home_dir",	"用户主目录" },
	{ "user_overriden_browser", "用户业已取代浏览器的代理设置。" },

	{ "proxy_configuration",	"代理配置：" },

	{ "browser_config",	"浏览器代理配置" },
	{ "auto_config",	"自动代理配置" },
	{ "manual_config",	"手动配置" },

	{ "no_proxy",		"没有代理" },
	{ "proxy_is",		"代理：" },
	{ "proxy_override_is",	"代理取代：" },

	/** Java Applet status message constants **/

	{ "loading",		"正在载入" },
	{ "java_applet", 	"Java 小应用程序" },
	{ "java_bean",   	"JavaBeans" },
	{ "java_not_enabled", 	"Java 没有启用" },
	{ "java_cache_enabled", "JAR cache enabled." },
	{ "java_cache_disabled", "JAR cache disabled." },
	{ "opening_url", 	"正在打开" },
	{ "no_proxy", 		"没有代理" },
	{ "proxy_equals", 	"代理=" },
	{ "bean_code_and_ser",	"无法为 bean 同时定义 CODE 和JAVA_OBJECT" },
	{ "proxy_defaulted_direct",	"代理默认为DIRECT(直接)。" }, 

	/** Java Applet Window Base status message constants **/

	{ "status",		"" },
	{ "status_applet",	"小应用程序" },
	{ "status_bean",	"JavaBeans " },
	{ "status_exception",	"异常：" },

	/** Java Scripting Constants **/
	{ "jsobject_method",	"方法" },
	{ "not_found",	"没有找到" },
	{ "jsobject_getslot", "本对象不支持 getSlot 方法" },
	{ "jsobject_setslot", "本对象不支持setSlot 方法" },

	/** Confirm Dialog Constants **/

	{ "ok.label",		"确定" },

	/** Protocol error message constants **/

	{ "protocol_handler_error",
	  "安装协议处理程序时出现错误，某些协议可能不可使用" },

	/** Java Applet printing dialog */

	{ "print.title",	"警告" },
	{ "print.message",	new String[] { "某个小应用程序要打印。",
					       "这样可以吗？" } },
	{ "print.yes",	"是" },
	{ "print.no", 	"否" },

	/** Security MessageDialog Constants **/

	{ "security_dialog.caption", " Java 插件安全警告" },
	{ "security_dialog.text0", "您是否想安装和运行由...发行的经签字的小程序 \n "},
	{ "security_dialog.text1", " \n\n出版商的真实性经...验证" },
	{ "security_dialog.text2", " \n\n当心: "},
	{ "security_dialog.text3", "声明本内容\n安全。只有当您认可时才应当安装/查看本内容\n " },
	{ "security_dialog.text4", "以作出该声明。\n\n" },

	{ "security_dialog.buttonAlways", "总是授权" },
	{ "security_dialog.buttonYes", "授权本对话" },
	{ "security_dialog.buttonNo", "拒绝" },
	{ "security_dialog.buttonInfo", "进一步信息" },

	/** Certificate Viewer Dialog Constants **/

	{ "cert_dialog.caption", "证书属性" },
	{ "cert_dialog.field.Version", "版本" },
	{ "cert_dialog.field.SerialNumber", "序列号" },
	{ "cert_dialog.field.SignatureAlg", "签字算法" },
	{ "cert_dialog.field.Issuer", "签发人" },
	{ "cert_dialog.field.EffectiveDate", "生效日期" },
	{ "cert_dialog.field.ExpirationDate", "截止日期" },
	{ "cert_dialog.field.Subject", "主体" },
	{ "cert_dialog.field.Signature", "签字" },
	{ "cert_dialog.field", "字段" },
	{ "cert_dialog.value", "值" },
	{ "cert_dialog.issuerButton", "签发人" },
	{ "cert_dialog.okButton", "确定" },

	/** Network Authentication Dialog Constants **/

	{ "net.authenticate.title", 	"输入网络口令" },
	{ "net.authenticate.label", 	"请键入您的用户名和口令。" },
	{ "net.authenticate.resource", 	"资源: " },
	{ "net.authenticate.username", 	"用户名: " },
	{ "net.authenticate.password", 	"口令: " },
	{ "net.authenticate.firewall", "Firewall:" },
	{ "net.authenticate.realm", "Realm:" },
	{ "net.authenticate.scheme", "Scheme:" },

	/** Java Console Constants **/

	{"console.clear",	"清除" },
	{"console.close",	"关闭" },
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
        // Returns the static array itself, not a copy, so every instance of this bundle shares the
        // same rows. ListResourceBundle calls this the first time a key is requested and copies
        // the rows into its own map, which answers all later lookups. Editing the returned array
        // after that point does not change what getString returns, while editing it before the
        // first lookup would. A key missing from the table makes handleGetObject return null, so
        // ResourceBundle then tries the parent bundle and throws MissingResourceException only if
        // no bundle in the chain has the key.
        return contents;
    }
}
