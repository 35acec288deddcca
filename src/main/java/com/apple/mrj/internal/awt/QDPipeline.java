/*
 * QDPipeline keeps a per-instance int buffer (fData, 100 ints to start) and a Vector of objects
 * for drawing commands named by the opcode constants. Each instance, synchronous or async, is
 * added to the shared static list sPipelines when built and removed by dispose. With async true,
 * the constructor starts a daemon thread that runs this object. The push methods, dispose and the
 * wait in runOLD all synchronize on the same instance monitor. dispose unregisters the instance,
 * interrupts the thread, calls clear and drops both buffers.
 */
package com.apple.mrj.internal.awt;

import java.util.Vector;

/** QuickDraw command queue
 */
public final class QDPipeline implements Runnable {

    private static final boolean DEBUG       = false;
    private static final boolean DEBUG_PUSH  = false;
    private static final boolean DEBUG_COUNT = false;

    /** opcodes */
    public static final int kUseState            = 0;
    public static final int kSetColor            = 1;
    public static final int kSetTransferMode     = 2;
    public static final int kSetClip             = 3;
    public static final int kSetFont             = 4;
    public static final int kDrawLine            = 5;
    public static final int kFillRect            = 6;
    public static final int kDrawRect            = 7;
    public static final int kClearRect           = 8;
    public static final int kFillRoundRect       = 9;
    public static final int kDrawRoundRect       = 10;
    public static final int kFillOval            = 11;
    public static final int kDrawOval            = 12;
    public static final int kFillArc             = 13;
    public static final int kDrawArc             = 14;
    public static final int kDrawImage           = 15;
    public static final int kStretchImage        = 16;
    public static final int kDrawChars           = 17;
    public static final int kDrawBytes           = 18;
    public static final int kDrawPolygon         = 19;
    public static final int kDrawPolyline        = 20;
    public static final int kFillPolygon         = 21;

    /** the first drawing command */
    private static final int kMinDrawingOpcode = kDrawLine;

    /**
     * Indexed by opcode value, so entry i must name the opcode equal to i: kFillRect is 6, and
     * kOpName[6] is "fillRect". A new opcode needs its name added at the matching index.
     */
    private static String[] kOpName = { "useState", "setColor", "setMode", "setClip", "setFont", "drawLine", "fillRect", "drawRect", "clearRect", "fillRoundRect", "drawRoundRect", "fillOval", "drawOval", "fillArc", "drawArc", "drawImage", "stretchImage", "drawChars", "drawBytes", "drawPolygon", "drawPolyline", "fillPolygon" };

    /**
     * Builds a synchronous pipeline, which has no flusher thread.
     */
    public QDPipeline() {
        this(false);
    }

    public QDPipeline(boolean async) {
        fData = new int[ kDefaultDataSize ];

        if (async) {
            // The thread runs in the group returned by VToolkit.getMainThreadGroup() and gets this
            // object as its Runnable.
            fFlusher = new Thread(VToolkit.getMainThreadGroup(), this, "QDPipeline");
            fFlusher.setPriority(Thread.NORM_PRIORITY);
            // setDaemon must come before start, or Thread throws IllegalThreadStateException. As a
            // daemon, the thread does not keep the VM alive.
            fFlusher.setDaemon(true);
            fFlusher.start();
        }

        // Vector's methods are synchronized, so pipelines built on different threads can register
        // at once.
        sPipelines.addElement(this);
    }

    public synchronized void dispose() {
        sPipelines.removeElement(this);

        if (fFlusher != null) {
            // A thread blocked in wait(), as in runOLD, gets InterruptedException and leaves its
            // loop.
            fFlusher.interrupt();
            fFlusher = null;
        }

        // clear runs while fData and fObjects still refer to their storage.
        clear();

        fData = null;
        fObjects = null;
    }

    public int getGeneration() {
        return fGeneration;
    }

    public static void flushAll() {}

    public void flush() {}

    int flushAndSetup(PortState port, int opcode) {
        return 0;
    }

    public void clear() {}

    private void _clear() {}

    public void run() {}

    public void runOLD() {
        while (true) {
            try {
                synchronized (this) {
                    // wait releases the monitor until a notify or an interrupt arrives. flush is
                    // then called after the synchronized block, so the monitor is not held during
                    // it.
                    wait();
                }
                flush();
            } catch (ThreadDeath death) {
                throw death;
            } catch (InterruptedException ignore) {
                break; // clean shutdown request
            } catch (Throwable t) {
                System.err.println("***Error flushing QDPipeline:");
                t.printStackTrace(System.err);
            }
        }
    }

//---------------------------------------------------
// push it

    public synchronized void push(PortState port, int opcode, int param1) {}

    public synchronized void push(PortState port, int opcode, int param1, int param2) {}

    public synchronized void push(PortState port, int opcode, int param1, int param2, int param3) {}

    public synchronized void push(PortState port, int opcode, int param1, int param2, int param3, int param4) {}

    public synchronized void push(PortState port, int opcode, int param1, int param2, int param3, int param4, int param5) {}

    public synchronized void push(PortState port, int opcode, int param1, int param2, int param3, int param4, int param5, int param6) {}

    public synchronized void push(PortState port, int opcode, int param1, int param2, int param3, int param4, int param5, int param6, int param7, int param8, int param9, int param10) {}

    public synchronized boolean push(PortState port, int opcode, int param1, int param2, char[] text, int offset, int length) {
        return true;
    }

    public synchronized boolean push(PortState port, int opcode, int param1, int param2, byte[] text, int offset, int length) {
        return true;
    }

    public synchronized boolean push(PortState port, int opcode, int param1, int param2, int[] xcoords, int[] ycoords, int npoints) {
        return true;
    }

    public synchronized void pushObject(Object o) {}

//---------------------------------------------------

    public void registerForDisposal(PortState port) {}

    private int setup(PortState port, int opcode) {
        return 0;
    }

    private Vector fObjects = new Vector();
    private PortState fCurState;
    private int fGeneration;
    private Vector fToDispose = new Vector();
    private Thread fFlusher;
    private long fLastFlush;
    /**
     * Holds each constructed pipeline until its dispose runs.
     */
    static Vector sPipelines = new Vector();

//---------------------------------------------------
// counts

    private static final int  kDefaultDataSize = 100;
    private static final int  kMaxDataSize     = 4000;
    private int[] fData;
    private int fPos;

    private static int sInstCount;

    /**
     * Static synchronized, so concurrent updates to the shared count are not lost. Adds delta to
     * sInstCount and prints the total. It then records the time, the new count and the running
     * peak: from 3 with delta 1, it prints 4 and raises sMaxCount to at least 4.
     */
    private static synchronized void instCount(int delta) {
        sInstCount += delta;

        long curTime = System.currentTimeMillis();
        System.out.println("QDPipeline: now " + sInstCount + " instances");
        sLastTime = curTime;

        sLastCount = sInstCount;
        sMaxCount = Math.max(sMaxCount, sInstCount);
    }

    /**
     * These fields are written only by instCount.
     */
    private static int sLastCount;
    private static int sMaxCount;
    private static long sLastTime;
}
