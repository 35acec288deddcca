/*
 * Wraps a command event so listeners can read the HICommandStruct stored as its direct-object
 * parameter. Every accessor goes through getHICommand, which re-reads the parameter under the
 * Carbon lock on each call. Menu details are read only when attribute bit 1 is set.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.HICommandStruct;

public class CommandEvent extends Event {
    /**
     * Wraps an event ref received during a handler call; retainEvent says whether the Event takes
     * its own reference.
     */
    CommandEvent(int handlerCallRef, int eventRef, boolean retainEvent) {
        super(handlerCallRef, eventRef, retainEvent, kEventClass);
    }
    
    /**
     * Creates a new retained event of the command class with the given kind, with handler call ref
     * 0 since it did not arrive through a handler.
     */
    public CommandEvent(int eventKind, HICommandStruct command) {
        super(0, Event.createEvent(1668113523, eventKind), true, null);
        // direct object parameter ('----') of type 'hcmd'
        setParameter(CarbonEventConstants.kEventParamDirectObject, 1751346532, command.getArray());
    }
    
    public HICommandStruct getHICommand() {
        try {
            CarbonLock.acquire();
            // getParameter fills the command's backing array in place; size receives the number of
            // bytes written.
            int[] size = new int[1];
            HICommandStruct command = new HICommandStruct();
            getParameter(CarbonEventConstants.kEventParamDirectObject, 1751346532, size, command.getArray());
            return command;
        } finally {
            CarbonLock.release();
        }
    }
    
    public Token getCommand() {
        HICommandStruct command = getHICommand();
        return Token.of(command.getCommandID());
    }
    
    public boolean isMenuCommand() {
        HICommandStruct command = getHICommand();
        // attribute bit 1: the command came from a menu
        return (command.getAttributes() & 1) != 0;
    }
    
    public Menu getMenu() {
        HICommandStruct command = getHICommand();
        // The menu ref is read only for menu commands, so any other command yields null.
        if ((command.getAttributes() & 1) != 0) {
            return Menu.getMenuFromHandle(command.getMenuRef());
        }
        return null;
    }
    
    public int getMenuItem() {
        HICommandStruct command = getHICommand();
        // Any command that did not come from a menu yields 0.
        if ((command.getAttributes() & 1) != 0) {
            return command.getMenuItemIndex();
        }
        return 0;
    }
    
    // event class 'cmds'
    public static final Token kEventClass = Token.of(1668113523);
}
