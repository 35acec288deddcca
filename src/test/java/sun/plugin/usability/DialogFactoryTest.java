/*
 * Tests DialogFactory's confirm and input dialogs. Each blocking show call runs on a pool thread,
 * and the test finds its dialog among the open windows by localized title. It then answers the
 * dialog on the event thread and checks the value the call returns. find searches the component
 * tree, answer polls for the window and waits for the result, and click presses the button with a
 * given label.
 */
package sun.plugin.usability;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import org.junit.jupiter.api.Test;
import sun.plugin.resources.ResourceHandler;

class DialogFactoryTest {
    /** The first component in c, depth first, of the type given that passes the test. */
    private static <T> T find(Container c, Class<T> type, Predicate<T> test) {
        // A matching child is returned before any of its own descendants are searched.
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

    /** Shows a dialog titled with the message of titleKey, lets act answer it on the event thread, gives the answer. */
    private static <T> T answer(Supplier<T> show, String titleKey, Consumer<Window> act) throws Exception {
        String title = ResourceHandler.getMessage(titleKey);
        // show blocks until the dialog closes, so supplyAsync runs it on the common pool while
        // this thread looks for the window.
        CompletableFuture<T> answer = CompletableFuture.supplyAsync(show);
        // Polls up to 200 × 50 ms = 10 s for the dialog.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // the pane takes clicks once the shown dialog has reset its value
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())
                        && find(w, JOptionPane.class, p -> true).getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    // act runs on the event thread, as Swing requires, and then the show call gets
                    // up to 10 s to return.
                    SwingUtilities.invokeAndWait(() -> act.accept(w));
                    return answer.get(10, TimeUnit.SECONDS);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog titled " + title);
    }

    private static void click(Window w, String label) {
        // The first button whose text equals label is clicked.
        find(w, AbstractButton.class, a -> label.equals(a.getText())).doClick();
    }

    private static int confirmAndClick(String key) throws Exception {
        return answer(() -> DialogFactory.showConfirmDialog("Run it?"), "usability.confirmDialogTitle",
                w -> click(w, ResourceHandler.getMessage(key)));
    }

    @Test
    void aConfirmDialogAnswersTheButtonClicked() throws Exception {
        // No answers 1 and Yes answers 0, the same values as JOptionPane's NO_OPTION and
        // YES_OPTION.
        assertEquals(1, confirmAndClick("usability.confirm.no"));
        assertEquals(0, confirmAndClick("usability.confirm.yes"));
        // Closing the window without a button gives CLOSED_OPTION.
        assertEquals(JOptionPane.CLOSED_OPTION, answer(() -> DialogFactory.showConfirmDialog("Run it?"),
                "usability.confirmDialogTitle", w -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING))));
    }

    @Test
    void anInputDialogGivesTheTextTypedOnOkAndNullOnCancel() throws Exception {
        Supplier<String> ask = () -> DialogFactory.showInputDialog("Your name?");
        assertEquals("Jean Dupont", answer(ask, "usability.inputDialogTitle", w -> {
            find(w, JTextField.class, t -> true).setText("Jean Dupont");
            // The OK label comes from the look and feel's defaults for the window's locale, so it
            // matches the text the pane shows.
            click(w, UIManager.getString("OptionPane.okButtonText", w.getLocale()));
        }));
        // Cancel makes showInputDialog return null.
        assertNull(answer(ask, "usability.inputDialogTitle",
                w -> click(w, UIManager.getString("OptionPane.cancelButtonText", w.getLocale()))));
    }
}
