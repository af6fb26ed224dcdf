package gbis.gbandroid.activities.report.pricekeyboard.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

import java.util.List;

/** The price keyboard's key model: the platform keyboard, whose keys may carry a background of their own. */
public class CustomKeyboard extends Keyboard {

	public CustomKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	@Override
	protected Keyboard.Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		return new Key(res, parent, x, y, parser);
	}

	/** Every key is a {@link Key} (see createKeyFromXml). */
	@SuppressWarnings("rawtypes")
	@Override
	public List getKeys() {
		return super.getKeys();
	}

	public static class Key extends Keyboard.Key {
		/** Drawn over the key when set. */
		public Drawable background;

		public Key(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}
	}
}
