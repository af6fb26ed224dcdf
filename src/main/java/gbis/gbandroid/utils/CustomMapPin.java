/*
 * A map marker drawable that stacks a pin bitmap, an icon and a price label. All three are placed
 * around the canvas origin, so the pin's bottom centre is the point it marks.
 */
package gbis.gbandroid.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class CustomMapPin extends Drawable {
	private Bitmap mPin;
	private Bitmap  mIcon;
	private String mPrice;
	private float density;
	
	public CustomMapPin(Bitmap pin, Bitmap icon, String price, float densi) {
		mPin = pin;
		mPrice = price;
		mIcon = icon;
		density = densi;
	}
	
	@Override
	public void draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(12*density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// The pin sits above the origin and is centred on it. The icon shares that axis, 3 pixels
		// below the pin's top. The price baseline is 19 density units above the origin, so at
		// density 1.5 it is 28.5 pixels up, in 18 pixel text.
		canvas.drawBitmap(mPin, -mPin.getWidth()/2, -mPin.getHeight(), null);
		canvas.drawBitmap(mIcon, -mIcon.getWidth()/2, -mPin.getHeight() + 3, null);
		canvas.drawText(mPrice, 0, -19*density, paint);
	}
	
	@Override
	public int getOpacity() {
		return -3; // translucent
	}
	
	@Override
	public void setAlpha(int alpha) {
		// Unused
	}
	
	@Override
	public void setColorFilter(ColorFilter cf) {
		// Unused
	}
	
	@Override
	public int getIntrinsicHeight() {
		return mPin.getHeight();
	}
	
	@Override
	public int getIntrinsicWidth() {
		return mPin.getWidth();
	}
}
