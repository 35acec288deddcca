/*
 * Keeps a java.awt.geom.Area clip alongside a flat int array of rectangles, four ints each as x,
 * y, width, height, so callers can hand plain rectangles to native region code. Entry 0 is the
 * base rectangle and later entries are subtracted rectangles. The constructors, subtract,
 * intersect and translate update both the Area and the array. fBaseRectangle mirrors entry 0 and
 * is rebuilt by updateBaseRectangle after entry 0 changes.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

public class AreaWithRectangleList extends Area {
    Rectangle fBaseRectangle = null;   //base rectangle we build clipping areas off of
    int fAllocatedLength = 0; //Number of rectangles allocated in fCoordinates
    /**
     * Sized for 100 rectangles, but fAllocatedLength starts at 0, so the first checkForExpand call
     * replaces it with a 50-rectangle array.
     */
    int[] fCoordinates = new int[100 * 4]; //Where our clip data is held
    int fCoordinatesListLength = 0;  //Number of rectangles in fCoordinates
    int fQDRegion = -1;  //Java Quickdraw region built for this clip
    int fCGRegion = -1;
    
    public AreaWithRectangleList() {
        super();
    }
    
    public AreaWithRectangleList(Rectangle r) {
        this(r.x, r.y, r.width, r.height);
    }
    
    /**
     * Copies the whole array, unused capacity included, and makes a new base Rectangle so later
     * edits to one object don't alter the other; the region handles keep their -1 defaults.
     */
    public AreaWithRectangleList(AreaWithRectangleList dupAreaWithRect){
        super(dupAreaWithRect);
        this.fCoordinates = new int[dupAreaWithRect.fCoordinates.length];
        this.fCoordinatesListLength = dupAreaWithRect.fCoordinatesListLength;
        this.fAllocatedLength = dupAreaWithRect.fAllocatedLength;
        this.fBaseRectangle = new Rectangle(dupAreaWithRect.fBaseRectangle);
        System.arraycopy(dupAreaWithRect.fCoordinates, 0, this.fCoordinates, 0, this.fCoordinates.length);
    }
    
    /**
     * Records the rectangle as entry 0, giving a one-entry list whose base equals the Area.
     */
    public AreaWithRectangleList(int x, int y, int w, int h) {
        super(new Area(new Rectangle(x, y, w, h)));
        checkForExpand();
        fCoordinates[fCoordinatesListLength * 4] = x;
        fCoordinates[1+fCoordinatesListLength * 4] = y;
        fCoordinates[2+fCoordinatesListLength * 4] = w;
        fCoordinates[3+fCoordinatesListLength * 4] = h;
        
        fCoordinatesListLength++;
        updateBaseRectangle();
    }
    
    public Object clone() {
        return new AreaWithRectangleList(this);
    }
    
    public Rectangle getBaseRectangle() {
        return fBaseRectangle;
    }
    
    //Have the clip rectangles changed since setting the base rectangle?
    //If r == null, assume that the clip is not a valid clip.
    public boolean isSimpleBoundsClip(Shape r) {
        boolean isSimpleBoundsClip;
        if (r != null){
            // With only entry 0 nothing has been subtracted, so the clip is its base rectangle;
            // otherwise it is simple when the shape's bounds miss every subtracted rectangle.
            if (this.fCoordinatesListLength == 1)
                isSimpleBoundsClip = true;
            else {
                Rectangle tempRect = null;
                tempRect = (r instanceof Rectangle) ? (Rectangle)r : r.getBounds();
                isSimpleBoundsClip = ! getRectangleIntersectsClipRects(tempRect);
            }
            return isSimpleBoundsClip;
        }
        else
            return false;
    }
    
    //Returns true if this rectangle intersects with any clip rectangles.
    //rTest is the rectangle to check for intersection.
    boolean getRectangleIntersectsClipRects(Rectangle rTest) {
        boolean intersects = false;
        
        int rectCount = fCoordinatesListLength;
        
        //loop from 1 because zero is reserved
        for (int i = 1; i < rectCount; i++){
            
            // Rectangle.intersects is false for empty rectangles, so zero-width or zero-height
            // entries never count.
            if (rTest.intersects(
                    fCoordinates[(i * 4)],
                    fCoordinates[1 + (i * 4)],
                    fCoordinates[2 + (i * 4)],
                    fCoordinates[3 + (i * 4)])) {
                intersects = true;
                break;
            }
        }
        
        return intersects;
    }
    
    public void setBaseRectangle(Rectangle r) {
        // Overwrites entry 0 only; subtracted entries stay as they are.
        fCoordinates[0] = r.x;
        fCoordinates[1] = r.y;
        fCoordinates[2] = r.width;
        fCoordinates[3] = r.height;
        updateBaseRectangle();
    }
    
    public void updateBaseRectangle() {
        fBaseRectangle = new Rectangle(fCoordinates[0], fCoordinates[1], fCoordinates[2], fCoordinates[3]);
    }
    
    public void intersect(AreaWithRectangleList otherList) {
        super.intersect(otherList);
        
        // The base becomes the overlap of both bases, e.g. (0,0,100,100) and (50,50,100,100) give
        // (50,50,50,50); the other list's subtractions are then replayed against that new base.
        setBaseRectangle(getBaseRectangle().intersection(otherList.getBaseRectangle()));
        addSubtractionList(otherList);
    }
    
    public void addSubtractionList(AreaWithRectangleList otherList){
       int rectCount = otherList.fCoordinatesListLength;
        
        //loop from 1 because zero is reserved
        for (int i = 1; i < rectCount; i++){
            
            // Changes only the array, since super.intersect already shaped the Area.
            internalSubtract(
                    otherList.fCoordinates[(i * 4) + 0],
                    otherList.fCoordinates[(i * 4) + 1],
                    otherList.fCoordinates[(i * 4) + 2],
                    otherList.fCoordinates[(i * 4) + 3]);
        }
    }
    
    public void translate(int tx, int ty) {
        //the translation of the area first
        //the translate to the rectangles second.
        super.transform(AffineTransform.getTranslateInstance(tx, ty));
        
        int rectCount = fCoordinatesListLength;
        
        // Starts at 0 so the base rectangle moves too; widths and heights stay unchanged.
        for (int i = 0; i < rectCount; i++){
            fCoordinates[i * 4] += tx;
            fCoordinates[1 + (i * 4)] += ty;
        }
        
        updateBaseRectangle();
    }
    
    public void subtract(Rectangle r) {
        subtract(r.x, r.y, r.width, r.height);
    }

    public void subtract(int x, int y, int w, int h) {
        super.subtract(new Area(new Rectangle(x, y, w, h)));

        internalSubtract(x, y, w, h);
    }
    
    public void internalSubtract(int x, int y, int w, int h) {
        // A rectangle missing the base is not recorded, though subtract has already removed it
        // from the Area.
        if (getBaseRectangle().intersects(new Rectangle(x, y, w, h))) {
            // Base (0,0,100,50) minus (0,0,100,10) becomes (0,10,100,40) rather than a new entry;
            // setting y to h equals y+h because y was 0.
            if ((x == 0) && (y == 0) && (fBaseRectangle.x == 0) && (fBaseRectangle.y == 0)
                    && (w == fBaseRectangle.width)) {
                //top left and full width
                fCoordinates[1] = h;
                fBaseRectangle.y = h;
                
                fCoordinates[3] -= h;
                fBaseRectangle.height -= h;
            } else {
                checkForExpand();
                
                fCoordinates[fCoordinatesListLength * 4] = x;
                fCoordinates[1 + fCoordinatesListLength * 4] = y;
                fCoordinates[2 + fCoordinatesListLength * 4] = w;
                fCoordinates[3 + fCoordinatesListLength * 4] = h;
                
                fCoordinatesListLength++;
            }
        }
    }
    
    public void checkForExpand(){
        checkForExpand(fCoordinatesListLength);
    }
    
    public void checkForExpand(int currentEntries){
        // Grows when the list would fill all but one slot: capacity becomes currentEntries + 50
        // and the old rectangles are copied, so from 50 slots, reaching 49 entries gives 99.
        if (currentEntries >= fAllocatedLength - 1){
            //expand the arrays
            int newAllocatedLength = (currentEntries + 50);
            int[] newCoordinates = new int[newAllocatedLength * 4];
            System.arraycopy(fCoordinates, 0, newCoordinates, 0, fAllocatedLength * 4);
            
            fCoordinates = newCoordinates;
            
            fAllocatedLength = newAllocatedLength;
        }
    }
    
    public int getRectanglesListLength(){
        return fCoordinatesListLength;
    }
    
    /**
     * Returns the backing array itself; only the first getRectanglesListLength() * 4 ints are
     * valid, and an expansion replaces the array.
     */
    public int[] getClipRectangles(){
        return fCoordinates;
    }
    
    /**
     * Region handles are only stored here; this class never creates or frees them, and -1 remains
     * until a caller sets one.
     */
    public void setCGRegion(int cgRgn){
        fCGRegion = cgRgn;
    }
    
    public int getCGRegion(){
        return fCGRegion;
    }
    
    public void setQDRegion(int qdRgn){
        fQDRegion = qdRgn;
    }
    
    public int getQDRegion(){
        return fQDRegion;
    }

    public boolean isEmpty() {
        // A base shrunk to zero width or height, as by a full-height top strip subtraction, reads
        // empty whatever the Area reports.
        return (fBaseRectangle.height == 0) || (fBaseRectangle.width == 0) || super.isEmpty();
    }
    
    public String toString() {
        String str = "";
        str += "\n  --AreaWithRectangleList--";
        str += "\n      java area says empty: " + super.isEmpty();
        str += "\n  -------------------------";
        str += "\n      bounds        : " + super.getBounds();
        str += "\n      baseRect      : " + getBaseRectangle();
        str += "\n      subtractions  : ";
        // The base appears on its own line, so the loop lists entries from index 1.
        int rectCount = fCoordinatesListLength;
        //loop from 1 because zero is reserved
        for (int i = 1; i < rectCount; i++){
            str += "\n        " + new Rectangle(
                    fCoordinates[(i * 4)],
                    fCoordinates[1 + (i * 4)],
                    fCoordinates[2 + (i * 4)],
                    fCoordinates[3 + (i * 4)]);
        }
        str += "\n  -------------------------";
        
        return str;
    }


}
