package sun.plugin.usability;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import sun.plugin.resources.ResourceHandler;

class DialogFactoryTest {
    /** The first component in c, depth first, of the type given that passes the test. */
    private static <T> T find(Container c, Class<T> type, Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child)))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Opens a confirm dialog, clicks the button labelled with the message of key, gives the answer. */
    private static int confirmAndClick(String key) throws Exception {
        String title = ResourceHandler.getMessage("usability.confirmDialogTitle");
        CompletableFuture<Integer> answer = CompletableFuture.supplyAsync(() -> DialogFactory.showConfirmDialog("Run it?"));
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // the pane takes clicks once the shown dialog has reset its value
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())
                        && find(w, JOptionPane.class, p -> true).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    AbstractButton b = find(w, AbstractButton.class, a -> ResourceHandler.getMessage(key).equals(a.getText()));
                    SwingUtilities.invokeAndWait(b::doClick);
                    return answer.get(10, TimeUnit.SECONDS);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog titled " + title);
    }

    @Test
    void aConfirmDialogAnswersTheButtonClicked() throws Exception {
        assertEquals(1, confirmAndClick("usability.confirm.no"));
        assertEquals(0, confirmAndClick("usability.confirm.yes"));
    }
}
