/*
 * Writes a text file by passing a writer on the output file to a TextWriter such as a PList or
 * MRJAppProperties. The base class first makes sure the output's parent directory exists.
 */
package com.apple.mrj.tools.appbuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A TextFileGenerator is a FileGenerator that can utilize any 
 * object implementing the TextWriter interface to generate a text 
 * file.
 *
 */

public class TextFileGenerator extends FileGenerator {
    /**
     * This must be set, by a constructor or setTextWriter, before generateFile is called.
     */
    TextWriter writer;

    public TextFileGenerator() {
        super();
    }
    
    public TextFileGenerator(String fileName) {
        super(fileName);
    }
    
    public TextFileGenerator(File file) {
        super(file);
    }
    
    public TextFileGenerator(String fileName, TextWriter textWriter) {
        super(fileName);
        setTextWriter(textWriter);
    }
    
    public TextFileGenerator(File file, TextWriter textWriter) {
        super(file);
        setTextWriter(textWriter);
    }
    
    public void setTextWriter(TextWriter writer) {
        this.writer = writer;
    }

    public TextWriter getTextWriter() {
        return writer;
    }
    
    public void generateFile() throws IOException {
        super.generateFile();
        OutputStreamWriter fos = new FileWriter(outputFile);
        writer.writeText(fos);
        // Closing the writer flushes the buffered characters to the file.
        fos.close();
    }
    
}
