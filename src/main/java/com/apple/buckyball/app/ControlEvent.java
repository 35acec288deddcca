/*
 * Wraps a control event and resolves its direct-object control ref to a Control registered through
 * Control.initialize; the part and the modifiers are read from the event parameters on each call.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.Token;

public class ControlEvent extends Event {
    private Control fControl;
    
    ControlEvent(int handlerCallRef, int eventRef, boolean retainEvent) {
        super(handlerCallRef, eventRef, retainEvent, kEventClass);
        // Null when the ref is not in the registry, for example after Control.dispose has removed
        // it.
        fControl = Control.getControlFromRef(getControlRef());
    }

    public ControlEvent(int eventKind, Control c) {
        super(0, Event.createEvent(1668183148, eventKind), true, null);
        // direct object parameter ('----') of type 'ctrl'
        setParameterInt(CarbonEventConstants.kEventParamDirectObject, 1668575852, c.getControlRef().getPointer());
        // Keeps the given control directly instead of looking it up in the registry.
        fControl = c;
    }

    //--- [functional area] : Access

    public Control getControl() { return fControl; }
	public int getControlRef() { return getParameterInt(CarbonEventConstants.kEventParamDirectObject, 1668575852); }
    // parameter and type 'cprt'
    public int getControlPart() { return getParameterInt(1668313716, 1668313716); }
    // parameter 'kmod' of type 'magn'
    public int getModifiers() { return getParameterInt(CarbonEventConstants.kEventParamKeyModifiers, CarbonEventConstants.typeUInt32); }
    
    //--- [protocol] : Public
    
    // event class 'cntl'
    public static final Token kEventClass = Token.of(1668183148);
}
