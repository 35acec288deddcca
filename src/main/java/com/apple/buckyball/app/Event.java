package com.apple.buckyball.app;

import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.buckyball.util.ToolboxError;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CFAllocatorRefOpaque;
import com.apple.mrj.macos.generated.CarbonEventFunctions;
import com.apple.mrj.macos.generated.EventRecordStruct;
import com.apple.mrj.macos.generated.OSUtilFunctions;
import com.apple.mrj.macos.generated.PointStruct;

/**
 * A Carbon Event. This is the abstract base class wrapping a Toolbox
 * EventRef (and, for events being handled, its EventHandlerCallRef).
 * <p>
 * Use {@link #asEventRecord()} to get a legacy EventRecord. Use
 * {@link #getTicks()} and {@link #getTime()} to get equivalent time values
 * from EventRecord and CarbonEvents.
 * <p>
 * Every Toolbox call is made while holding the {@link CarbonLock}.
 */
public abstract class Event
    {
    /** Debugging switch. */
    private static final boolean DEBUG = false;

    /** Carbon noError constant */
    static final int noErr = 0;

    /** The EventRef for this event. */
    private int fRef;

    /** The EventHandlerCallRef for this event, if it has one. */
    private int fCallRef;

    /**
     * True if this event releases fRef when disposed. Set via the
     * constructor.
     */
    private boolean fNeedRelease;

    /**
     * Create an Event for the Toolbox event referenced by the parameter.
     * <p>
     * Throws IllegalStateException if the class of the Toolbox Event does not
     * match the expected value.
     * 
     * @param callRef the EventHandlerCallRef
     * @param eventRef the EventRef
     * @param own if true, this instance will release EventRef on disposal.
     * @param expectedClass junk check - if not null, throw if the class does
     *            not match.
     */
    Event(int callRef, int eventRef, boolean own, Token expectedClass)
        {
        this.fCallRef = callRef;
        this.fRef = eventRef;
        this.fNeedRelease = own;
        // The fields are assigned first because getEventClass reads fRef through getRef. A zero
        // eventRef with a non-null expectedClass therefore throws IllegalStateException from
        // getRef.
        if (expectedClass != null)
            {
            Token tok = getEventClass();
            // This compares references, not values. expectedClass must be the very instance
            // Token.of returns for that class, or the check throws.
            if (tok != expectedClass)
                throw new IllegalStateException("Illegal class " + tok
                    + " for " + this.getClass().getName());
            }
        }

    /**
     * Create a Toolbox Event by class and kind.
     */
    protected static int createEvent(final int evClass, final int evKind)
        {
        return createEvent(evClass, evKind, 0);
        }

    /**
     * Create a Toolbox Event by class and kind.
     * 
     * @param evFlags flags for creation.
     */
    protected static int createEvent(final int evClass, final int evKind,
        final int evFlags)
        {
        return createEvent(null, evClass, evKind, evFlags);
        }

    /**
     * Create a Toolbox Event by class and kind, stamped with the current
     * tick count in seconds.
     * 
     * @param base the allocator (null for the default allocator)
     * @param evClass the event class
     * @param evKind the event kind
     * @param evFlags flags for creation.
     */
    protected static int createEvent(final CFAllocatorRefOpaque base,
        final int evClass, final int evKind, final int evFlags)
        {
        // This is a one-element out array. CreateEvent writes the new EventRef into slot 0.
        final int[] refs = new int[1];
        try
            {
            CarbonLock.acquire();
            final int Result = CarbonEventFunctions.CreateEvent(base, evClass,
                evKind, OSUtilFunctions.TickCount() / 60.0, evFlags, refs);
            // If creation fails this throws, and the lock is still released by the finally block.
            // No ref is returned.
            TB.check(Result);
            }
        finally
            {
            CarbonLock.release();
            }
        // The caller receives a newly created ref and is responsible for releasing it, for example
        // by constructing an Event with own set to true.
        return refs[0];
        }

    /**
     * Release the memory associated with this {@link Event}.
     */
    /*package*/
    void dispose()
        {
        // This is set before the disposed check, so a repeated dispose still marks handling as
        // done.
        fDoneHandling = true;
        try
            {
            CarbonLock.acquire();
            // A second dispose returns here, so ReleaseEvent runs at most once per instance. The
            // finally block still releases the lock.
            if (fRef == 0)
                {
                return;
                }
            // Only an owned EventRef is released. A borrowed one, such as the event passed to a
            // handler, is just forgotten.
            if (fNeedRelease)
                {
                CarbonEventFunctions.ReleaseEvent(fRef);
                }
            // Zeroing both refs makes getRef and getCallRef throw from now on, and makes
            // isDisposed return true.
            fRef = 0;
            fCallRef = 0;
            fNeedRelease = false;
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /** Cleanup for garbage collection. */
    public void finalize()
        {
        // Only an owned, still-live event needs work at collection time. A borrowed ref is never
        // released here.
        if (fRef != 0 && fNeedRelease)
            {
            dispose();
            }
        }

    /**
     * Return true if this event has been disposed (e.g., is invalid).
     */
    boolean isDisposed()
        {
        return fRef == 0;
        }

    /**
     * Get the Toolbox EventRef associated with this Event.
     * <p>
     * Throws if this event has been released.
     */
    public int getRef()
        {
        // A zero ref marks a disposed event or one created without a ref. No Toolbox call is made
        // with it.
        if (fRef == 0)
            {
            throw new IllegalStateException(
                "Toolbox event has been released");
            }
        return fRef;
        }

    /**
     * Get the EventHandlerCallRef associated with this Event, if any.
     * <p>
     * Throws if the event has no call ref (e.g. either {@link #dispose()} was
     * called or this instance doesn't represent an event being handled.)
     */
    public int getCallRef()
        {
        // A zero call ref means either disposal or an event that is not being handled.
        if (fCallRef == 0)
            {
            throw new IllegalStateException(
                "Event has no call ref (may have been released)");
            }
        return fCallRef;
        }

    /**
     * Returns the event class for this event.
     */
    public Token getEventClass()
        {
        try
            {
            CarbonLock.acquire();
            // getRef throws IllegalStateException once the event is disposed. The finally block
            // still releases the lock.
            final int iclass = CarbonEventFunctions.GetEventClass(getRef());
            return Token.of(iclass);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Returns the event kind for this event.
     */
    public int getKind()
        {
        try
            {
            CarbonLock.acquire();
            return CarbonEventFunctions.GetEventKind(getRef());
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Returns the event time in seconds.
     * 
     * @see #getTicks()
     */
    public double getTime()
        {
        try
            {
            CarbonLock.acquire();
            return CarbonEventFunctions.GetEventTime(getRef());
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Returns the event time in ticks. Equivalent to
     * <tt>EventRecord.when</tt>.
     * <p>
     * (<tt>(int)(getTime() * 60.0)</tt>.)
     * 
     * @see #getTime()
     */
    public int getTicks()
        {
        // This converts seconds back to ticks, truncating toward zero. For example 1.5 seconds
        // gives 90 ticks. A time too large for an int is clamped to Integer.MAX_VALUE by the Java
        // cast.
        return (int) (getTime() * 60.0);
        }

    /**
     * Reflect the carbon call: the isUserCancel bit for this event.
     * 
     * @return isUserCancel
     */
    public boolean isUserCancel()
        {
        try
            {
            CarbonLock.acquire();
            return CarbonEventFunctions.IsUserCancelEventRef(getRef());
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Create an old-style EventRecord (e.g. for those QD/Carbon calls that
     * use one).
     * 
     * @return the record, or null if the event could not be converted.
     */
    public EventRecordStruct asEventRecord()
        {
        try
            {
            CarbonLock.acquire();
            final EventRecordStruct ev = new EventRecordStruct();
            // The record is filled in place. A false result means the event has no legacy
            // equivalent, and null is returned instead of a partly filled record.
            boolean ok = CarbonEventFunctions
                .ConvertEventRefToEventRecord(getRef(), ev.getArray());
            if (ok)
                {
                return ev;
                }
            else
                return null;
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Retain target. Subclasses may override. Default implementation is noop.
     * Care should be taken to protect against unbalanced retain behavior.
     */
    public void retainTarget()
        {
        }

    /**
     * Release target. Subclasses may override. Default implementation is noop.
     * Care should be taken to protect against unbalanced release behavior.
     */
    public void releaseTarget()
        {
        }

    /**
     * Return target use count. Subclasses should override.
     */
    public int getTargetRefCount()
        {
        // This is the default when a subclass does not override it.
        return 2;
        }

    /**
     * Get a parameter from the Event record based on parameter name, code, and
     * allocated size.
     * 
     * @param ParName Parameter name code
     * @param ParTypeCode Type code such as IConst.typeHICommand
     * @param ActualType the actual type code
     * @param BufSize the size of the buffer in bytes
     * @param ActualSize the actual size of the parameter
     * @param Buffer the buffer to receive the data.
     * @return the Carbon return code. If non-zero, the buffer should not be
     *         trusted and no conversion methods should be called: The buffer
     *         has not been filled.
     */
    final int getParameter(final int ParName, final int ParTypeCode,
        final int[] ActualType, final int BufSize, final int[] ActualSize,
        final byte[] Buffer)
        {
        try
            {
            CarbonLock.acquire();
            return CarbonEventFunctions.GetEventParameter(
                getRef(), ParName, ParTypeCode, ActualType, BufSize,
                ActualSize, Buffer);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Get a parameter from the Event record based on parameter name, code, and
     * allocated size.
     * 
     * @param ParName Parameter name code
     * @param ParTypeCode Type code such as IConst.typeHICommand
     * @param ActualType the actual type code
     * @param BufSize the size of the buffer in bytes
     * @param ActualSize the actual size of the parameter
     * @param Buffer the buffer to receive the data.
     * @return the Carbon return code. If non-zero, the buffer should not be
     *         trusted and no conversion methods should be called: The buffer
     *         has not been filled.
     */
    final int getParameter(final int ParName, final int ParTypeCode,
        final int[] ActualType, final int BufSize, final int[] ActualSize,
        final short[] Buffer)
        {
        try
            {
            CarbonLock.acquire();
            return CarbonEventFunctions.GetEventParameter(
                getRef(), ParName, ParTypeCode, ActualType, BufSize,
                ActualSize, Buffer);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Throwing getParameter: returns the size of the parameter.
     * 
     * @param ParName Parameter name code
     * @param ParTypeCode Type code such as IConst.typeHICommand
     * @param paramSize a 1-entry array to receive the size.
     * @param ToolboxRecordBuffer the buffer to receive the data.
     */
    final void getParameter(final int ParName, final int ParTypeCode,
        final int[] paramSize, final byte[] ToolboxRecordBuffer)
        {
        try
            {
            CarbonLock.acquire();
            final int[] ActualOSType = new int[1];
            int resultCode;
            resultCode = CarbonEventFunctions.GetEventParameter(getRef(),
                ParName, ParTypeCode, ActualOSType,
                ToolboxRecordBuffer.length, paramSize, ToolboxRecordBuffer);

            // On failure the buffer has not been filled, so this throws before any caller can
            // decode it.
            if (resultCode != 0)
                throw new ToolboxError("GetEventParameter (name:" + ParName
                    + ", type:" + ParTypeCode + ") returned error ", resultCode);
            // A successful read of a different type is still rejected. The buffer would otherwise
            // hold data laid out for the wrong type.
            if (ParTypeCode != ActualOSType[0])
                throw new ToolboxError("GetEventParameter (name:" + ParName
                    + ", type:" + ParTypeCode + ") returned actual type "
                    + ActualOSType[0] + ", result = ", resultCode);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Throwing getParameter: returns the size of the parameter.
     * 
     * @param ParName Parameter name code
     * @param ParTypeCode Type code such as IConst.typeHICommand
     * @param paramSize a 1-entry array to receive the size.
     * @param ToolboxRecordBuffer the buffer to receive the data.
     */
    final void getParameter(final int ParName, final int ParTypeCode,
        final int[] paramSize, final short[] ToolboxRecordBuffer)
        {
        try
            {
            CarbonLock.acquire();

            final int[] ActualOSType = new int[1];
            int resultCode;

            resultCode = CarbonEventFunctions.GetEventParameter(getRef(),
                ParName, ParTypeCode, ActualOSType,
                2 * ToolboxRecordBuffer.length, paramSize,
                ToolboxRecordBuffer);

            if (resultCode != 0)
                throw new ToolboxError("GetEventParameter (name:" + ParName
                    + ", type:" + ParTypeCode + ") returned error ", resultCode);
            if (ParTypeCode != ActualOSType[0])
                throw new ToolboxError("GetEventParameter (name:" + ParName
                    + ", type:" + ParTypeCode + ") returned actual type "
                    + ActualOSType[0] + ", result = ", resultCode);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Return true if the event has the given parameter. Queries with an empty
     * buffer, so only the size is returned in iLen.
     * 
     * @throws ToolboxError if the parameter exists with another type.
     */
    public final boolean checkForParameter(final int iToken, final int iKind,
        final int[] iLen)
        {
        boolean hasParm = false;
        try
            {
            CarbonLock.acquire();
            final int[] ActualOSType = new int[1];
            final int result = CarbonEventFunctions.GetEventParameter(getRef(),
                iToken, iKind, ActualOSType, 0, iLen, (byte[]) null);
            // Any non-zero result, including a missing parameter, leaves hasParm false instead of
            // throwing. Only a type mismatch on an existing parameter throws.
            if (result == 0)
                {
                hasParm = true;
                if (iKind != ActualOSType[0])
                    {
                    throw new ToolboxError("GetEventParameter (name:" + iToken
                        + ", type:" + iKind + ") returned actual type "
                        + ActualOSType[0] + ", result = ", result);
                    }
                }
            }
        finally
            {
            CarbonLock.release();
            }
        return hasParm;
        }

    /**
     * Return the value of a integer-valued event parameter.
     * 
     * @param iToken the parameter name
     * @param iKind the parameter type
     * @throws {@link ToolboxError} if something goes wrong.
     */
    public final int getParameterInt(int iToken, int iKind)
        {
        int[] len = new int[1];
        // Four bytes match the size of an int parameter. TB.arrayToInt decodes them only after
        // getParameter has confirmed success and type.
        byte[] content = new byte[4];
        this.getParameter(iToken, iKind, len, content);
        return TB.arrayToInt(content);
        }

    /**
     * Return the value of a integer-valued event parameter.
     * <p>
     * Assumes a ParTypeCode of 'long'.
     * 
     * @see #getParameterInt(int, int)
     */
    public final int getParameterInt(int iToken)
        {
        return getParameterInt(iToken, 1819242087 /* 'long' */);
        }

    /**
     * Return the value of a boolean-valued event parameter.
     * 
     * @param iToken the parameter token
     */
    public final boolean getParameterBoolean(int iToken)
        {
        // Any non-zero stored value counts as true.
        return getParameterInt(iToken, 1651470188 /* 'bool' */) != 0;
        }

    /**
     * Return the value of a boolean-valued event parameter.
     * 
     * @param iToken the parameter token
     * @param def the default value, if the parameter doesn't exist.
     */
    public final boolean getParameterBoolean(int iToken, boolean def)
        {
        int[] len = new int[1];
        boolean ret = def;
        // The existence and type check comes first. A missing parameter then yields def instead of
        // the exception the throwing read would raise.
        if (this.checkForParameter(iToken, 1651470188 /* 'bool' */, len))
            {
            ret = getParameterBoolean(iToken);
            }
        return ret;
        }

    /**
     * Return the value of a short-valued event parameter.
     * 
     * @param iToken the parameter token
     * @param iKind the parameter type
     * @throws ToolboxError if something went wrong.
     */
    public final short getParameterShort(int iToken, int iKind)
        {
        int[] len = new int[1];
        // Two bytes match the size of a short parameter.
        byte[] content = new byte[2];
        this.getParameter(iToken, iKind, len, content);
        return TB.arrayToShort(content);
        }

    /**
     * Return the value of a byte-valued event parameter.
     * 
     * @param iToken the parameter token
     * @param iKind the parameter type
     * @throws ToolboxError if something went wrong.
     */
    public final byte getParameterByte(int iToken, int iKind)
        {
        int[] len = new int[1];
        // A single byte is read, so the result is the raw byte with no conversion.
        byte[] content = new byte[1];
        this.getParameter(iToken, iKind, len, content);
        return content[0];
        }

    /**
     * Get the given parameter for this event record.
     * 
     * @param ParName parameter name
     * @param ParTypeCode parameter type code
     * @return the Point from the Carbon event record.
     */
    public final com.apple.buckyball.util.Point getParameterPoint(int ParName,
        int ParTypeCode)
        {
        final int[] BufSize = new int[1];
        final PointStruct Buffer = new PointStruct();
        // getParameter throws on error or type mismatch, so the Point is built only from a filled
        // buffer.
        this.getParameter(ParName, ParTypeCode, BufSize, Buffer.getArray());
        return new com.apple.buckyball.util.Point(Buffer.getH(), Buffer.getV());
        }

    /**
     * Get the given parameter for this event record. Assumes typeQDPoint.
     * 
     * @param ParName parameter name
     * @return the Point from the Carbon event record.
     */
    public final com.apple.buckyball.util.Point getParameterPoint(int ParName)
        {
        return getParameterPoint(ParName, CarbonEventConstants.typeQDPoint);
        }

    /**
     * Get a string parameter from an Event.
     * <p>
     * A 255-char buffer is tried first; if the parameter is larger, the
     * buffer is reallocated to the reported size and read again.
     * 
     * @param ParName char id to query
     * @return parameter as string
     */
    public final String getParameterUnicode(int ParName)
        {
        try
            {
            CarbonLock.acquire();
            char[] ToolboxRecordBuffer = new char[255];
            final int[] BufSize = new int[1];
            int resultCode;
            final int[] ActualOSType = new int[1];
            resultCode = CarbonEventFunctions.GetEventParameter(getRef(),
                ParName, 1970567284 /* 'utxt' */, ActualOSType,
                ToolboxRecordBuffer.length * 2, BufSize, ToolboxRecordBuffer);
            if (resultCode != 0)
                throw new ToolboxError("GetEventParameter (name:" + ParName
                    + ", typeUnicodeText) returned error ", resultCode);
            if (1970567284 != ActualOSType[0])
                throw new ToolboxError("GetEventParameter (name:" + ParName
                    + ", typeUnicodeText) returned actual type "
                    + ActualOSType[0] + ", error = ", resultCode);
            // BufSize reports bytes and each char takes two. The first read offers 510 bytes (255
            // chars). A reported size of 600 bytes means the text did not fit, so the read is
            // repeated with a buffer of 300 chars.
            if (BufSize[0] > ToolboxRecordBuffer.length * 2)
                {
                // The new buffer holds exactly the reported byte count halved. An odd byte count
                // would lose its last byte here.
                ToolboxRecordBuffer = new char[BufSize[0] / 2];
                resultCode = CarbonEventFunctions.GetEventParameter(getRef(),
                    ParName, 1970567284 /* 'utxt' */, ActualOSType,
                    ToolboxRecordBuffer.length * 2, BufSize,
                    ToolboxRecordBuffer);
                // Type and existence were already checked on the first read, so only the result
                // code is checked on the second.
                TB.check(resultCode);
                }
            // The string length comes from the reported size, not the buffer length. A 20-byte
            // parameter read into the 255-char buffer yields a 10-char string.
            return new String(ToolboxRecordBuffer, 0, BufSize[0] / 2);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Set a parameter in an Event record based on parameter name, code, and
     * allocated size.
     * 
     * @param ParName Parameter name code
     * @param ParTypeCode Type code such as IConst.typeHICommand
     * @param BufSize the size of the buffer in bytes
     * @param Buffer the data to set.
     * @return the Carbon return code.
     */
    public final int setParameter(final int ParName, final int ParTypeCode,
        final int BufSize, final byte[] Buffer)
        {
        try
            {
            CarbonLock.acquire();
            return CarbonEventFunctions.SetEventParameter(
                getRef(), ParName, ParTypeCode, BufSize, Buffer);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Set a parameter in an Event record based on parameter name, code, and
     * allocated size.
     * 
     * @param ParName Parameter name code
     * @param ParTypeCode Type code such as IConst.typeHICommand
     * @param BufSize the size of the buffer in bytes
     * @param Buffer the data to set.
     * @return the Carbon return code.
     */
    public final int setParameter(final int ParName, final int ParTypeCode,
        final int BufSize, final short[] Buffer)
        {
        try
            {
            CarbonLock.acquire();
            return CarbonEventFunctions.SetEventParameter(
                getRef(), ParName, ParTypeCode, BufSize, Buffer);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Throwing setParameter: the size is the whole buffer.
     * 
     * @param ParName Parameter name code
     * @param ParTypeCode Type code such as IConst.typeHICommand
     * @param ToolboxRecordBuffer the data to set.
     */
    public final void setParameter(final int ParName, final int ParTypeCode,
        final byte[] ToolboxRecordBuffer)
        {
        final int resultCode = setParameter(ParName, ParTypeCode,
            ToolboxRecordBuffer.length, ToolboxRecordBuffer);
        // Unlike the counted overload, this converts a non-zero result into an exception.
        TB.check(resultCode);
        }

    /**
     * Throwing setParameter: the size is the whole buffer.
     * 
     * @param ParName Parameter name code
     * @param ParTypeCode Type code such as IConst.typeHICommand
     * @param ToolboxRecordBuffer the data to set.
     */
    public final void setParameter(final int ParName, final int ParTypeCode,
        final short[] ToolboxRecordBuffer)
        {
        final int resultCode = setParameter(ParName, ParTypeCode,
            2 * ToolboxRecordBuffer.length, ToolboxRecordBuffer);
        TB.check(resultCode);
        }

    /**
     * Sets the value of a integer-valued event parameter.
     * 
     * @param iToken the parameter name
     * @param iKind the parameter type
     * @param iVal the parameter value
     * @throws ToolboxError if something goes wrong.
     */
    public final void setParameterInt(int iToken, int iKind, int iVal)
        {
        // The int is written as exactly 4 bytes, and failures are thrown rather than returned.
        TB.check(setParameter(iToken, iKind, 4, TB.intToArray(iVal)));
        }

    /**
     * Sets the value of a boolean-valued event parameter.
     * <p>
     * Will directly call {@link #setParameterInt(int, int, int)} with a
     * ParTypeCode of typeBoolean.
     * 
     * @param iToken the parameter name
     * @param iVal the parameter value
     * @throws ToolboxError if something goes wrong.
     */
    public final void setParameterBoolean(int iToken, boolean iVal)
        {
        // The boolean is stored as an int, 1 or 0, under the bool type code.
        this.setParameterInt(iToken, 1651470188 /* 'bool' */, iVal ? 1 : 0);
        }

    /**
     * Sets the value of a short-valued event parameter.
     * 
     * @param iToken the parameter name
     * @param iKind the parameter type
     * @param iVal the parameter value
     * @throws ToolboxError if something goes wrong.
     */
    public final void setParameterShort(int iToken, int iKind, short iVal)
        {
        // The short is written as exactly 2 bytes.
        TB.check(setParameter(iToken, iKind, 2, TB.shortToArray(iVal)));
        }

    /**
     * Set the value of a byte-valued event parameter.
     * 
     * @param iToken the parameter name
     * @param iKind the parameter type
     * @param iVal the parameter value
     * @throws ToolboxError if something goes wrong.
     */
    public final void setParameterByte(int iToken, int iKind, byte iVal)
        {
        byte[] buf = new byte[1];
        buf[0] = iVal;
        // This goes through the throwing overload, so the size is the one-byte buffer and errors
        // raise.
        this.setParameter(iToken, iKind, buf);
        }

    /**
     * Sets the Point (or QDPoint..) parameter of this event record.
     * 
     * @param ParName parameter name
     * @param ParTypeCode parameter type code
     * @param iPt The point to set, expressed in terms of our Point type.
     */
    public final void setParameterPoint(int ParName, int ParTypeCode,
        com.apple.buckyball.util.Point iPt)
        {
        PointStruct ToolboxRecordBuffer = new PointStruct();
        // The casts keep only the low 16 bits. An x of 70000 is stored as 4464.
        ToolboxRecordBuffer.setH((short) iPt.x);
        ToolboxRecordBuffer.setV((short) iPt.y);
        this.setParameter(ParName, ParTypeCode, ToolboxRecordBuffer.getArray());
        }

    /**
     * Sets the Point parameter of this event record. Assumes typeQDPoint.
     * 
     * @param ParName parameter name
     * @param iPt The point to set, expressed in terms of our Point type.
     */
    public final void setParameterPoint(int ParName,
        com.apple.buckyball.util.Point iPt)
        {
        setParameterPoint(ParName, CarbonEventConstants.typeQDPoint, iPt);
        }

    /**
     * Set a string parameter in an Event.
     * 
     * @param ParName parameter token
     * @param ParTypeCode type of parm. Probably typeUnicodeText.
     * @param ToolboxRecordBuffer the string
     */
    public final void setParameterUnicode(int ParName, int ParTypeCode,
        char[] ToolboxRecordBuffer)
        {
        try
            {
            CarbonLock.acquire();
            final int resultCode = CarbonEventFunctions.SetEventParameter(
                getRef(), ParName, ParTypeCode, ToolboxRecordBuffer.length * 2,
                ToolboxRecordBuffer);
            TB.check(resultCode);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Callback helper for {@link #callNextHandler()} and the {@code sendTo*}
     * family.
     */
    private static boolean checkHandlerResult(final int handlerResult)
        {
        // Here "not handled" is an ordinary outcome and maps to false. Every other non-zero result
        // is thrown by TB.check, and noErr maps to true.
        if (handlerResult == -9874 /* eventNotHandledErr */)
            {
            // No handler could deal with this, return 'false' indicating that
            // nothing happened. Note that noErr would indicate that things
            // happened as expected.
            return false;
            }
        else
            {
            TB.check(handlerResult);
            return true;
            }
        }

    /**
     * Calls {@code CallNextEventHandler} for this event.
     * 
     * @return true if any handler handled the event, else false.
     */
    public boolean callNextHandler()
        {
        try
            {
            CarbonLock.acquire();
            // getCallRef throws when this event is not being handled, so calling on to the next
            // handler is only possible inside a handler callback.
            final int result = CarbonEventFunctions
                .CallNextEventHandler(getCallRef(), getRef());
            return checkHandlerResult(result);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Call {@code SendEventToEventTarget} with the user focus event target as
     * the target. See {@link #sendTo(EventSource)} for the return value.
     */
    public boolean sendToUserFocus()
        {
        try
            {
            CarbonLock.acquire();
            // The focus target is looked up under the same lock hold as the send, so the two calls
            // are not separated by another Toolbox call from this class.
            final int eventTarget = CarbonEventFunctions
                .GetUserFocusEventTarget();
            final int result = CarbonEventFunctions
                .SendEventToEventTarget(getRef(), eventTarget);
            return checkHandlerResult(result);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Call {@code SendEventToEventTarget} with the application event target as
     * the target. See {@link #sendTo(EventSource)} for the return value.
     */
    public boolean sendToApplication()
        {
        try
            {
            CarbonLock.acquire();
            final int eventTarget = CarbonEventFunctions
                .GetApplicationEventTarget();
            final int result = CarbonEventFunctions
                .SendEventToEventTarget(getRef(), eventTarget);
            return checkHandlerResult(result);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Use SendEventToEventTarget() to send this event to the parameter.
     * <p>
     * The return value:
     * <ol>
     * <li>False: eventNotHandledErr was returned.
     * <li>True: someone handled the event.
     * </ol>
     * Any other error is thrown by {@link TB#check(int)}.
     */
    public boolean sendTo(EventSource tgt)
        {
        try
            {
            CarbonLock.acquire();
            // tgt must be non-null. Its target ref is obtained while the lock is held.
            final int result = CarbonEventFunctions.SendEventToEventTarget(
                getRef(), tgt.getEventTargetRef());
            return checkHandlerResult(result);
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Send using the PostEventToQueue() with priority
     * kEventPriorityStandard
     */
    public void post()
        {
        try
            {
            CarbonLock.acquire();
            // The event goes to the main queue at standard priority, and a failed post is thrown.
            TB.check(CarbonEventFunctions.PostEventToQueue(
                CarbonEventFunctions.GetMainEventQueue(), getRef(),
                (short) 1 /* kEventPriorityStandard */));
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /** Summary info. */
    public String toString()
        {
        try
            {
            CarbonLock.acquire();
            // Disposal is tested first because getEventClass and getKind go through getRef, which
            // would throw on a disposed event.
            if (fRef == 0)
                return this.getClass().getName() + " [DISPOSED!]";
            Token eClass = getEventClass();
            int eKind = getKind();
            // fRef is used directly because it was just checked to be non-zero.
            int refCount = CarbonEventFunctions.GetEventRetainCount(fRef);
            return this.getClass().getName() + " [class=" + eClass + "; kind="
                + eKind + "; refcount=" + refCount + "]";
            }
        finally
            {
            CarbonLock.release();
            }
        }

    /**
     * Marks that handling of this event is finished; set by
     * {@link #dispose()}.
     */
    public boolean fDoneHandling = false;

    }
