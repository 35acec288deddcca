package sun.plugin.usability;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import sun.plugin.resources.ResourceHandler;

class DialogFactoryTest {
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    private static JOptionPane pane(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane)
                return (JOptionPane) child;
            if (child instanceof Container) {
                JOptionPane p = pane((Container) child);
                if (p != null)
                    return p;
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
                        && pane(w).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    AbstractButton b = button(w, ResourceHandler.getMessage(key));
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
