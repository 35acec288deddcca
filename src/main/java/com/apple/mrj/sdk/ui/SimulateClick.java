package com.apple.mrj.sdk.ui;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

/**
 * Clicks a button from code: the button's action event is posted to the event queue, so its
 * action listeners run as they would for a click.
 */
public class SimulateClick
{
    public static void simulateClick(Button button)
    {
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        // postEvent queues the event, so the listeners run later on the event thread, not inside
        // this call. The event carries the button's action command.
        queue.postEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
    }
}
