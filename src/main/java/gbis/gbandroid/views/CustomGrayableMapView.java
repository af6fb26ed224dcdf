/*
 * Map view that can lay a translucent white veil with centered bold text over itself. setGrayOut
 * stores the flag and, optionally, the text, and dispatchDraw reads both on each draw pass, so a
 * change shows on the next redraw.
 */
package gbis.gbandroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.maps.MapView;

/*
 * Customizable map view
 * 
 * Options: Gray out
 */
public class CustomGrayableMapView extends MapView{
	/**
	 * When true, dispatchDraw paints the veil and overlayText.
	 */
	private boolean grayedOut;
	private Context context;
	private String overlayText = "";

	public CustomGrayableMapView(Context context, String apiKey) {
		super(context, apiKey);
		this.context = context;
	}

	public CustomGrayableMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomGrayableMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * The veil and text are drawn before super.dispatchDraw, so child views still paint on top of
	 * them. An alpha of 175 out of 255 makes the white about two thirds opaque. Text size scales
	 * with screen density: at density 1.5 it is 20 × 1.5 = 30 px. The y coordinate is the text
	 * baseline, so the text sits just above the vertical center.
	 */
	protected void dispatchDraw(Canvas canvas) {
        if(grayedOut){
        	RectF rect = new RectF();
        	rect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        	Paint rectPaint = new Paint();
        	rectPaint.setARGB(175, 255, 255, 255);
        	canvas.drawRect(rect, rectPaint);
        	float scale = context.getResources().getDisplayMetrics().density;
        	Paint text = new Paint();
        	text.setColor(Color.BLACK);
            text.setTextSize(20 * scale);
            text.setTextAlign(Paint.Align.CENTER);
            text.setAntiAlias(true);
            text.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(overlayText,
                    this.getMeasuredWidth()/2,
                    this.getMeasuredHeight()/2,
                    text);
         }
        
        super.dispatchDraw(canvas);
    }
	
	/**
	 * Leaves overlayText as it was, so a later gray-out reuses the last text, which is empty by
	 * default.
	 */
	public void setGrayOut(boolean value){
		grayedOut = value;
	}
	
	public void setGrayOut(boolean value, String text){
		grayedOut = value;
		overlayText = text;
	}
}
