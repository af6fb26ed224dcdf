package gbis.gbandroid.activities.station;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** The pressed map pin over the add-station map's centre, at the screen's density (written from its caller). */
final class MappinIconDrawable extends BitmapDrawable {
	MappinIconDrawable(Context context, Resources resources, Bitmap pin) {
		super(resources, pin);
	}
}
