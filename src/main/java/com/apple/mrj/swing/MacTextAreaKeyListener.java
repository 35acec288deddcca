/*
 * Hides the mouse cursor on each key press by calling the Carbon ObscureCursor function while
 * holding CarbonLock; typed and released events are ignored.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.QuickdrawFunctions;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class MacTextAreaKeyListener
    implements KeyListener
{
    public void keyTyped(KeyEvent e) { }
	
    public void keyPressed(KeyEvent e) {
        // Hide the mouse cursor while typing
        try {
            CarbonLock.acquire();
            QuickdrawFunctions.ObscureCursor();
        } finally {
            // Released in finally so that the lock is freed even if the call throws.
            CarbonLock.release();
        }
    }
	
    public void keyReleased(KeyEvent e) { }
}
