/*
 * A toolkit image built from an ImageProducer, which refuses drawing: getGraphics always throws.
 * makeImageRep builds a fresh ImageRepresentation for this image, and toString appends the
 * producer.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Graphics;
import java.awt.image.ImageProducer;

import sun.awt.image.ImageRepresentation;
import sun.awt.image.ToolkitImage;

/**
 * an image we would like to know about.
 */
public class VImage extends ToolkitImage {
    public VImage(ImageProducer producer) {
        super(producer);
    }
    
    public Graphics getGraphics() {
        throw(new IllegalAccessError("getGraphics() only valid for images created with createImage(w, h)"));
    }
    
    
    
    public ImageRepresentation makeImageRep() {
        return new ImageRepresentation(this, null, false);
    }
    
    public ImageRepresentation getImageRep() {
        return super.getImageRep();
    }
    public String toString() {
        return super.toString() + " source = " + getSource();
    }
}
