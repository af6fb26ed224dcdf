/*
 * Lets the platform draw the keyboard first, then paints on top the background of each
 * CustomKeyboard.Key that has one; keys of other types, or without a background, are left as
 * drawn.
 */
package gbis.gbandroid.activities.report.pricekeyboard.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/** The platform keyboard view, which also draws the backgrounds the keys of a {@link CustomKeyboard} carry. */
public class CustomKeyboardView extends KeyboardView {

	public CustomKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no keyboard attached there are no keys to paint over.
		if (getKeyboard() == null) return;
		for (Keyboard.Key key : getKeyboard().getKeys()) {
			Drawable background = key instanceof CustomKeyboard.Key ? ((CustomKeyboard.Key) key).background : null;
			if (background != null) {
				// Key coordinates exclude the view's padding, so it is added: left padding 4 and
				// key.x 60 put the drawable's left edge at 64.
				int left = getPaddingLeft() + key.x, top = getPaddingTop() + key.y;
				background.setBounds(left, top, left + key.width, top + key.height);
				background.draw(canvas);
			}
		}
	}
}
