package com.apple.mrj.tools.appbuilder;

/**
 * TextSerializable is a standard interface for serializing objects 
 * that have a standard, textual representation.
 *
 * @see TextReader
 * @see TextWriter
 */
public interface TextSerializable extends TextReader, TextWriter { }
