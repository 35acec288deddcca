/*
 * Supplies Korean display strings for the plug-in's control panel, console window, print prompt,
 * security and certificate dialogs, network login and error messages as one table of key and value
 * pairs. The ResourceBundle machinery calls getContents, which hands back the shared static table,
 * builds its lookup map from it and then answers getString or getObject by key. Most values are
 * single strings, but print.message holds a string array, and several strings start or end
 * mid-sentence with spaces, quotes or newlines.
 */
package sun.plugin.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by the _ko suffix on the base name when the requested
 * locale's language is Korean, and creates it by reflection, so it must stay public with its
 * implicit no-argument constructor. A key with no row here is looked up in the parent bundle
 * chain; if no bundle in that chain defines it, getString throws MissingResourceException.
 */
public class Activator_ko extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this lazily on the first key lookup and copies every pair into a hash
   * map once per bundle instance. Each row must give a String key at index 0 and a non-null value
   * at index 1, or that loading step throws instead of returning a value.
   */
  public Object[][] getContents() {
     // The static array is returned directly rather than copied, so every instance of this class
     // reads the same rows.
     return contents;
  }
  /**
   * Keys are matched exactly and case-sensitively, and row order has no effect on lookup except
   * for repeated keys. When a key appears twice, as no_proxy does here, the map keeps the later
   * row; both rows carry the same text, so the result is the same either way. Because
   * print.message is a String array of two lines, it has to be read with getStringArray or
   * getObject, and getString on it throws ClassCastException. The leading and trailing spaces and
   * newlines in security_dialog.text0 through text4 and in the optpkg.prompt_user rows are part of
   * the text and are kept exactly as written.
   */
  static final Object[][] contents = {
    { "welcome_message", "Java(TM) 플러그인 제어판" }, 
    { "product_name",    "Java(TM) 플러그인" }, 
    { "version",         "버전" }, 
    { "default_vm_version",   "기본 가상 시스템 버전 " }, 
    { "using_jre_version",   "JRE 버전 사용" }, 
    { "user_home_dir",       "사용자 홈 디렉토리" }, 
    { "user_overriden_browser",  
       "사용자가 브라우저의 프락시 설정을 무효화했습니다." }, 
    { "proxy_configuration",     "프락시 구성:" },
    { "browser_config",          "브라우저 프락시 구성" },
    { "auto_config",             "자동 프락시 구성" },
    { "manual_config",           "수동 구성"},
    { "no_proxy",                "프락시 없음" },
    { "proxy_is",                "프락시:" },
    { "proxy_override_is",       "프락시 무효화:" },
    { "loading",                 "로딩 " },
    { "java_applet",             "자바 애플릿" },
    { "java_bean",               "JavaBeans" },
    { "java_not_enabled",        "자바를 사용할 수 없습니다." },
    {"java_cache_enabled", "JAR cache enabled."},
    {"java_cache_disabled", "JAR cache disabled."},
    { "opening_url",             "여는 중" },
    { "no_proxy",                "프락시 없음" },
    { "proxy_equals",            "\ud503\ub77d\uc2dc=" },
    { "bean_code_and_ser",       "빈(Beans)은 정의된 CODE와 JAVA_OBJECT를 가질 수 없습니다."},
    { "proxy_defaulted_direct",  "프락시의 기본값은 DIRECT입니다." },
    { "status",                  "" },
    { "status_applet",           "애플릿 " },
    { "status_bean",             "JavaBeans " },
    { "status_exception",        "예외:" },
    { "jsobject_method",         "방법" },
    { "not_found",               "찾을 수 없음" },
    { "jsobject_getslot",        "getSlot 방법은 이 객체에 의해 지원되지 않습니다."},
    { "jsobject_setslot",        "setSlot 방법은 이 객체에 의해 지원되지 않습니다."},

    // Console Window
    { "console.clear", "지우기" },
    { "console.close", "닫기" },
    { "console.copy", "Copy" },

    { "ok.label", "확인" }, 
    {"protocol_handler_error", "프로토콜 핸들러를 설치하는 동안 오류가 발생해서 일부 프로토콜을 사용할 수 없습니다."}, 
    { "print.title", "경고" },
    { "print.message", new String[] { 
      "애플릿이 인쇄하려고 합니다.",
      "좋습니까?" } },
    { "print.yes", "예" },
    { "print.no", "아니오" },

    // ** security ** 
    { "security_dialog.caption", "Java 플러그인 보안 경고" },
    { "security_dialog.text0",   "서명된 애플릿을 설치하고 실행하시겠습니까? 이것의 배포자는  \n"},
    { "security_dialog.text1",   "\n\n게시자 인증 확인자는  "},
    { "security_dialog.text2",   "\n\n주의: "},
    { "security_dialog.text3",   " 은(는) 이 컨텐츠가 안전하다고 \n주장합니다. 사용자가 이 주장을 신뢰하는 경우에만 이 컨텐츠를\n"},
    { "security_dialog.text4",   " 설치/표시해야 합니다.\n\n"},
    { "security_dialog.buttonAlways", "항상 허용"},
    { "security_dialog.buttonYes", "이 세션 허용"},
    { "security_dialog.buttonNo", "거부함"},
    { "security_dialog.buttonInfo", "추가 정보"},

    // ** admin certificate dialog **
    { "cert_dialog.caption",     "보증서 등록 정보" },
    { "cert_dialog.field.Version",       "버전" }, 
    { "cert_dialog.field.SerialNumber",  "일련 번호" },
    { "cert_dialog.field.SignatureAlg",  "서명 알고리즘" },
    { "cert_dialog.field.Issuer",        "발행인" },
    { "cert_dialog.field.EffectiveDate", "유효 날짜" },
    { "cert_dialog.field.ExpirationDate","만료 날짜" },
    { "cert_dialog.field.Subject",       "주제" },
    { "cert_dialog.field.Signature",     "서명" },
    { "cert_dialog.field",       "필드" }, 
    { "cert_dialog.value",       "값" }, 
    { "cert_dialog.issuerButton", "발행인" }, 
    { "cert_dialog.okButton",     "확인" }, 


    // ** NetworkAuthentication **
    { "net.authenticate.title",       "네트워크 암호를 입력하십시오" },
    { "net.authenticate.label",       "사용자 이름과 암호를 입력하십시오." },
    { "net.authenticate.resource",       "리소스:" }, 
    { "net.authenticate.username",       "사용자 이름:" }, 
    { "net.authenticate.password",       "암호:" }, 
    { "net.authenticate.firewall",      "Firewall:" },
    { "net.authenticate.realm",         "Realm:" },
    { "net.authenticate.scheme",        "Scheme:" },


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
