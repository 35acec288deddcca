/*
 * Stand-in for sun.awt.ScreenUpdater, which JDK 17 no longer holds: calls each client's
 * updateClient once its delay has passed, on one updater thread.
 */
package sun.awt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ScreenUpdater implements Runnable {
    public static final ScreenUpdater updater = new ScreenUpdater();

    /**
     * When each waiting client is due (System.nanoTime). A client asked for again before it was
     * called keeps the earlier of its two times, so requests in between are served by one call.
     */
    private final Map<UpdateClient, Long> fDue = new LinkedHashMap<>();

    private ScreenUpdater() {
        Thread thread = new Thread(this, "Screen Updater");
        thread.setDaemon(true);
        thread.start();
    }

    public void notify(UpdateClient client, long msecs) {
        long due = System.nanoTime() + msecs * 1000000L;
        synchronized (fDue) {
            Long old = fDue.get(client);
            if (old == null || due - old < 0) {
                fDue.put(client, due);
                fDue.notifyAll();
            }
        }
    }

    public void run() {
        while (true) {
            UpdateClient client = null;
            synchronized (fDue) {
                while (client == null) {
                    long now = System.nanoTime();
                    long wait = 0;
                    for (Map.Entry<UpdateClient, Long> e : fDue.entrySet()) {
                        long left = e.getValue() - now;
                        if (left <= 0) {
                            client = e.getKey();
                            break;
                        }
                        if (wait == 0 || left < wait)
                            wait = left;
                    }
                    if (client != null) {
                        fDue.remove(client);
                    } else {
                        try {
                            // 0 (nothing waiting) waits until notify
                            fDue.wait(wait / 1000000L, (int) (wait % 1000000L));
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
            // a client that throws loses this update, not the updater
            try {
                client.updateClient(null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
