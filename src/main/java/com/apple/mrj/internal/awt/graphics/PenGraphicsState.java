/*
 * Mirrors a client graphics state into a StateSettablePen, pushing only the values whose seed
 * counters differ from the client's. syncTo is the entry point. It handles clip and transform
 * first, then paint and background, then hands composite, XOR or paint mode, stroke, rendering
 * hints and font to rareSyncTo. After each push this object's seed is bumped and copied back into
 * the client, so the next sync sees the two as equal. Clip and transform pushes switch the Pen to
 * device coordinates with setDeviceCTM first, and the clip-only paths restore the saved CTM
 * afterwards. The static transformShape helpers translate or transform shapes and keep rectangles
 * as rectangles where they can.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Most fields read here, such as the seeds, fTransform, fStroke, fMaxClip and fUserClip, are
 * inherited from GraphicsState, which ClientGraphicsState also uses, so the same field names are
 * compared on both sides.
 */
final class PenGraphicsState extends GraphicsState
{
   // A PenGraphicsState synchronizes with the primitive Pen implementation
   // class to make sure value state maintained in the Pen has the same syncable
   // value as set in the client GraphicsState.  Seeds are compared against the
   // client state and only changed values are pushed into the Pen.
    
    StateSettablePen fPen;
    
    // the following keep track of transform and clip
    boolean fTransformGeneric; // is master transform generic or lean and mean
        
    // stuff that can be calculated from the other stuff
    boolean fThemeBrushActive; // true when theme brush is foreground Paint
    /**
     * Set true by setCustomStroke and false by setBasicStroke and resetToSystemDefaults;
     * getStrokeIsBasic reports its negation.
     */
    boolean fCustomStroke; // when fCustomStroke == false, there is a basic stroke in place in the Pen
    
    /**
     * 0 means no composite or plain paint mode, 1 an AlphaComposite, 2 XOR mode and 3 any other
     * Composite; the getCompositeX methods test these values.
     */
    int fCompositeMode;
    /**
     * The value 2 is what turns the matching Pen setting on in setRenderingHints and
     * updateFontRenderingHints; any other value turns it off.
     */
    int fAntialiasHint;
    int fTextAntialiasHint;
    int fFractionalMetricsHint;
    
    public PenGraphicsState( Pen pen )
    {
        // The cast requires the Pen to implement StateSettablePen; any other Pen throws
        // ClassCastException here.
        fPen = (StateSettablePen)pen;
        fCustomStroke = false;
        fTransformGeneric = false;
    
        // create a Transform so we can call Graphics::getTransform()
        // and then call a method that can modify the fTransform.
    
        fTransform = new AffineTransform();
        fCompositeMode = 0;
        // Runs last so that its seed bumps make the first syncTo push state into the Pen.
        resetToSystemDefaults();        
    }

    /**
     * Bumping the clip and transform seeds makes a client that was in step with them before now
     * differ on both, so the next syncTo takes its combined setTransformAndClip path. The max clip
     * is only copied here; it reaches the Pen later through internalSetClip when no user clip is
     * set.
     */
    void resetForNewClient(ClientGraphicsState newClient)
    {
        fClipSeed++;
        fTransformSeed++;
     
        if( fMaxClipSeed != newClient.fMaxClipSeed )
            {
            fMaxClip = newClient.fMaxClip;
            fMaxClipSeed++;
            newClient.fMaxClipSeed = fMaxClipSeed;
            }
    }
    
    //__________________________________________________________________________
    
    void resetToSystemDefaults()
    {
        // Incremented seeds move away from whatever value a previously synced client holds;
        // stroke, hints and mode are set to 1 instead.
        fTransformSeed++;
        fClipSeed++;
        fCompositeSeed++;
        fStrokeSeed = 1;
        fFontSeed++;

        fHintsSeed = 1;
        fMaxClipSeed++;
        fPaintSeed++;
        
        fModeSeed = 1;

        fHints = null;

        fForeground = Color.black;
        fBackground = Color.white;
        
        // Paint state 0 is the case setPaint treats as a plain Color.
        fPaint = fForeground;
        fPaintState = 0;
        
        fCustomStroke = false;
        fTransformGeneric = false;
                        
        fLineWidth = 1f;
        fXOffset = 0;
        fYOffset = 0;

        fFont = null;
        fComposite = null;
		
        fUserClip = null;
        
 		// Antialiasing defaults to the on value 2, and the text and fractional-metrics hints copy
 		// it.
 		fAntialiasHint = 2;
	    fTextAntialiasHint = fAntialiasHint;
	    fFractionalMetricsHint = fAntialiasHint;
   
    }
    

//------
//Synchronize Carbon Pen graphics state with incoming Java2D value state.
//------
     
    public final void syncTo(ClientGraphicsState newClient, boolean sync)
    {
        // When both seeds differ, one setTransformAndClip call does the work, pushing the clip
        // before the transform; otherwise each is handled on its own below.
        if( (fClipSeed != newClient.fClipSeed) && (fTransformSeed != newClient.fTransformSeed) )
            {
            setTransformAndClip( newClient );
            fClipSeed++;
            fTransformSeed++;
            newClient.fClipSeed = fClipSeed;
            newClient.fTransformSeed = fTransformSeed;
            // fInitClip is handed to the Pen as initClip; clearing it after a push makes later
            // clip pushes pass false unless the client sets it again.
            newClient.fInitClip = false;    
		    }
        else
            {
            if( fClipSeed != newClient.fClipSeed )
			    { 
		        setClip( newClient );
                fClipSeed++;
                newClient.fClipSeed = fClipSeed;
                newClient.fInitClip = false;	
                }
                
		    if( fTransformSeed != newClient.fTransformSeed )
                {
                fTransformSeed++;
                setTransform( newClient );
                newClient.fTransformSeed = fTransformSeed;
                }
            }
 
 		// setPaint may also push the color into the Pen through setColor, so the seeds are matched
 		// only after it returns.
 		if(fPaintSeed != newClient.fPaintSeed)
		    {
	        setPaint(newClient);
            fPaintSeed++;  // assume Paint is being changed anyway in Pen
		    newClient.fPaintSeed = fPaintSeed; // in Pen must match
		    }
        
        // setBackground only records the color; nothing reaches the Pen, yet the seed is still
        // matched.
        if( fBackgroundSeed != newClient.fBackgroundSeed )
			{
			setBackground(newClient.fBackground);
            fBackgroundSeed++;
			newClient.fBackgroundSeed = fBackgroundSeed;
			}

        // do these rarely changing state settings all at once
        if(    sync == true 
            || ( fCompositeSeed != newClient.fCompositeSeed )
            || ( fModeSeed != newClient.fModeSeed )
            || ( fStrokeSeed != newClient.fStrokeSeed )
            || ( fHintsSeed != newClient.fHintsSeed)   )
            {
            // The font seed is not in this test; rareSyncTo checks it only when sync is true or
            // the hints changed.
            rareSyncTo( newClient, sync );
            }
     }

    //__________________________________________________________________________
    
    final void rareSyncTo(ClientGraphicsState newClient, boolean sync)
    {
        	if ( fCompositeSeed != newClient.fCompositeSeed)
            {	
            // If both the client's and the current composite are AlphaComposite.SrcOver, the Pen
            // is not called and our seed is not bumped. The client seed is still set to ours, so
            // the two count as synced.
            if(  (newClient.fComposite != AlphaComposite.SrcOver)
                  || (fComposite != AlphaComposite.SrcOver) ) // don't mess if previous set to base
                {
                setComposite(newClient.fComposite);
                fCompositeSeed++; // update our seed first
                }
            newClient.fCompositeSeed = fCompositeSeed;
            }
            
        if( fModeSeed != newClient.fModeSeed )
            {
            setMode(newClient);
            fModeSeed++;  // assume Mode is being changed anyway in Pen
            newClient.fModeSeed = fModeSeed; // in Pen must match
            }
        
        if( fStrokeSeed != newClient.fStrokeSeed )
            {	
		    // Stroke state 0 marks a BasicStroke; the cast would fail for any other stroke in that
		    // state.
		    if(newClient.fStrokeState == 0)
			    {
			    setBasicStroke( (BasicStroke)newClient.fStroke );  
			    }
            else
                {
                setCustomStroke( newClient.fStroke );
			    }
       
     	    fStrokeSeed++;
            newClient.fStrokeSeed = fStrokeSeed;
            }
        
		if ( fHintsSeed != newClient.fHintsSeed )
            {
			fHints = newClient.getRenderingHints();
			fHintsSeed++;
			newClient.fHintsSeed = fHintsSeed;
            // A hints change sets sync so the font block below runs, because the font hints and
            // the font are pushed together.
            sync = true; // force sync of the Font seed 
            setRenderingHints(newClient);
			}
            
		// With sync false and no hints change, a changed font seed stays pending until a later
		// call passes sync or changes the hints.
		if ( sync == true )
            {
            if( fFontSeed != newClient.fFontSeed )
			    {
			    setFont(newClient.fFont);		
                fFontSeed++;
                newClient.fFontSeed = fFontSeed;
                }
            }    
    }
    
    //__________________________________________________________________________

    public final void debugSyncTo(ClientGraphicsState newClient, boolean sync)
    {
        // Pushes every setting without comparing seeds. Only the clip, transform and hints seeds
        // are updated, so paint, stroke, composite, mode and font seeds may still differ and be
        // pushed again by the next syncTo.
        setTransformAndClip( newClient );
 
        fClipSeed++;
        fTransformSeed++;

        newClient.fClipSeed = fClipSeed;
        newClient.fTransformSeed = fTransformSeed;
        newClient.fInitClip = false;
        
            setComposite( newClient.fComposite );
            	
            setPaint( newClient );
                    
            // XOR
            setMode( newClient );
                    
            setBackground(newClient.fBackground);
                    
            if(newClient.fStrokeState == 0)
                {
                setBasicStroke((BasicStroke)newClient.fStroke);
                }
            else
                {
                setCustomStroke(newClient.fStroke);
                }
                            
            fHints = newClient.getRenderingHints();
            fHintsSeed++;
                
            setRenderingHints(newClient);
            
            setFont( newClient.fFont );
    }
    
    
    //___________________________________________________________________________
    // Graphics2D API 
        
    public void setFont(Font font)
    {
        // A null font or one equal to the current font is ignored; otherwise
        // updateFontRenderingHints pushes both the text hints and the font.
        if( (font != null) && !font.equals(fFont) )
            {
            fFont = font;
            
            updateFontRenderingHints();
            }
    }

//_____
// update the rendering hints coherently with the Pen's representation
//_____

    void setRenderingHints(ClientGraphicsState newClient)
    {
        //rendering vs text antialiasing
        
        if( fAntialiasHint != newClient.fAntialiasHint )
            {
            fAntialiasHint = newClient.fAntialiasHint;
            fPen.setPrimitiveAntiAliasing( 2 == fAntialiasHint );
            }
        
        // Without a font the new text hints are only stored; setFont later pushes them through
        // updateFontRenderingHints.
        if( (fTextAntialiasHint != newClient.fTextAntialiasHint) || (fFractionalMetricsHint != newClient.fFractionalMetricsHint) )
            {
            fFractionalMetricsHint = newClient.fFractionalMetricsHint;
            fTextAntialiasHint = newClient.fTextAntialiasHint;
            if( fFont != null ) 
                updateFontRenderingHints();
            }
    }
    
    
//_____
// push the text rendering hints and the current font into the Pen
//_____

    void updateFontRenderingHints()
    {
    	// The hints go to the Pen before the font, and both are derived from the value 2 meaning
    	// on.
    	fPen.setFontRenderingHints( 2 == fTextAntialiasHint, 2 == fFractionalMetricsHint );

    	fPen.setFont( fFont );
    }

//_____

    public final boolean getCompositeCustom()   { return fCompositeMode == 3; }
    /**
     * True for mode 0 (none) and mode 1 (AlphaComposite).
     */
    public boolean getCompositeBasic()          { return fCompositeMode <= 1; }
    public boolean getCompositeXOR()            { return fCompositeMode == 2; }

    /**
     * A single XORComposite is reused on every switch to XOR mode; setMode and setColor update its
     * colors in place.
     */
    XORComposite fCachedXORComposite = new XORComposite();
    /**
     * ANDed with AffineTransform.getType() in transformShape; a zero result selects the
     * rectangle-preserving path.
     */
    static final int NON_RECTILINEAR_TRANSFORM_MASK = 48;

    public void setMode(ClientGraphicsState newClient)
    {
        // XOR mode passes both the XOR color and the current foreground to the Pen and to the
        // cached composite.
        if(newClient.getXORMode())
            {
            fCompositeMode = 2; // tag that we're in XOR mode in the cached Composite
            
            fXORColor = newClient.getXORColor();
            
            fPen.setXORMode( fXORColor, fForeground );                        
            fComposite = fCachedXORComposite; // cache the compositing rule as XOR
            fCachedXORComposite.setColors( fXORColor, fForeground ); // we can't assume the color setting will get hit.
            }
        else
            {
            // Clearing fComposite to null means a later setComposite(null) is still pushed, since
            // a null argument always reaches the Pen.
            fCompositeMode = 0;
            fXORColor = null;
            
            fPen.setPaintMode( fForeground );
            fComposite = null;
            }
    }

    //___________________________________________________________________________

    public void setColor(Color newColor)
    {
        // The Pen is updated before fForeground, and in XOR mode the cached composite then takes
        // the new foreground.
        fPen.setColor( newColor );
        fForeground = newColor;

        // keep the cached XOR composite in step with the foreground color
        
        if( fCompositeMode == 2 )
            if( fComposite != null )
                ((XORComposite)(fComposite)).setColors(fXORColor, fForeground);
        
        // The theme brush counts as active only when the color is a ThemeBrush whose texture paint
        // is non-null.
        if( fForeground instanceof ThemeBrush )
            {
            if( ((ThemeBrush)fForeground).getTexturePaint() != null )
                {
                fThemeBrushActive = true;
                }
            else
                {
                fThemeBrushActive = false;
                }
            }        
        else
            { 
            fThemeBrushActive = false;
            }
    }

    //___________________________________________________________________________

    final boolean getPaintBasicNoThemeBrush()
    {
        // True only for a plain Color paint that is not an active theme brush.
        return fPaintState == 0 && !fThemeBrushActive;
        }

    //___________________________________________________________________________
    
    boolean getThemeBrushActive() { return fThemeBrushActive; }
    
    //___________________________________________________________________________
    
    public void setPaint(ClientGraphicsState newClient)
    {
        // Paint state 0 means the paint is a Color and goes to the Pen through setColor. Other
        // states only record the paint here and clear the theme-brush flag.
        Paint newPaint = newClient.fPaint;

        fPaint = newPaint;
        fPaintState = newClient.fPaintState;
        
        if( fPaintState == 0 ) {
            setColor((Color)newPaint);
        	}
        else
        	fThemeBrushActive = false;
    }

    //___________________________________________________________________________
    //_____
    // Set composite.  Pass it on to the Pen when it changes and record
    // which kind of composite is in place.
    //_____

    public void setComposite(Composite c)
    {
        // A null composite is always pushed; a non-null one is skipped when equal to the current
        // one. The mode is then classed as 0, 1 or 3.
        if( ( c == null ) || !c.equals(fComposite) )
        {
            fPen.setComposite(c);    
            fComposite = c;
            
            if( c == null )
                fCompositeMode = 0;
            else if( c instanceof AlphaComposite )
                fCompositeMode = 1;
            else
                fCompositeMode = 3;
        }
    }

    //___________________________________________________________________________
    public void setBackground(Color newColor)
    {
        // Null or unchanged colors are ignored; the background is only stored and never sent to
        // the Pen.
        if( (newColor != null) && !newColor.equals(fBackground) )
            {
            fBackground = newColor;
            }
    }

    //___________________________________________________________________________
    boolean getTransformGeneric()
    {
        return fTransformGeneric;
    }

    //___________________________________________________________________________


    public Shape preprocessShape(Shape toTransform)
    {
        // A default stroke leaves the shape as is. Otherwise the shape is replaced by its stroked
        // outline, and a null fStroke also returns the input.
        if ( getStrokeIsDefault() == true )
            {
            return toTransform;
            }
        else
            {

            Shape strokedShape = toTransform;
        
            if (fStroke != null)
                strokedShape = fStroke.createStrokedShape(toTransform);        
            else
                strokedShape = toTransform;
            
            return strokedShape;
            }
    }   

	/**
	 * Used before clip and transform pushes so that their coordinates are taken in device space.
	 */
	void setDeviceCTM()
	{
		fPen.setDeviceCTM();
	}

    //___________________________________________________________________________

    public Shape transformShape(Shape toTransform)
    {
        // A generic transform maps the shape through the full state transform; otherwise only the
        // integer offsets are applied.
        if( toTransform == null )
            return null;
        else if( fTransformGeneric == true )
            return transformShape( getStateTransform(), toTransform );
        else
            return transformShape( fXOffset, fYOffset, toTransform );
    }

            
    //__________________________________________________
    // A fast primitive for cloning a new Shape instance.
    //__________________________________________________

    protected static Shape cloneShape(Shape clntShape)
    {
        // The GeneralPath copy gives the caller a shape separate from the one passed in.
        return new GeneralPath(clntShape);
    }

    //__________________________________________________
    // An infix method for transforming points by a known integer translation
    //__________________________________________________

    protected static Shape transformShape( int xOffset, int yOffset, Shape toTransform )
    {
    // Rectangle is tested before Rectangle2D because it is a subclass. For example,
    // Rectangle(10,20,5,5) with offsets (3,4) becomes a new Rectangle(13,24,5,5), since getBounds
    // returns a new object. Other shapes are cloned when both offsets are 0 and translated
    // otherwise.
    Shape result;

       if( toTransform == null )
            result = null;
           
        else if( toTransform instanceof Rectangle )
            {
            result = ((Rectangle)toTransform).getBounds();
                ((Rectangle)result).translate(xOffset, yOffset);
            }
        else if( toTransform instanceof Rectangle2D )
            {   
            result = toTransform;
 
            Rectangle2D.Double rect = new Rectangle2D.Double( ((Rectangle2D)result).getX() + xOffset, // left + offset x
                                                              ((Rectangle2D)result).getY() + yOffset, 
                                                              ((Rectangle2D)result).getWidth(), 
                                                              ((Rectangle2D)result).getHeight());
            result = rect;
        }
        else if( (xOffset == 0) && (yOffset == 0) )
            {
            result = cloneShape(toTransform);
            }
        else
            {
            result = AffineTransform.getTranslateInstance( xOffset, yOffset ).createTransformedShape(toTransform);
            }
            
        return result;
    }

    //__________________________________________________
    // Transform a shape by a known transformation.  Rectangles under a
    // rectilinear transform stay rectangles.
    //__________________________________________________

    protected static Shape transformShape( AffineTransform xForm, Shape toTransform )
    {
    // When the mask test passes, a Rectangle2D is rebuilt from its two transformed corners. For
    // example, (0,0,10,5) under x'=2x+5, y'=2y gives corners (5,0) and (25,10), hence the
    // rectangle (5,0,20,10). setFrameFromDiagonal orders the corners, so the width and height come
    // out non-negative. The result is a float rectangle.
    Shape result;

    if( toTransform == null )
        result = null;

    else if( toTransform instanceof Rectangle2D && ((xForm.getType() & NON_RECTILINEAR_TRANSFORM_MASK) == 0) )
        {   
        result = toTransform;

        // transform the two diagonal corners and rebuild the rectangle from them
        double[] point = new double[4];
        
        point[0] = ((Rectangle2D)result).getX();
        point[1] = ((Rectangle2D)result).getY();           
        point[2] = point[0] + ((Rectangle2D)result).getWidth();
        point[3] = point[1] + ((Rectangle2D)result).getHeight();              

        // Both corner points are transformed in place in the same array.
        xForm.transform(point, 0, point, 0, 2);

        Rectangle2D.Float rect = new Rectangle2D.Float();
        rect.setFrameFromDiagonal( point[0], point[1], point[2], point[3] );
        result = rect;
        }
        
    else if( xForm.isIdentity() )
        result = cloneShape(toTransform);
        
    else
        result = xForm.createTransformedShape(toTransform);
    
    return result;
    }

    //___________________________________________________________________________

    public void setCustomStroke(Stroke custom)
    {
        // A custom stroke is not sent to the Pen; preprocessShape applies it by outlining shapes
        // before drawing.
        fCustomStroke = true;
        fStroke = custom;
    }
    //___________________________________________________________________________

    boolean getStrokeIsBasic()
    {
        return !fCustomStroke;
    }

    //___________________________________________________________________________

    void debugPrintBasicStroke( BasicStroke stroke )
        {   
        // Reads the same properties as setBasicStroke and also stores the line width in
        // fLineWidth, but only prints them to standard error and leaves the Pen unchanged; the
        // dash array prints as an array reference.
        float lineWidth;
        float dashPhase;
        float miterLimit;
        float[] dashArray;
        int endCap;
        int lineJoin;
           

        lineWidth = stroke.getLineWidth();
        fLineWidth = lineWidth;
        endCap = stroke.getEndCap();
        lineJoin = stroke.getLineJoin();
        dashArray = stroke.getDashArray();
        dashPhase = stroke.getDashPhase();
        miterLimit = stroke.getMiterLimit();

        System.err.println( "BasicStroke "+ stroke );
        System.err.println( "  lineWidth "+ lineWidth );
        System.err.println( "  endCap "+ endCap );
        System.err.println( "  lineJoin "+ lineJoin );
        System.err.println( "  dashArray "+ dashArray );
        System.err.println( "  dashPhase "+ dashPhase );
        System.err.println( "  miterLimit "+ miterLimit );
   }
            
    //___________________________________________________________________________

    void setBasicStroke( BasicStroke stroke )
    {
    float lineWidth;
    float dashPhase;
    float miterLimit;
    float[] dashArray;
    int endCap;
    int lineJoin;
           
        lineWidth = stroke.getLineWidth();
        fLineWidth = lineWidth;
        endCap = stroke.getEndCap();
        lineJoin = stroke.getLineJoin();
        dashArray = stroke.getDashArray();
        dashPhase = stroke.getDashPhase();
        miterLimit = stroke.getMiterLimit();

        // Width, join and cap go to the Pen first; the dash follows, with a null array sent as
        // length 0.
        fPen.setLineProperties( lineWidth, lineJoin, endCap);
        
        if( dashArray != null )
           fPen.setLineDash( dashPhase, dashArray, dashArray.length);
        else
           fPen.setLineDash( dashPhase, null, 0);

        // Recording the stroke and clearing fCustomStroke makes getStrokeIsBasic report true.
        fStroke = stroke;
        
        fCustomStroke = false;
    }

    //___________________________________________________________________________

    boolean getStrokeIsDefault()
    { 
    	// This is an identity test, so a distinct BasicStroke with the same settings is not
    	// treated as default.
    	return fStroke == GraphicsState.kDefaultStroke;
    }

    //_______________________________________________________________________

    // copy the client transform and push translate-only or generic transforms into the Pen
    final void internalSetTransform( GraphicsState newClient )
    {
        // The client's transform values are copied into our own fTransform. The switch then reads
        // fTransformState, which the caller must set first; any state other than 1 or 2 leaves the
        // offsets and the Pen transform untouched.
        fTransform.setTransform( newClient.getStateTransform() );

        switch(fTransformState)
            {
            case 1: // translation only
                fXOffset = newClient.fXOffset;
                fYOffset = newClient.fYOffset;
                fTransformGeneric = false;
                                
                // A translation-only state gives the Pen integer offsets, which transformShape and
                // setClipFocusToRect use.
                fPen.setTranslateOnlyTransform(fXOffset, fYOffset);
                break;

            case 2: // generic
                fXOffset = 0;
                fYOffset = 0;
                fTransformGeneric = true;

                // A generic state zeroes the offsets so the integer paths add nothing on top of
                // the full transform.
                fPen.setCTMTransform(fTransform);
                break;

            default:
                break;
            }
        }

    //_______________________________________________________________________

    void setClipFocusToShape(Shape newClip, boolean initClip, boolean mustPreprocess)
    {
    // The clip is set under the Pen's current CTM, with no switch to device coordinates. The CTM
    // is saved and restored around the push. A null clip pushes nothing.
    int	currentCTM;
        
		currentCTM = fPen.getCTM(fReusableCTMStorage);
		
		if( mustPreprocess == true )
            {
            if( newClip != null )
                {	
                // When preprocessing is asked for, the clip is the stroked outline of the shape,
                // so fStroke must be non-null.
                Shape swipedClip = fStroke.createStrokedShape(newClip);
                fPen.setShapeClip(swipedClip, initClip);        
                }
            } 
        else
            {
            if( newClip != null )
                {
                fPen.setShapeClip(newClip, initClip);
                }
            }
        
        fPen.setCTM(currentCTM);
    }
    
  //__________________________________________________________________________
 	
 	// return the uninset rectangle so the caller probably doesn't have to recalculate inset
 	Rectangle setClipFocusToRect( GraphicsState gstate, Rectangle clipRequest)
	{
	Rectangle innerRectangle;
	Rectangle fillClip;
    int	currentCTM;

		// The request is taken in offset space, so the bounding clip is moved back by the offsets
		// before intersecting. For example, fMaxClip (0,0,100,100), offsets (10,20) and request
		// (0,0,200,200) intersect with (-10,-20,100,100) to give (0,0,90,80). That result is
		// returned, and (10,20,90,80) is pushed as the device clip.
		if(this.fUserClip == null)
			{
			innerRectangle = clipRequest.intersection( new Rectangle( this.fMaxClip.x - this.fXOffset, this.fMaxClip.y - this.fYOffset, this.fMaxClip.width, this.fMaxClip.height));
			}
        else		
			{
			// intersect the clip request with the user clip bounds, moved back by the offsets
			innerRectangle = this.fUserClip.getBounds();
			innerRectangle = clipRequest.intersection( new Rectangle( innerRectangle.x - this.fXOffset, innerRectangle.y - this.fYOffset, innerRectangle.width, innerRectangle.height));
			}
		
		fillClip = new Rectangle(innerRectangle.x + this.fXOffset, innerRectangle.y + this.fYOffset, innerRectangle.width, innerRectangle.height);
		
        // The clip state is copied before internalSetClip, which uses it to choose between the
        // rectangle and shape paths.
        fClipState = gstate.fClipState;
		
        currentCTM = fPen.getCTM(fReusableCTMStorage);
		
	  	setDeviceCTM();  	
		
	    // internalSetClip also stores fillClip in fUserClip, so a later call intersects with this
	    // rectangle instead of fMaxClip.
	    internalSetClip(fillClip, gstate.fInitClip);
	    
	    fPen.setCTM(currentCTM);
	    
	    return innerRectangle;
	}
     
	//__________________________________________________________________________

    protected void internalSetClip(Shape newClip, boolean initClip)
    {
        // A null clip falls back to fMaxClip and always passes true, whatever initClip says.
        if( newClip == null)
            {  
            // no user clip: clip to the maximum clip bounds
            fPen.setRectangleClip( (float)fMaxClip.getX(), 
                                   (float)fMaxClip.getY(), 
                                   (float)fMaxClip.getWidth(),
                                   (float)fMaxClip.getHeight(), 
                                   true );
            }
           
    //__________________________________________________________________
    
        else 
            {
            // Clip state 1 means the clip is a Rectangle2D and is sent as a rectangle; this cast
            // needs the caller's state to match the shape.
            if( fClipState == 1 )
                {
                Rectangle2D rectClip = (Rectangle2D)(newClip);

                 fPen.setRectangleClip( (float)rectClip.getX(),
                                        (float)rectClip.getY(),
                                        (float)rectClip.getWidth(),
                                        (float)rectClip.getHeight(),
                                        initClip);
               
                 }
             else
                 fPen.setShapeClip(newClip, initClip);
                   
             }
            
        // A null clip is recorded as a null user clip too, which setClipFocusToRect reads as "use
        // fMaxClip".
        this.fUserClip = newClip;
    }

    //__________________________________________________________________________
    void setTransformAndClip( GraphicsState newClient )
    {
    			// The clip is pushed while the Pen is in device coordinates, and the transform
    			// after it. The CTM is not restored, because for states 1 and 2
    			// internalSetTransform sets a new one.
    			fTransformState = newClient.fTransformState;
                fClipState = newClient.fClipState;

                setDeviceCTM();
                
 				internalSetClip(newClient.getStateClip(), newClient.fInitClip);
                internalSetTransform(newClient);
    }
    
    //__________________________________________________________________________
    int fReusableCTMStorage = -1;
    
    /**
     * Unlike setTransformAndClip, this reads the client's fUserClip directly. It restores the
     * Pen's saved CTM afterwards, so the current transform survives the device-space clip push.
     */
    void setClip(GraphicsState gstate)
    {
    int current;

        fClipState = gstate.fClipState; // save up the client clip state
        
        current = fPen.getCTM( fReusableCTMStorage );
        
        setDeviceCTM(); // explicit CTM coords

        internalSetClip(gstate.fUserClip, gstate.fInitClip);

        fPen.setCTM(current);
        }  // setClip

    //__________________________________________________________________________

    void setTransform( GraphicsState gstate )
    {
        // The state must be copied before internalSetTransform reads it, and no CTM is restored
        // because the new transform replaces it.
        fTransformState = gstate.fTransformState;
        setDeviceCTM();
        internalSetTransform(gstate);
    }

    //__________________________________________________________________________

    int getOffsetX() { return fXOffset; }
    int getOffsetY() { return fYOffset; }
    
    //__________________________________________________________________________

    public String toString()
    {
    // Shows the integer offsets as the ctm, followed by the max clip and the user clip.
    return "PenGraphicsState" 
                + "ctm : " + fXOffset + ", " + fYOffset
                + " fMaxClip : " + fMaxClip
                + " fUserClip : " + fUserClip;
    }


}
