package gbis.gbandroid.activities.station;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** The pressed map pin for the oldest platforms, which scale no bitmap drawable (written from its caller). */
final class MappinIconLegacyDrawable extends BitmapDrawable {
	MappinIconLegacyDrawable(Context context, Bitmap pin) {
		super(pin);
	}
}
