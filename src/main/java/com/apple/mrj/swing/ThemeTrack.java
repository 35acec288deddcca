/*
 * Draws and measures scroll bars, sliders, progress bars and indeterminate bars through the native
 * theme layer in sAppearanceGraphics, keeping one cached instance per track kind that every
 * component of that kind shares. Each call first loads the reused input rectangle with the
 * component's geometry, then fills the reused draw-info structure from the TrackClient's component
 * and model. It then passes both to sAppearanceGraphics for drawing, hit testing or a geometry
 * query. Results come back in reused RectStruct and PointStruct fields, and their
 * left/top/right/bottom edges are turned into AWT Rectangle width and height, so these fields only
 * hold meaningful values within a single call.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.ProgressTrackInfoStruct;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.ScrollBarTrackInfoStruct;
import com.apple.mrj.macos.generated.SliderTrackInfoStruct;
import com.apple.mrj.macos.generated.ThemeTrackDrawInfoStruct;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.plaf.UIResource;

// +----------------------------------------------------------------------
// Theme track definition
// +----------------------------------------------------------------------
public class ThemeTrack extends AbstractTheme implements UIResource
{
    //methods to retrieve specific instances
    public static ThemeTrack scrollBar() {
        // The public factories use kinds 0, 2, 3 and 4; kinds 1 and 6 only appear later as draw
        // kinds that setInDrawInfo swaps in when a track is too short.
        return getThemeTrack(0);
    }
    public static ThemeTrack slider() {
        return getThemeTrack(2);
    }
    public static ThemeTrack progressBar() {
        return getThemeTrack(3);
    }
    public static ThemeTrack indeterminateBar() {
        return getThemeTrack(4);
    }

    //Theme Tracks cache, indexed by theme kind
    static ThemeTrack themes[] = new ThemeTrack[5];
    
    /**
     * Lazily creates the instance for a kind and returns the same object after that, so kind must
     * be 0 to 4 or the array lookup throws.
     */
    static ThemeTrack getThemeTrack(int kind) {
        if(themes[kind] == null) themes[kind] = new ThemeTrack((short)kind);
        return themes[kind];
    }

    /**
     * fThemeKind is fixed here and chooses every per-kind branch below, from the sound choice to
     * which info structure is filled.
     */
    ThemeTrack (short themeKind){
        this.fThemeKind=themeKind;
    }
    
    // picks the drag sound for the given part (sound codes are four-char constants)
    protected void beginDragSound(short theAction){
        // Any action other than 20 or 21 leaves the sound code at 0.
        int theSound=0;
        
        switch(theAction){
            
            case 20:
                theSound=1935827300;
                break;
            case 21:theSound=1935827305;
        }
        
        super.beginDragSound(theSound);
    }
    
    
    // the slider uses a different drag sound than the scroll bar
    public void beginDragSound(){
        
        // Kind 2 is the slider; every other kind, the scroll bar included, gets the second code.
        int kind=fThemeKind==2?1936487528:1935832168;
        super.beginDragSound(kind);
    }
    
    public void playSoundForAction(int theAction) {
        // theAction indexes the four-entry kThemeSoundScrollArrows table directly, so it must be 0
        // to 3.
        playSound(kThemeSoundScrollArrows[theAction]);
    }
    
    public void drawSlider(TrackClient client, Graphics clipG, Rectangle visibleR, int x, int y, int width, int length, boolean paint) {
        // Throughout the class, orientation 0 counts as vertical, and setInDrawInfo also sets
        // attribute bit 1 for it.
        boolean isVertical=client.getOrientation()==0;
        
        // Bounds must be set before setInDrawInfo, which copies fInBounds into the draw info;
        // reversing the calls would draw with the previous call's rectangle.
        setInBounds(x, y, width, length, isVertical);
        // The exposed height is the unclamped extent across the track, so a vertical slider with
        // length 40 reports 40 here even though setInBounds clamps the stored length to 16.
        setInDrawInfo(client, isVertical ? length : width);
        
        sAppearanceGraphics.drawSlider(clipG,
												fInBounds,
												fDrawInfo,
												null,
												null,
												0,
												isVertical,
												visibleR,
												fSliderInfo);
    }
    
    public void draw(TrackClient client, Graphics clipG, 
    int x, int y, int width, int length) {
        boolean isVertical = client.getOrientation()==0;
        setInBounds(x, y, width, length, isVertical);
        setInDrawInfo(client, isVertical ? length : width);
	    // Only kind 3 takes the progress-bar path; the indeterminate kind 4 and the other kinds
	    // are drawn as plain tracks.
	    if(fThemeKind == 3){
            sAppearanceGraphics.drawProgressBar(clipG,
            fInBounds,
            fDrawInfo,
            null, null, 0,
            isVertical,
            fProgressInfo);
        } else {
            sAppearanceGraphics.drawTrack(clipG, fInBounds, fDrawInfo, null, null, 0);
        }
    }
    
    public void drawThumb(TrackClient client, Graphics clipG, Rectangle visibleR, int x, int y, int width, int length) {
        boolean isVertical = client.getOrientation()==0;
        setInBounds(x, y, width, length, isVertical);
        setInDrawInfo(client, isVertical ? length : width);
        sAppearanceGraphics.drawSliderThumb(clipG,
        fInBounds,
        fDrawInfo,
        isVertical,
        visibleR,
        fSliderInfo);
    }
    
    public void drawTick(Graphics clipG, int x, int y, int width, int length,
    boolean pointsUp, boolean isVertical) {
        // The old clip is saved so that clipping to the tick's cell does not leak into later
        // painting on the same Graphics.
        Shape oldClip=clipG.getClip();
        clipG.setClip(x, y, width, length);
        // The tick rectangle ignores the passed width and length and uses the fixed 3 by 8 tick
        // size, swapped by orientation: vertical gives 3 wide by 8 long.
        setInBounds(x, y, isVertical ? kTickWidth : kTickLength, isVertical ? kTickLength : kTickWidth);
        sAppearanceGraphics.drawTickMark(clipG, fInBounds, pointsUp ? 1:0, null, 0);
        clipG.setClip(oldClip);
    }
    
    public void drawScrollBar(TrackClient client, Graphics clipG, 
    int x, int y, int width, int length,
    Rectangle trackRect, short highlightPart,
    int pushedState,
    Rectangle thumbBounds) 
    {
        // Highlight part 20 sets track-active value 1 and part 21 sets 64; any other part leaves
        // 0.
        boolean isVertical = client.getOrientation()==0;
        byte trackActive = 0;
        if(highlightPart == 20){
            trackActive = 1;
        }else {
            if(highlightPart == 21){
                trackActive = 64;
            }
        }
	
        // Only the input bounds are refreshed here; fDrawInfo is passed as left by the last
        // setInDrawInfo call on this shared instance.
        setInBounds(x, y, width, length, isVertical);
	    sAppearanceGraphics.drawScrollBar(clipG, 
													fInBounds, 
													getEnableState(client),
													trackActive,
													isVertical,
													trackRect,
													x, y, width, length,
													pushedState,
													fDrawInfo,
													null,
													null,
													0,
													thumbBounds,
													fScrollBarInfo);
    }
    
    public void getScrollBarTrackRect(TrackClient client,
    int x, int y, int width, int length,
    Rectangle scrollBarRect,
    short highlightPart) {
	    // Track-active is always 0 for this query, so the highlighted part does not affect the
	    // returned rectangle.
	    boolean isVertical = client.getOrientation() == 0;
	    byte trackActive = 0; 
	    
	    setInBounds(x, y, width, length, isVertical);
	    setOutBounds();
        sAppearanceGraphics.getScrollBarTrackRect(
	    fInBounds,
        getEnableState(client),
        trackActive,
        isVertical,
	    fOutBounds);
        
	    // RectStruct stores edges, so width and height are right minus left and bottom minus top,
	    // e.g. left 10 and right 26 give width 16.
	    scrollBarRect.x = fOutBounds.getLeft();
	    scrollBarRect.y = fOutBounds.getTop();
	    scrollBarRect.width = fOutBounds.getRight() - scrollBarRect.x;
	    scrollBarRect.height = fOutBounds.getBottom() - scrollBarRect.y;
    }
    
    
    /**
     * Measures the track area for the rectangle in, writing the result into out, which may be the
     * same object because in is fully read first.
     */
    public void getTrackBounds(TrackClient client, Rectangle in, Rectangle out) {
        boolean isVertical = client.getOrientation() == 0;
        int length=in.height;
        int width =in.width;
        setInBounds(in.x, in.y, 
        width, length,
        isVertical);
        setInDrawInfo(client, isVertical ? length : width);
        setOutBounds();
        // The query works only from the draw info, which already carries the bounds copied from
        // fInBounds.
        sAppearanceGraphics.getTrackBounds(fDrawInfo, fOutBounds);
        
        out.x = fOutBounds.getLeft();
        out.y = fOutBounds.getTop();
        out.width = fOutBounds.getRight() - out.x;
        out.height = fOutBounds.getBottom() - out.y;
        
    } 
    
    /**
     * Checks the arrows first within a rectangle clamped to 16 across the track, then falls back
     * to the track; retPart receives the part that was hit.
     */
    boolean hitTest(TrackClient client, Rectangle boundsRect, int x, int y, short[] retPart) {
        
        boolean hitScrollBarPart;
        
        // A disabled client never reports a hit and leaves retPart unchanged.
        if (!client.isEnabled()) return false;
        
        if (fPoint == null) fPoint = new PointStruct();
        
        byte trackActive=0;
        byte trackEnabled=0;
        boolean isVertical = client.getOrientation()==0;
        int length = boundsRect.height;
        int width = boundsRect.width;
        
        // Clamping here uses the four-argument setInBounds, so unlike the orientation-aware
        // overload negative sizes are not replaced with 16.
        if (isVertical){
            if (length > 16) length = 16;
        }else{
            if (width > 16) width = 16;
        }
        setInBounds(boundsRect.x, boundsRect.y, width, length);
        
        // Coordinates are narrowed to short, so values outside -32768 to 32767 wrap.
        fPoint.setH((short)x);
        fPoint.setV((short)y);
	   setOutBounds();
        
	   hitScrollBarPart = sAppearanceGraphics.hitTestScrollBarArrows(
        fInBounds,
        trackActive,
        trackEnabled,
        isVertical,
        fPoint,
        fOutBounds,
        retPart);
        
	   if(!hitScrollBarPart){
	       // only fills in retPart; the result stays the arrows hit
	       setInDrawInfo(client, isVertical ? length : width);
	       fDrawInfo.setBounds(fOutBounds);
	       sAppearanceGraphics.hitTestTrack(fDrawInfo, fPoint, retPart);
	   }
        
        return hitScrollBarPart;
        
    }
    
    /**
     * Tests only the arrows and always copies the arrow-test output rectangle into out, whether or
     * not an arrow was hit.
     */
    public boolean hitTestArrows(TrackClient client,
    int x, int y, int width, int length,
    int hitX, int hitY, 
    short[] returnHitPart,
    Rectangle out) {
        
        if (!client.isEnabled()) return false;
        
        if (fPoint == null) fPoint = new PointStruct();
        
        byte trackActive=0;
        byte trackEnabled=0;
        boolean hitArrows;
        
        boolean isVertical = client.getOrientation() == 0;
        setInBounds(x, y, width, length, isVertical);
        fPoint.setH((short)hitX);
        fPoint.setV((short)hitY);
	    setOutBounds();
        hitArrows = sAppearanceGraphics.hitTestScrollBarArrows(
        fInBounds, 
        trackActive, 
        trackEnabled, 
        isVertical, 
        fPoint, 
        fOutBounds, 
        returnHitPart);
        
	    // Same edge-to-size conversion as getScrollBarTrackRect.
	    out.x = fOutBounds.getLeft();
	    out.y = fOutBounds.getTop();
	    out.width = fOutBounds.getRight() - out.x;
	    out.height = fOutBounds.getBottom() - out.y;
	    
        return hitArrows;
        
    }
    
    
    /**
     * Unlike hitTest and hitTestArrows, this skips the enabled check and any clamping, using rect
     * as given.
     */
    public boolean hitTestTrack(TrackClient client, int hitX, int hitY, short[] returnHitPart, Rectangle rect) {
        if (fPoint == null) fPoint = new PointStruct();
        setInBounds(rect.x, rect.y, rect.width, rect.height);
        setInDrawInfo(client, client.getOrientation() == 0 ? rect.height : rect.width);
        fPoint.setH((short)hitX);
        fPoint.setV((short)hitY);
        return sAppearanceGraphics.hitTestTrack(fDrawInfo, fPoint, returnHitPart);
        
    }
    
    /**
     * Maps a pointer position to a track value in model units; valueOutRef must have at least one
     * element.
     */
    public int getValueFromOffset(TrackClient client, Rectangle boundsRect, int x, int y,
    int startValue, int[] valueOutRef) {
        
        if (fPoint == null) fPoint = new PointStruct();
        
        int resultingPart;
        
        // Holds the thumb position found from the offset, which is then fed to the live-value
        // lookup.
        int[] tempValueOut={0};
        
        byte trackActive=0;
        
        boolean isVertical = client.getOrientation() == 0;
        int length = boundsRect.height;
        int width = boundsRect.width;
        if (isVertical){
            if (length > 16) length = 16;
        }else{
            if (width > 16) width = 16;
        }
        setInBounds(boundsRect.x, boundsRect.y, width,  length);
        fPoint.setH((short)x);
        fPoint.setV((short)y);
        
        setInDrawInfo(client, isVertical ? length : width);
        // startValue is divided by the slider scale before it is stored; for other kinds the
        // scale is 1.
        fDrawInfo.setValueField(startValue / getScale(client));
        
        resultingPart = sAppearanceGraphics.getTrackThumbPositionFromOffset(fDrawInfo, fPoint, tempValueOut);
        
        // no part hit: ask for the live value instead
        if(resultingPart == 0){
            resultingPart = sAppearanceGraphics.getTrackLiveValue(fDrawInfo, tempValueOut[0], valueOutRef);
        }
        
        // Values cross the native layer in units divided by the slider scale, so precision is
        // lost: with scale 10 a start value of 27 is sent as 2 and any result comes back as a
        // multiple of 10.
        valueOutRef[0] *= getScale(client);
        return resultingPart;
        
    }
    
    /**
     * Shared by both public thumb queries; getConstrained decides whether the sample value
     * overrides the model value already loaded by setInDrawInfo.
     */
    private void getThumbRectForValue(TrackClient client, int x, int y, int width, int length, Rectangle thumbRect, int valueToSample, boolean getConstrained){
        boolean isVertical = client.getOrientation() == 0;
        setInBounds( x, y, width, length, isVertical);
        setInDrawInfo(client, isVertical ? length : width);
        
        // this way a 0 can be passed in without modifying drawInfo
        if(getConstrained){
            fDrawInfo.setValueField(valueToSample / getScale(client));
        }
        
        // A new RectStruct is allocated on each call here, unlike the reused fOutBounds.
        RectStruct tempThumbRect = new RectStruct();
        sAppearanceGraphics.getTrackThumbRgnBounds(fDrawInfo, tempThumbRect);
        
        thumbRect.x = tempThumbRect.getLeft();
        thumbRect.y = tempThumbRect.getTop();
        thumbRect.width = tempThumbRect.getRight() - thumbRect.x;
        thumbRect.height = tempThumbRect.getBottom() - thumbRect.y;
        
    }
    
    public void getThumbRectForValue(TrackClient client, int x, int y,
    int width, int length, Rectangle thumbRect, int valueToSample) {
        getThumbRectForValue(client, x, y, width, length, thumbRect, valueToSample, true);
    }
    
    public void getThumbRect(TrackClient client, int x, int y, int width, int length, Rectangle thumbRect){
        getThumbRectForValue(client, x, y, width, length, thumbRect, 0,false);
    }
    
    /**
     * Returns 12 for every component.
     */
    short themeTextConstant(javax.swing.JComponent kind){ return 12; }
    
    /**
     * Clamps the size across the track to at most 16 and replaces negative sizes with 16, e.g. a
     * horizontal track of width 30 and length -1 becomes width 16 and length 16.
     */
    protected void setInBounds(int x, int y,
    int width, int length, boolean isVertical) {
        if (isVertical){
            if (length > 16 || length < 0) length = 16;
            if (width < 0) width = 16;
        }else{
            if (width > 16 || width < 0) width = 16;
            if (length < 0) length = 16;
        }
        setInBounds(x, y, width, length);
        
    }
    
    /**
     * Returns 0 when active, 1 when disabled, 3 when the client property "Frame.active" is set to
     * something other than Boolean.TRUE, and 2 for an active scroll bar with nothing to scroll.
     */
    byte getEnableState(TrackClient client) {
        int result;
        Object v = client.getClientProperty("Frame.active");
        if (client.isEnabled()) {
            if (v == null || v == Boolean.TRUE) {
                result = 0; // active
                if (fThemeKind==0) {
                    BoundedRangeModel m = client.getModel();
                    // With minimum 0, maximum 100 and extent 100, 0 >= 100 - 100 holds, so the
                    // scroll bar is drawn in state 2.
                    if (m.getMinimum() >= (m.getMaximum() - m.getExtent())) {
                        // nothing to scroll even though the model is enabled
                        result = 2;
                    }
                }
            }else{
                result = 3; // inactive
            }
        }else{
            result = 1; // disabled
        }
        return (byte)result;
    }             
    
    /**
     * Rebuilds fDrawInfo from the client each time, so callers must have set fInBounds first;
     * casts assume a JScrollBar for kind 0, a JSlider for 2 and a JProgressBar for 3 and 4.
     */
    protected void setInDrawInfo(TrackClient client, int exposedHeight) {
        int attributes = 0;
        if (fDrawInfo == null) fDrawInfo = new ThemeTrackDrawInfoStruct();
        JComponent jc = client.getComponent();
        BoundedRangeModel range = client.getModel();
        int orientation = client.getOrientation();
        fDrawInfo.setKind(fThemeKind);
        switch (fThemeKind) {
        case 0:
            setScrollBarInfo((JScrollBar)jc, client);
            attributes |= 4;
            // A scroll bar shorter than 16 across is drawn as kind 1 instead of 0.
            if (exposedHeight < 16) fDrawInfo.setKind((short)1);
            break;
        case 2:
            // Attribute bit 2 is set for a horizontal (orientation 1) slider that is not inverted,
            // or a vertical one that is inverted.
            boolean inverted = ((JSlider)jc).getInverted();
            if (orientation == 1) {
                if (!inverted) attributes |= 2;
            }else{
                if (inverted)  attributes |= 2;
            }
            attributes |= 4;
            // Likewise a slider shorter than 16 across switches to kind 6.
            if (exposedHeight < 16) fDrawInfo.setKind((short)6);
            setSliderInfo((JSlider)jc, client);
            break;
        case 3:
            setProgressInfo((JProgressBar)jc, client);
            break;
        case 4:
            setIndeterminateInfo((JProgressBar)jc);
            break;
        }	    
        // The bounds are copied after the kind-specific setup, so they always reflect the current
        // fInBounds.
        fDrawInfo.setBounds(fInBounds);
        if (range != null && fThemeKind != 4) {
            int scale = getScale(client);
            fDrawInfo.setMin(range.getMinimum() / scale);
            // The maximum is reduced by the extent so the value range is where the thumb can
            // start; with maximum 1000, extent 0, value 250 and scale 10 this stores min 0, max
            // 100 and value 25.
            fDrawInfo.setMax((range.getMaximum() - range.getExtent())/scale);
            fDrawInfo.setValueField(range.getValue() / scale);
        }
        // Enable state and attributes are set last so they cover every kind, including the
        // indeterminate bar, which skips the range fields.
        fDrawInfo.setEnableState(getEnableState(client));
	    if (orientation == 0) attributes |= 1;
        fDrawInfo.setAttributes((short)attributes);
    }
    
    /**
     * Only sliders use a scale, read from the client, which must then be a MacSliderUI or the cast
     * throws; every other kind uses 1.
     */
    private int getScale(TrackClient client) {
        if (fThemeKind == 2) {
            return ((MacSliderUI)client).getScale();
        }
        return 1;
    }
    
    /**
     * The scroll-bar info is created once and then refilled, so all scroll bars drawn through this
     * instance share the same structure.
     */
    private void setScrollBarInfo(JScrollBar sb, TrackClient client) {
        if (fScrollBarInfo == null) fScrollBarInfo = new ScrollBarTrackInfoStruct();
        fScrollBarInfo.setViewsize(sb.getVisibleAmount());
        fScrollBarInfo.setPressState(client.getTrackHighlight());
	    fDrawInfo.setScrollbar(fScrollBarInfo);
    }
    
    private void setSliderInfo(JSlider sb, TrackClient client) {
        if (fSliderInfo == null) fSliderInfo = new SliderTrackInfoStruct();
        // Thumb direction 2 is chosen when ticks are painted, 0 otherwise.
        fSliderInfo.setThumbDir(sb.getPaintTicks() ? (byte) 2 : (byte) 0);
        fSliderInfo.setPressState(client.getTrackHighlight());
	    fDrawInfo.setSlider(fSliderInfo);
    }  

    private void setProgressInfo(JProgressBar bar, TrackClient client) {
        if (fProgressInfo == null) fProgressInfo = new ProgressTrackInfoStruct();
        // The phase comes from the client's animation stage, so the client must be a
        // MacProgressBarUI.
        fProgressInfo.setPhase(((MacProgressBarUI)client).getAnimationStage());
	    fDrawInfo.setProgress(fProgressInfo);
    }  
    
    private void setIndeterminateInfo(JProgressBar bar) {
        if (fProgressInfo == null) fProgressInfo = new ProgressTrackInfoStruct();
        // The phase is the bar's value plus one, narrowed to a byte; value 3 gives phase 4.
        fProgressInfo.setPhase((byte)(bar.getValue()+1));
	    fDrawInfo.setProgress(fProgressInfo);
    }
    
    /**
     * Creates the output rectangle on first use; later calls reuse the same object.
     */
    private void setOutBounds() {
        if (fOutBounds == null) fOutBounds = new RectStruct();
    }
    
    
    /**
     * Sound codes indexed by playSoundForAction.
     */
    static final int kThemeSoundScrollArrows[] = {
        1935827312,
        1935827301,
        1935827320,
        1935827314,
    };
    /**
     * Fixed tick mark size used by drawTick.
     */
    static int kTickWidth=3, kTickLength=8;
    
    /**
     * Pushed-state values for the pushedState argument of drawScrollBar.
     */
    final static int kScrollbarNonePushed = 0;
    final static int kScrollbarLeftArrowPushed  = 1;
    final static int kScrollbarRightArrowPushed = 2;
    final static int kScrollbarThumbPushed = 3;

    /**
     * Set once in the constructor; every per-kind branch reads it.
     */
    protected final short fThemeKind;
    /**
     * Rewritten by each setInDrawInfo call and shared by every component using this instance.
     */
    protected ThemeTrackDrawInfoStruct fDrawInfo;
    protected ScrollBarTrackInfoStruct fScrollBarInfo;
    protected SliderTrackInfoStruct fSliderInfo;
    protected ProgressTrackInfoStruct fProgressInfo;
    protected RectStruct fOutBounds;
    /**
     * Holds the hit point for the current hit test or offset query only.
     */
    protected PointStruct fPoint;
}
