/*
 * Checks that ResourceHandler.getMessage returns text in the language of the JVM's default locale
 * at the time of the call. A key that a language's bundle lacks gets the root text instead. Each
 * lookup changes the process-wide default locale, so restore puts back the locale in force when
 * the test instance was created.
 */
package sun.plugin.resources;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ResourceHandlerTest {
    /**
     * Captured when the instance is made; JUnit creates one instance per test by default.
     */
    private final Locale saved = Locale.getDefault();

    @AfterEach
    void restore() {
        Locale.setDefault(saved);
    }

    private static String in(Locale locale, String key) {
        Locale.setDefault(locale);
        // The default locale stays changed after the call, which is why restore runs after every
        // test.
        return ResourceHandler.getMessage(key);
    }

    @Test
    void aMessageComesInTheDefaultLocalesLanguage() {
        assertEquals("User home directory", in(Locale.ENGLISH, "user_home_dir"));
        assertEquals("R\u00e9pertoire d'accueil de l'utilisateur", in(Locale.FRENCH, "user_home_dir"));
        assertEquals("\u30e6\u30fc\u30b6\u306e\u30db\u30fc\u30e0\u30c7\u30a3\u30ec\u30af\u30c8\u30ea",
            in(Locale.JAPANESE, "user_home_dir"));
        // Locale has no constant for Swedish, so the locale is built from its language code.
        assertEquals("Standardversion f\u00f6r virtuell maskin", in(new Locale("sv"), "default_vm_version"));
    }

    @Test
    void aKeyALanguageLacksComesFromTheRootBundle() {
        // These keys are expected to come from the root bundle, so the English text is returned
        // under the Swedish and German defaults.
        assertEquals("Please enter your user name and password", in(new Locale("sv"), "net.authenticate.label"));
        assertEquals("Yes", in(Locale.GERMAN, "usability.confirm.yes"));
    }
}
