/*
 * Stand-in for java.awt.image.MacGWorldDataBuffer, the VM's own data buffer that JDK 17 lacks: the
 * pixels of a 32-bit QuickDraw GWorld, one int element per pixel, rows getScanlineStride() bytes
 * apart.
 */
package java.awt.image;

import java.awt.GraphicsConfiguration;
import java.lang.ref.Cleaner;
import java.lang.reflect.InvocationTargetException;

public class MacGWorldDataBuffer extends DataBuffer {
    private static final String kOffscreen = "com.apple.mrj.macos.generated.QDOffscreenFunctions";
    private static final String kGraphics = "com.apple.mrj.internal.awt.graphics.CGSGraphics";
    private static final String kAccessor = "com.apple.mrj.internal.jdirect.Accessor";
    private static final String kCarbonLock = "com.apple.mrj.macos.carbon.CarbonLock";
    private static final Class<?>[] kInt = { int.class };
    private static final Cleaner sCleaner = Cleaner.create();

    private final int fGWorld;
    private final int fBaseAddr;
    private final int fRowBytes;
    private final int fWidth;
    private final int fHeight;
    GraphicsConfiguration fConfiguration;   // the image's, for MacDirectColorModel.GetImageConfiguration

    MacGWorldDataBuffer(int width, int height) {
        this(width, height, newGWorld(width, height));
    }

    private MacGWorldDataBuffer(int width, int height, int[] gworld) {
        super(TYPE_INT, gworld[2] / 4 * height);
        fGWorld = gworld[0];
        fBaseAddr = gworld[1];
        fRowBytes = gworld[2];
        fWidth = width;
        fHeight = height;
        int g = gworld[0];
        sCleaner.register(this, () -> toolbox(kOffscreen, "DisposeGWorld", kInt, g));
    }

    /**
     * {GWorld, pixel base address, row bytes}; the pixels stay locked for the buffer's life, so the
     * base address holds.
     */
    private static int[] newGWorld(int width, int height) {
        int[] gworld = new int[1];
        // top, left, bottom, right as big-endian shorts
        byte[] bounds = { 0, 0, 0, 0, (byte) (height >> 8), (byte) height, (byte) (width >> 8), (byte) width };
        short err = (Short) toolbox(kOffscreen, "NewGWorld",
                new Class<?>[] { int[].class, short.class, byte[].class, int.class, int.class, int.class },
                gworld, (short) 32, bounds, 0, 0, 0);
        if (err != 0)
            throw new OutOfMemoryError("NewGWorld failed: " + err);
        int pm = (Integer) toolbox(kOffscreen, "GetGWorldPixMap", kInt, gworld[0]);
        toolbox(kOffscreen, "LockPixels", kInt, pm);
        return new int[] { gworld[0], (Integer) toolbox(kOffscreen, "GetPixBaseAddr", kInt, pm),
                (Integer) toolbox(kOffscreen, "GetPixRowBytes", kInt, pm) };
    }

    /**
     * Row length in bytes.
     */
    public int getScanlineStride() {
        return fRowBytes;
    }

    public int getPixelBaseAddr() {
        return fBaseAddr;
    }

    /**
     * The GWorld, which is its own port.
     */
    public int getPort() {
        return fGWorld;
    }

    /**
     * A new Quartz dictionary for drawing into the GWorld; the caller disposes of it.
     */
    public int getDictionary() {
        return (Integer) toolbox(kGraphics, "AWT2QuartzGetDictionaryForPort",
                new Class<?>[] { int.class, int.class, int.class, int.class, int.class }, fGWorld, 0, 0, fWidth, fHeight);
    }

    /**
     * A new Quartz dictionary for drawing the GWorld's pixels as an image; the caller disposes of it.
     */
    public int getImageDictionary() {
        return (Integer) toolbox(kGraphics, "getNewDictionaryFromBitMap",
                new Class<?>[] { int.class, short.class, short.class, short.class, short.class, short.class },
                fGWorld, (short) 0, (short) 0, (short) fWidth, (short) fHeight, (short) 32);
    }

    public int getElem(int bank, int i) {
        return (Integer) call(kAccessor, "getIntFromPointer", new Class<?>[] { int.class, int.class }, fBaseAddr, i * 4);
    }

    public void setElem(int bank, int i, int val) {
        call(kAccessor, "setIntInPointer", new Class<?>[] { int.class, int.class, int.class }, fBaseAddr, i * 4, val);
    }

    /**
     * A toolbox call, under CarbonLock.
     */
    private static Object toolbox(String className, String name, Class<?>[] types, Object... args) {
        call(kCarbonLock, "acquire", new Class<?>[0]);
        try {
            return call(className, name, types, args);
        } finally {
            call(kCarbonLock, "release", new Class<?>[0]);
        }
    }

    /**
     * Calls a static method (or, for a null name, a constructor) of a class of the toolkit. This
     * class loads with the JDK, whose loader does not see the class path, so the class is looked
     * up through the application class loader.
     */
    static Object call(String className, String name, Class<?>[] types, Object... args) {
        try {
            Class<?> c = Class.forName(className, true, ClassLoader.getSystemClassLoader());
            return name == null ? c.getConstructor(types).newInstance(args) : c.getMethod(name, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            if (t instanceof Error)
                throw (Error) t;
            throw new IllegalStateException(t);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
