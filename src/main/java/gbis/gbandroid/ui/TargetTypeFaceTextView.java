/*
 * Text view that shows an asynchronously loaded bitmap as a compound drawable on one side of its
 * text. The target built in the instance initializer is handed out by getTarget. It shows the
 * placeholder when loading starts and the bitmap on success, both through setDrawable, which picks
 * the side from imageOrientation. On failure the error drawable always goes to the left.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import unnamed.BitmapTarget;
import unnamed.ImageTransition;

public class TargetTypeFaceTextView extends TypeFaceTextView {
	// 0: top, 1: bottom, 2: left, 3: right
	private int imageOrientation = 2;
	private BitmapTarget<Bitmap> target;

	public TargetTypeFaceTextView(Context context) {
		super(context);
	}

	public TargetTypeFaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TargetTypeFaceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	{
		target = new BitmapTarget<Bitmap>() {
			@Override public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
				setDrawable(new BitmapDrawable(getResources(), resource));
			}

			@Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				setCompoundDrawablesWithIntrinsicBounds(errorDrawable, null, null, null);
			}

			@Override public void onLoadStarted(Drawable placeholderDrawable) {
				super.onLoadStarted(placeholderDrawable);
				setDrawable(placeholderDrawable);
			}
		};
	}

	public void setImageOrientation(int orientation) {
		imageOrientation = orientation;
	}

	public void setDrawable(Drawable drawable) {
		// Values outside 0 to 3 change nothing. Each call replaces all four compound drawables, so
		// a drawable on another side is cleared.
		switch (imageOrientation) {
			case 0:
				setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				break;
			case 1:
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				break;
			case 2:
				setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				break;
			case 3:
				setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				break;
		}
	}

	public BitmapTarget<Bitmap> getTarget() {
		return target;
	}
}
