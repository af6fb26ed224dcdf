/*
 * Draws a GbKeyboard's keys into an off-screen bitmap and turns touches into key codes for an
 * attached OnKeyboardActionListener. setKeyboard must run first, because it copies the key list
 * into an array that drawing, hit testing and touch handling all index by position. A touch
 * resolves to a key index through findNearestKey. setCurrentKey and invalidateKey then redraw the
 * pressed and released keys into the bitmap, and sendKeyPress reports the chosen code on release
 * or during auto-repeat. A Handler resends a held repeatable key, and quick taps on a multi-code
 * key cycle through its codes.
 */
package gbis.gbandroid.ui.reporting.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import gbis.gbandroid.R;
import unnamed.Styleables;

public class GbKeyboardView extends View {

	/**
	 * Listener for virtual keyboard events.
	 */
	public interface OnKeyboardActionListener {
		
		/**
		 * Called when the user presses a key. This is sent before the {@link #onKey}
		 * is called.
		 */
		void onPress();
		
		/**
		 * Called when a key is released.
		 * @param primaryCode the code of the key that was pressed. 
		 */
		void onKey(int primaryCode);
	}

	private static final int[] deleteKeyCodes = {
			-5
	};
	
    /**
     * Capacity of the code and distance arrays that findNearestKey fills in distance order, used
     * for proximityDistances, pendingCodes and the array built in sendKeyPress.
     */
    private static int proximityBufferSize = 12;
	
    /**
     * Handler message ids
     */
    private static final int MSG_LONGPRESS = 3;
    private static final int MSG_REPEAT = 4;
    
    /**
     * Wait before the first automatic resend of a held repeatable key; later resends follow every
     * KEY_REPEAT_INTERVAL ms.
     */
    private static final int LONGPRESS_DELAY = 400;
    private static final int REPEAT_LONGPRESS_DELAY = 800;
    /**
     * Window in ms after the last sent press within which another tap on the same multi-code key
     * advances to its next code instead of starting over.
     */
    private static final int REPEAT_START_DELAY = 800;
    private static final int KEY_REPEAT_INTERVAL = 50;
    
	// Touch state
	private int touchDownX;
	private int touchDownY;
	private long touchStartTime;
	private long lastEventTime;
    /**
     * Time the finger spent on the key it slid off; on release it is compared with pressDuration
     * to pick which of the two keys is sent.
     */
    private long previousPressDuration;
    private long pressDuration;    
	/**
	 * Index of the key the finger slid off during this touch, or -1; downX and downY then hold the
	 * last position on that key.
	 */
	private int previousKey;
	private int downX;
	private int downY;
	private int lastX;
	private int lastY;
	
	/**
	 * Key currently drawn in its pressed state, or -1; changed only through setCurrentKey.
	 */
	private int currentKeyIndex = -1;
	
	/**
	 * Copies of the view padding taken in the constructor; measuring, drawing and touch mapping
	 * use these rather than the live getters.
	 */
	private int paddingLeft = 0;
	private int paddingRight = 0;
	private int paddingTop = 0;
	private int paddingBottom = 2;
	
	/**
	 * Set to null whenever size or keyboard changes so drawKeys allocates a new bitmap at the
	 * current view size.
	 */
	private Bitmap buffer;
	private Canvas bufferCanvas;
	/**
	 * True when invalidRect holds an area not yet redrawn into the buffer.
	 */
	private boolean bufferDirty;
	
	private OnKeyboardActionListener keyboardActionListener;
	
	private Paint paint;
	private int labelTextSize;
	private int smallLabelTextSize;
	private int shadowColor;
	private float shadowRadius;
	private int textColor;
	
	private Drawable keyBackground;
	
	private Rect textPadding;
	
	/**
	 * Reused by drawKeys to receive the canvas clip bounds without allocating.
	 */
	private Rect clipRect = new Rect(0, 0, 0, 0);
    private GbKeyboard keyboard;
    private GbKeyboard.Key[] keys;
    /**
     * Accumulated dirty area in view coordinates; drawKeys clips to it and empties it after
     * redrawing.
     */
    private Rect invalidRect = new Rect();
    /**
     * Last key passed to invalidateKey; if the dirty area lies within it, drawKeys redraws only
     * this key.
     */
    private GbKeyboard.Key invalidatedKey;
    private GestureDetector gestureDetector;
	/**
	 * Added to every touch Y before hit testing, shifting where touches land relative to the drawn
	 * keys.
	 */
	private int verticalOffset;

	private boolean proximityCorrectOn;
	/**
	 * True while the pressed key has several codes; sendKeyPress then picks codes[repeatIndex],
	 * where a repeatIndex of -1 means start from the first code.
	 */
	private boolean repeatMode;
	private int repeatIndex;
	/**
	 * Squared distance in pixels within which a key counts as near a touch; computed by
	 * updateProximityThreshold.
	 */
	private int proximityThreshold;
	private int repeatKeyIndex;
	/**
	 * Event time of the last sent key, or -1 after a reset; the multi-tap window is measured from
	 * it.
	 */
	private long repeatStartTime;
	private int pressedKeyIndex = -1;
	/**
	 * Index of the repeatable key being auto-repeated, or -1; while it is set, releasing the
	 * finger sends nothing more.
	 */
	private int longPressKeyIndex = -1;
	
    private int[] proximityDistances = new int[proximityBufferSize];
    private int[] pendingCodes = new int[proximityBufferSize]; 
	private boolean suppressInput;
	
	public GbKeyboardView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.keyboardViewStyle);
	}

	public GbKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Each recognized attribute index sets the field it is assigned to. An absent attribute
		// leaves its field at the Java default of zero, not at the fallback value passed to the
		// getter.
		TypedArray a = context.obtainStyledAttributes(attrs, 
				Styleables.Styleable.KeyboardView);
		
		int n = a.getIndexCount();
		
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			
			if (attr == 1) {
				keyBackground = a.getDrawable(attr);
			} else if (attr == 5) {
				verticalOffset = a.getDimensionPixelOffset(attr, 0);
			} else if (attr == 2) {
				labelTextSize = a.getDimensionPixelSize(attr, 18);
			} else if (attr == 4) {
				textColor = a.getColor(attr, 0xFF000000);
			} else if (attr == 3) {
				smallLabelTextSize = a.getDimensionPixelSize(attr, 14);
			} else if (attr == 6) {
                shadowColor = a.getColor(attr, 0xFF000000);
            } else if (attr == 7) {
                shadowRadius = a.getFloat(attr, 10f);
            }
		}
		
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();
		
		paint = new Paint();
		paint.setAntiAlias(true);
        // Size starts at zero; drawKeys sets the label size for each key before drawing text.
        paint.setTextSize(0);
        paint.setTextAlign(Paint.Align.CENTER);
        
        textPadding = new Rect(0, 0, 0, 0);

		// Starts with no multi-tap history, so the first tap on any key sends its first code.
		resetRepeat();
		initGestureDetector();
	}
	
    private void initGestureDetector() {
		
		// The listener overrides nothing, and long press is switched off so held keys are left to
		// the handler's own timing.
		gestureDetector = new GestureDetector(getContext(), 
				new GestureDetector.SimpleOnGestureListener() {});
		
		gestureDetector.setIsLongpressEnabled(false);
	}	
	
    /**
     * Attaches a keyboard action listener.
     */
    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        keyboardActionListener = listener;
    }
    
    protected OnKeyboardActionListener getOnKeyboardActionListener() {
        return keyboardActionListener;
    }	
    
    /**
     * Sets the keyboard to draw on the view.
     * @param keyboard the keyboard to display
     */
	public void setKeyboard(GbKeyboard keyboard) {
		// Releases the pressed key of the old keyboard before the key array is replaced, since
		// setCurrentKey indexes that array.
		if (this.keyboard != null) {
			setCurrentKey(-1);
		}
		
		this.keyboard = keyboard;
		// The keyboard must be non-null here; the array copy fixes the key indices used everywhere
		// else until the next call.
		List<GbKeyboard.Key> keys = this.keyboard.getKeys();
		this.keys = keys.toArray(new GbKeyboard.Key[keys.size()]);
		
		requestLayout();
		// Dropping the bitmap makes drawKeys allocate a new one and repaint every key of the new
		// keyboard.
		buffer = null;
		invalidateAll();
		updateProximityThreshold(keyboard);
	}
	
	/**
	 * Returns the currently attached keyboard.
	 */
	public GbKeyboard getKeyboard() {
		return keyboard;
	}
	
	public void setProximityCorrectionEnabled(boolean enable) {
		proximityCorrectOn = enable;
	}
	
	/**
	 * While shifted, uppercases labels of one or two characters whose first character is
	 * lowercase, e.g. "a" becomes "A" and "aB" becomes "AB"; a longer label such as "abc" stays as
	 * it is.
	 */
	private CharSequence applyShiftCase(CharSequence label) {
		if (keyboard.isShifted() && label != null) {
			int length = label.length();
			
			if (length < 3 && Character.isLowerCase(label.charAt(0))) {
				return label.toString().toUpperCase();
			}
		}
		
		return label;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (keyboard == null)
			setMeasuredDimension(paddingLeft + paddingRight, paddingTop + paddingBottom);
		else {
			int width = keyboard.getMinWidth() + paddingLeft + paddingRight;
			// Uses the keyboard's minimum width plus padding unless the parent offers less than
			// that plus 10 px, in which case the offered size is used. With a 300 px keyboard and
			// no padding, an offer of 305 gives 305 and an offer of 400 gives 300. Height is the
			// keyboard height plus padding.
			setMeasuredDimension(
					MeasureSpec.getSize(widthMeasureSpec) < width + 10 ?
					MeasureSpec.getSize(widthMeasureSpec) : width, 
					keyboard.getHeight() + paddingTop + paddingBottom);
		}
	}

	/**
	 * Computes the average key size (smaller side plus gap), scales it by 1.4
	 * and squares it to get the proximity threshold.
	 */
	private void updateProximityThreshold(GbKeyboard keyboard) {
		if (keyboard != null && keys != null) {
			
			int threshold = 0;
			
			// Number of keys
			int nKeys = keys.length;
			
			// Sum of the smaller side plus gap of every key
			int dist = 0;
			
        	for (GbKeyboard.Key key : keys) {
        		dist += Math.min(key.width, key.height) + key.gap;
        	}
			
			// For an empty keyboard the previous threshold is kept, which avoids dividing by zero.
			if (dist < 0 || nKeys == 0)
				return;
			
			// Average multiplied by a fudge factor
        	threshold = (int) (dist * 1.4f / nKeys);
        	threshold *= threshold; // Square it for comparison
       	
        	proximityThreshold = threshold;
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Release the buffer, if any and it will be reallocated on the next draw
		buffer = null;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Repaints only the dirty area into the bitmap, then copies the whole bitmap to the
		// screen, so a frame with no changes costs one bitmap draw.
		if (bufferDirty || buffer == null) {
			drawKeys();
		}
		
		canvas.drawBitmap(buffer, 0, 0, null);
	}
	
	/**
	 * Renders the keyboard to the view.
	 */
	private void drawKeys() {
		// A missing bitmap is created at the view size, at least 1x1 so a view not yet laid out
		// still gets a valid bitmap, and the whole view is then marked dirty.
		if (buffer == null) {
			if (buffer == null || buffer.getWidth() != getWidth() ||
					buffer.getHeight() != getHeight()) {
				buffer = Bitmap.createBitmap(Math.max(1, getWidth()), 
						Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
				bufferCanvas = new Canvas(buffer);
			}
			invalidateAll();
		}
		
		Canvas canvas = bufferCanvas;
		
		// REPLACE discards any earlier clip, so only the accumulated dirty area is cleared and
		// redrawn.
		canvas.clipRect(invalidRect, Region.Op.REPLACE);
		
        if (keyboard == null) return;
        
        Paint paint = this.paint;
        Rect clipRect = this.clipRect;
        Rect padding = this.textPadding;
        int kbdPaddingLeft = this.paddingLeft;
        int kbdPaddingTop = this.paddingTop;
        GbKeyboard.Key[] keys = this.keys;
        GbKeyboard.Key invalidKey = this.invalidatedKey;
        
        paint.setAlpha(255);
        paint.setColor(textColor);
        
        boolean drawSingleKey = false;
        
        // If the dirty area fits inside the last invalidated key, with one pixel of slack on each
        // side, only that key is drawn; otherwise all keys are drawn, limited by the clip.
        if (invalidKey != null && canvas.getClipBounds(clipRect)) {
        	if (invalidKey.x + kbdPaddingLeft - 1 <= clipRect.left &&
        			invalidKey.y + kbdPaddingTop - 1 <= clipRect.top &&
        			invalidKey.x + invalidKey.width + kbdPaddingLeft + 1 >= clipRect.right &&
        			invalidKey.y + invalidKey.height + kbdPaddingTop + 1 >= clipRect.bottom) {
        		drawSingleKey = true;
        	}
        }
        
        // Clears the clipped area to transparent so an earlier pressed-state background leaves no
        // trace.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        
        for (GbKeyboard.Key key : keys) {
        	
			if (drawSingleKey && invalidKey != key) {
				continue;
			}

			// Shrinks a key that reaches past the right padding edge; the new width is written
			// back into the key object and lasts beyond this draw.
			if (key.x + key.width >= getWidth() - paddingRight)
				key.width = getWidth() - key.x - paddingRight;
			
			int[] drawableState = key.getCurrentDrawableState();
			
			// A key's own background takes precedence over the view-wide one from the style, and
			// the drawable is set to the key's current state before drawing.
			Drawable keyBackground = key.background == null ? this.keyBackground : key.background;
			keyBackground.setState(drawableState);
			String label = key.label == null ? null :
					applyShiftCase(key.label).toString();
			Rect bounds = keyBackground.getBounds();
			
			// Bounds are reset only when the size differs, since the view-wide drawable is shared
			// by keys of different sizes.
			if (key.width != bounds.right || 
					key.height != bounds.bottom) {
				keyBackground.setBounds(0, 0, key.width, key.height);
			}
			// Draws in key-local coordinates; the translation is undone at the end of each
			// iteration so offsets do not add up across keys.
			canvas.translate(key.x + kbdPaddingLeft, key.y + kbdPaddingTop);
			keyBackground.draw(canvas);
			
			if (label != null) {
				// Multi-character labels on single-code keys use the small text size; single
				// characters and labels of multi-code keys use the full label size.
				if (label.length() > 1 && key.codes.length < 2) {
					paint.setTextSize(smallLabelTextSize);
					paint.setTypeface(Typeface.DEFAULT);
				} else {
					paint.setTextSize(labelTextSize);
					paint.setTypeface(Typeface.DEFAULT);
				}
				
                float x = (key.width - padding.left - padding.right) / 2
                        + padding.left;
                // x is the horizontal center inside the text padding. y is the vertical center
                // moved down by half of textSize minus descent, so the glyphs sit centered on the
                // key rather than above it. Integer division drops fractions, e.g. a 61 px key
                // with no padding gives x = 30.
                float y = (key.height - padding.top - padding.bottom) / 2
                        + (paint.getTextSize() - paint.descent()) / 2 + padding.top;
                
                // The shadow is enabled for the label only and cleared right after, so it does not
                // stay on the shared paint.
                paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
                canvas.drawText(label, x, y, paint);
                paint.setShadowLayer(0, 0, 0, 0);
			} else if (key.icon != null) {
				// An icon on a key without a label is centered by its intrinsic size inside the
				// padding.
				int leftPos = (key.width - padding.left - padding.right 
						- key.icon.getIntrinsicWidth()) / 2 + padding.left;
				int topPos = (key.height - padding.top - padding.bottom 
						- key.icon.getIntrinsicHeight()) / 2 + padding.top;
				canvas.translate(leftPos, topPos);
				key.icon.setBounds(0, 0, key.icon.getIntrinsicWidth(), 
						key.icon.getIntrinsicHeight());
				key.icon.draw(canvas);
				canvas.translate(-leftPos, -topPos);
			}
			canvas.translate(-key.x - kbdPaddingLeft, -key.y - kbdPaddingTop);
        }
        // Everything dirty has now been drawn, so the dirty state is reset for the next change.
        invalidatedKey = null;
        bufferDirty = false;
        invalidRect.setEmpty();
	}
	
    /**
     * Returns the index of the candidate key containing (x, y), the last one if several do.
     * Failing that, it returns the closest candidate within the proximity threshold, which can
     * only happen with proximity correction on, or else -1. Candidates come from the keyboard's
     * getNearestKeys. A key whose first code is 32 or below can still be the containing key but is
     * never ranked or used as closest.
     */
    private int findNearestKey(int x, int y, int[] allKeys) {
        GbKeyboard.Key[] keys = this.keys;
        int primaryIndex = -1;
        int closestKey = -1;
        int closestKeyDist = this.proximityThreshold + 1;
        Arrays.fill(this.proximityDistances, Integer.MAX_VALUE);
        int[] nearestKeyIndices = keyboard.getNearestKeys(x, y);
        int keyCount = nearestKeyIndices.length;
        
        for (int i = 0; i < keyCount; i++) {
            GbKeyboard.Key key = keys[nearestKeyIndices[i]];
            int dist = 0;
            boolean isInside = key.isInside(x,y);
            
            // Without proximity correction dist stays 0, so a containing key ranks at distance 0.
            if (((proximityCorrectOn && (dist = key.squaredDistanceFrom(x, y)) < this.proximityThreshold) ||
                    isInside)
                    && key.codes[0] > 32) {
                // Find insertion point
                final int nCodes = key.codes.length;
                
                if (dist < closestKeyDist) {
                    closestKeyDist = dist;
                    closestKey = nearestKeyIndices[i];
                }
                
                if (allKeys == null) continue;
                
                // Insertion by distance: each qualifying key's codes go in as a block before the
                // first slot with a larger distance. E.g. key A at 100 with one code fills slot 0,
                // then key B at 50 with two codes takes slots 0 and 1 and shifts A to slot 2.
                // Entries pushed past the end are dropped.
                for (int j = 0; j < this.proximityDistances.length; j++) {
                    if (this.proximityDistances[j] > dist) {
                        // Make space for nCodes codes
                        System.arraycopy(this.proximityDistances, j, this.proximityDistances, j + nCodes,
                                this.proximityDistances.length - j - nCodes);
                        System.arraycopy(allKeys, j, allKeys, j + nCodes,
                                allKeys.length - j - nCodes);
                        
                        for (int c = 0; c < nCodes; c++) {
                            allKeys[j + c] = key.codes[c];
                            this.proximityDistances[j + c] = dist;
                        }
                        
                        break;
                    }
                }
            }
            
            if (isInside) {
                primaryIndex = nearestKeyIndices[i];
            }
        }
        
        if (primaryIndex == -1) {
            primaryIndex = closestKey;
        }
        
        return primaryIndex;
    }

    /**
     * Sends the key at pressedKeyIndex, so x and y do not choose the key. Afterwards that key and
     * the event time become the reference for the multi-tap window checked by updateRepeat.
     */
    private void sendKeyPress(int x, int y, long eventTime) {
        int keyIndex = pressedKeyIndex;
        
        if (keyIndex != -1 && keyIndex < keys.length) {
        	GbKeyboard.Key key = keys[keyIndex];
        	CharSequence text;
        	int code = 0;
        	
            if (key.text != null) {
                text = key.text;
            } else {
                code = key.codes[0];
                int[] codes = new int[proximityBufferSize];
                Arrays.fill(codes, -1);
                findNearestKey(x, y, codes);
                
                // Multi-tap with codes {p, q, r} and taps within REPEAT_START_DELAY of each other:
                // the first tap sends p, the second -5 then q, the third -5 then r, and the fourth
                // -5 then p, because updateRepeat advanced repeatIndex modulo the code count.
                if (repeatMode) {
                	
                	if (repeatIndex != -1) {
                		// Delete the previously sent character of a multi-code key
                		keyboardActionListener.onKey(-5);
                	} else {
                		repeatIndex = 0;
                	}
                	
                	code = key.codes[repeatIndex];
                }
                
                keyboardActionListener.onKey(code);
            }
            
            repeatKeyIndex = keyIndex;
            repeatStartTime = eventTime;
        }
    }	
    
    /**
     * Moves the pressed look from the old key to the new one, releasing and redrawing the old key
     * first. Passing -1 only releases, the same index twice does nothing, and indices outside the
     * key array are ignored.
     */
    private void setCurrentKey(int keyIndex) {
        int oldKeyIndex = currentKeyIndex;
        currentKeyIndex = keyIndex;
        GbKeyboard.Key[] keys = this.keys;
        
        if (oldKeyIndex != currentKeyIndex ) {
        	
            if (oldKeyIndex != -1 && keys.length > oldKeyIndex) {
            	keys[oldKeyIndex].onReleased();
                invalidateKey(oldKeyIndex);
            }
            
            if (currentKeyIndex != -1 && keys.length > currentKeyIndex) {
            	keys[currentKeyIndex].onPressed();
                invalidateKey(currentKeyIndex);
            }
        }
    }
    
    /**
     * Marks the whole view dirty; the repaint itself happens in drawKeys on the next onDraw.
     */
    private void invalidateAll() {
        invalidRect.union(0, 0, getWidth(), getHeight());
        bufferDirty = true;
        invalidate();
    }
    
    /**
     * Draws the key into the bitmap at once, then asks for only its rectangle to be redrawn on
     * screen; out-of-range indices, including -1, are ignored.
     */
    private void invalidateKey(int keyIndex) {
        if (keyIndex < 0 || keyIndex >= keys.length) {
            return;
        }
        
    	GbKeyboard.Key key = keys[keyIndex];
        invalidatedKey = key;
        invalidRect.union(key.x + paddingLeft, key.y + paddingTop, 
        		key.x + key.width + paddingLeft, key.y + key.height + paddingTop);
		drawKeys();
		invalidate(key.x + paddingLeft, key.y + paddingTop, 
				key.x + key.width + paddingLeft, key.y + key.height + paddingTop);
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent me) {
        final int actionMask = me.getAction();
        // Touch points are mapped into keyboard coordinates by removing padding and adding
        // verticalOffset to Y, then hit-tested once for every action.
        int eventX = ((int) me.getX()) - this.paddingLeft;
        int eventY = ((int) me.getY()) + verticalOffset - this.paddingTop;
        final long eventTime = me.getEventTime();
        int keyIndex = findNearestKey(eventX, eventY, null);
        
        // When the detector reports the event as handled, the pressed key and pending messages are
        // cleared and the tracking fields below are not updated.
        if (gestureDetector.onTouchEvent(me)) {
            setCurrentKey(-1);
            handler.removeMessages(MSG_LONGPRESS);
            handler.removeMessages(MSG_REPEAT);
        } else {
        	
        	switch (actionMask) {
        	// Starts a fresh touch with no previous key and zero durations, and the key under the
        	// finger becomes the pressed one. updateRepeat runs before anything is sent so the
        	// multi-tap state matches this key.
        	case MotionEvent.ACTION_DOWN:
                
        		// Reset
                suppressInput = false;
        		
    			touchDownX = eventX;
    			touchDownY = eventY;
                downX = eventX;
                downY = eventY;
                previousPressDuration = 0;
                pressDuration = 0;
                previousKey = -1;
                pressedKeyIndex = keyIndex;
                touchStartTime = me.getEventTime();
                lastEventTime = touchStartTime;
                
        		updateRepeat(eventTime, keyIndex);
                
                int[] keyCodes = null;
        		
        		if (keyIndex != -1) {
        			keyCodes = keys[keyIndex].codes;
        		}
        		
        		// Called without a null check, so a listener must be attached before touches
        		// arrive; the same holds for onKey.
        		keyboardActionListener.onPress();
        		
                // A repeatable key is sent at once on down, again after LONGPRESS_DELAY and then
                // every KEY_REPEAT_INTERVAL through the handler. Setting longPressKeyIndex keeps
                // the release from sending it again.
                if (pressedKeyIndex >= 0 && keys[pressedKeyIndex].repeatable) {
                	
                    longPressKeyIndex = pressedKeyIndex;
                    handleLongPress();
                    Message msg = handler.obtainMessage(MSG_LONGPRESS);
                    handler.sendMessageDelayed(msg, LONGPRESS_DELAY);
                }
                
                if (pressedKeyIndex != -1) {
                    Message msg = handler.obtainMessage(MSG_REPEAT, me);
                    handler.sendMessageDelayed(msg, REPEAT_LONGPRESS_DELAY);
                }
                	
                setCurrentKey(keyIndex);
        		break;
        	case MotionEvent.ACTION_MOVE:
                // Tracks time spent on each key. Staying on the pressed key adds to pressDuration.
                // Sliding to another key makes the old one previousKey, saves its total time and
                // last position, and restarts timing for the new key.
                boolean continueLongPress = false;
                
                if (keyIndex != -1) {
                    if (pressedKeyIndex == -1) {
                        pressedKeyIndex = keyIndex;
                        pressDuration = eventTime - touchStartTime;
                    } else if (keyIndex == pressedKeyIndex) {
                        pressDuration += eventTime - lastEventTime;
                        continueLongPress = true;
                    } else {
                        resetRepeat();
                        previousKey = pressedKeyIndex;
                        downX = lastX;
                        downY = lastY;
                        // Time on the key being left: its accumulated duration plus the time since
                        // the last event.
                        previousPressDuration = eventTime
                                + pressDuration - lastEventTime;
                        pressedKeyIndex = keyIndex;
                        pressDuration = 0;        
                    }
                }
                
                // Moving off the auto-repeating key stops its repeats.
                if (keyIndex != longPressKeyIndex) {
                    handler.removeMessages(MSG_LONGPRESS);
                    longPressKeyIndex = -1;
                }
                
                if (!continueLongPress) {
                    // Cancel old message
                    handler.removeMessages(MSG_REPEAT);
                    // Start a new one if the finger is on a key
                    
                    if (keyIndex != -1) {
                        Message msg = handler.obtainMessage(MSG_REPEAT, me);
                        handler.sendMessageDelayed(msg, REPEAT_LONGPRESS_DELAY);
                    }
                }
                
                setCurrentKey(keyIndex);
        		break;
        	case MotionEvent.ACTION_UP:
                
        		handler.removeMessages(1);
                handler.removeMessages(MSG_LONGPRESS);
                handler.removeMessages(MSG_REPEAT);
                
                // Finishes the duration count as in ACTION_MOVE, then picks between the last two
                // keys. If the finger spent longer on the key it slid off, that key is sent at its
                // saved position, e.g. 300 ms on A then 40 ms on B sends A.
                if (keyIndex == pressedKeyIndex) {
                    pressDuration += eventTime - lastEventTime;
                } else {
                    resetRepeat();
                    previousKey = pressedKeyIndex;
                    previousPressDuration = pressDuration
                            + eventTime - lastEventTime;
                    pressedKeyIndex = keyIndex;
                    pressDuration = 0;
                }

                if (pressDuration < previousPressDuration && previousKey != -1) {
                    // The previous key was held longer than the current one,
                    // so send the previous key instead
                    pressedKeyIndex = previousKey; 
                	
                	eventX = downX;
                    eventY = downY;
                }                  
                
                // Key is back to default
                setCurrentKey(-1);
                
                // Clear any pending codes
                Arrays.fill(pendingCodes, -1);
                
                // Nothing is sent when auto-repeat already delivered the key.
                if (longPressKeyIndex == -1 && !suppressInput) {
                	sendKeyPress(eventX, eventY, eventTime);
                } 
                
                // Redraws the key under the finger in its released state; -1 is ignored by
                // invalidateKey.
                invalidateKey(keyIndex);
                longPressKeyIndex = -1;
                
        		break;
        	case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(MSG_LONGPRESS);
                handler.removeMessages(MSG_REPEAT);
                setCurrentKey(-1);
                longPressKeyIndex = -1;
        		break;
        	}
        	
            // Saved for the next event's duration and slide bookkeeping.
            lastX = eventX;
            lastY = eventY;
            lastEventTime = eventTime;
        }
    	
		return true;
	}

	/**
	 * Sends the auto-repeat key using its top-left corner and the existing repeatStartTime, so the
	 * multi-tap window does not move. It needs longPressKeyIndex to be valid, and each path that
	 * resets it to -1 also removes pending MSG_LONGPRESS messages.
	 */
	private boolean handleLongPress() {
        GbKeyboard.Key key = keys[longPressKeyIndex];
        sendKeyPress(key.x, key.y, repeatStartTime); 
        return true;
    }	
	
    /**
     * handleLongPress always returns true, so each MSG_LONGPRESS schedules the next one; repeats
     * stop only when the touch handling removes the messages.
     */
    Handler handler = new Handler() {
    	
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LONGPRESS:
                    if (handleLongPress()) {
                        Message mess = Message.obtain(this, MSG_LONGPRESS);
                        sendMessageDelayed(mess, KEY_REPEAT_INTERVAL);
                    }
                    
                    break;
            }
        }
    };	
    
    /**
     * Cancels pending messages and drops the bitmap; drawKeys makes a new one if the view is drawn
     * again.
     */
    private void releaseBuffers() {
        handler.removeMessages(MSG_LONGPRESS);
        handler.removeMessages(MSG_REPEAT);
        handler.removeMessages(1);
        buffer = null;
        bufferCanvas = null;   
    }
    
    @Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		releaseBuffers();
	}
    
    /**
     * Clears multi-tap state so the next tap on any multi-code key starts at its first code.
     */
    private void resetRepeat() {
    	repeatKeyIndex = -1;
    	repeatIndex = 0;
        repeatStartTime = -1;
        repeatMode = false;
    }
    
    /**
     * For a multi-code key, repeatIndex advances modulo the code count when the tap is on the same
     * key and within REPEAT_START_DELAY of the last send; otherwise it becomes -1. With 3 codes at
     * repeatIndex 2, a tap 300 ms later gives 0 and a tap 900 ms later gives -1. A single-code key
     * clears the state if the window has passed or the key changed, and -1 changes nothing.
     */
    private void updateRepeat(long eventTime, int keyIndex) {
    	if (keyIndex != -1) {
    		GbKeyboard.Key key = keys[keyIndex];
    		int itemCount = key.codes.length;
    		
    		// Update repeat
    		if (itemCount > 1) {
    			repeatMode = true;
    			repeatIndex = eventTime < (repeatStartTime + REPEAT_START_DELAY) && 
    				keyIndex == repeatKeyIndex ? ((repeatIndex + 1) % itemCount) : -1;
    		} else if (eventTime > repeatStartTime + REPEAT_START_DELAY || 
    				keyIndex != repeatKeyIndex) {
    			resetRepeat();
    		}
    	} 
    }
}
