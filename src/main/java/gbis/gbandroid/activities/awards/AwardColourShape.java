package gbis.gbandroid.activities.awards;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * The awards screens' shapes (the base of those written from their callers): a rounded box, or a pill when round,
 * filled with the award's colour (grey when it has none or cannot be read).
 */
abstract class AwardColourShape extends RoundRectShape {
	private final int colour;

	AwardColourShape(String colour, float radius) {
		super(new float[] {radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
		this.colour = parse(colour);
	}

	static int parse(String colour) {
		try {
			return colour == null ? Color.GRAY : Color.parseColor(colour.startsWith("#") ? colour : "#" + colour);
		} catch (IllegalArgumentException e) {
			return Color.GRAY;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setAntiAlias(true);
		paint.setColor(colour);
		super.draw(canvas, paint);
	}
}
