/*
 * Copies an input file to the output file in chunks of bufferSize bytes, after the base class has
 * made sure the output's parent directory exists. When permissionBitsHack is set, it then sets the
 * copy's mode to 0555 by calling chmod through a JDirect binding to the System framework.
 * JavaAppPackageGenerator uses it to place the launcher stub as an executable.
 */
package com.apple.mrj.tools.appbuilder;

import com.apple.mrj.jdirect.Linker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A simple file copier that can optionally use JDirect
 * to set executable permission bits on the copy.
 *
 */
public class FileCopier extends FileGenerator {
    /**
     * chmod is a native method bound through JDirect. It takes the path as a NUL-terminated byte
     * array and an octal mode.
     */
    public static class JDirectFunctions extends Linker implements com.apple.mrj.macos.frameworks.System {
        static Object linkage = new JDirectFunctions();
        
        public static native int chmod(byte []path, int mode);
    }
    
    /**
     * The path is encoded in the platform's default charset and gets one trailing zero byte, so
     * "ab" becomes the three bytes 'a', 'b', 0.
     */
    private static byte[] cstring(String str) {
        byte [] bytes = str.getBytes();
        byte [] nullTerm = new byte[bytes.length + 1];    // zero filled
        System.arraycopy(bytes, 0, nullTerm, 0, bytes.length);
        nullTerm[bytes.length] = 0;
        return nullTerm;
    }
    
    /**
     * Mode 0555 gives read and execute to owner, group and others, with no write. The chmod result
     * is returned, but generateFile ignores it.
     */
    private int setPermissionBits(File file) {
        // 555 OCT (std unix permissions for exec file)
        return JDirectFunctions.chmod(cstring(file.getAbsolutePath()), 0555);
    }
    

    public static final int BUFFER_SIZE_DEFAULT = 65536;
    public static final int BUFFER_SIZE_MINIMUM = 1024;
    public static final int BUFFER_SIZE_MAXIMUM = 16777216;

    protected File inputFile;
    /**
     * This field is package-private, so assigning it directly skips the clamping done in
     * setBufferSize.
     */
    int bufferSize = BUFFER_SIZE_DEFAULT;
    
    public FileCopier() {
    }
    
    public FileCopier(String inputFilePath, String outputFilePath) {
        super(outputFilePath);
        setInputFile(inputFilePath);
    }
    
    public FileCopier(File inputFile, File outputFile) {
        super(outputFile);
        setInputFile(inputFile);
    }

    protected boolean permissionBitsHack = false;
    
    public void setPermissionBitsHack(boolean hack) {
        permissionBitsHack = hack;
    }
    
    public boolean getPermissionBitsHack() {
        return permissionBitsHack;
    }
   
    public void generateFile() throws IOException {
        super.generateFile();
        
        FileInputStream fin = new FileInputStream(inputFile);
        FileOutputStream fout = new FileOutputStream(outputFile);
        
        int byteCount = (int)(inputFile.length());
        byte [] barr = new byte[bufferSize];
            
        int totalCount = 0;
        int readCount = 0;
        
        try {
            // read returns -1 only at end of stream. Each chunk is written with the count actually
            // read, so the last partial chunk is not padded.
            while ((readCount = fin.read(barr)) != -1) {
                fout.write(barr, 0, readCount);
            }
        } catch (IOException e) {
            // Remove the partial copy before rethrowing.
            // Note that the parent directory exists at this point. 
            fin.close();
            fout.close();
            // The partial copy is deleted so that a failed copy leaves no truncated file behind.
            outputFile.delete();
            throw e;
        }
        fin.close();
        fout.close();
        
        
        // This runs only after both streams are closed, so the mode is applied to the finished
        // file.
        if (permissionBitsHack) {
            setPermissionBits(outputFile);
        }
    }

    public void setInputFile(File inputFile) {
        this.inputFile = inputFile;
    }
    
    public void setInputFile(String filePath) {
        setInputFile(new File(filePath));
    }
    
    public File getInputFile() {
        return inputFile;
    }
    
    // Clamps the buffer size to the allowed range.
    public void setBufferSize(int bufferSize) {
        // For example, 100 becomes 1024 and 20000000 becomes 16777216.
        if (bufferSize < BUFFER_SIZE_MINIMUM)
            bufferSize = BUFFER_SIZE_MINIMUM;
        else if (bufferSize > BUFFER_SIZE_MAXIMUM)
            bufferSize = BUFFER_SIZE_MAXIMUM;
        this.bufferSize= bufferSize;
    }
    
    public void copy() throws IOException {
        generateFile();
    }
    
}
