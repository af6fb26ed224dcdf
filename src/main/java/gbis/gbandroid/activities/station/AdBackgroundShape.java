package gbis.gbandroid.activities.station;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import gbis.gbandroid.entities.AdInLine;

/**
 * An in-line ad's box (written from its caller): a rounded rectangle in the ad's background colour with a 1 dp
 * border in its stroke colour; a colour that cannot be read is left out.
 */
final class AdBackgroundShape extends Shape {
	private final float density;
	private final AdInLine ad;

	AdBackgroundShape(StationDetails activity, AdInLine ad, View view) {
		this.density = activity.getResources().getDisplayMetrics().density;
		this.ad = ad;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		RectF box = new RectF(density, density, getWidth() - density, getHeight() - density);
		paint.setAntiAlias(true);
		Integer fill = color(ad.getBackgroundColor());
		if (fill != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fill);
			canvas.drawRoundRect(box, 4 * density, 4 * density, paint);
		}
		Integer stroke = color(ad.getStrokeColor());
		if (stroke != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(density);
			paint.setColor(stroke);
			canvas.drawRoundRect(box, 4 * density, 4 * density, paint);
		}
	}

	private static Integer color(String value) {
		try {
			return value == null ? null : Color.parseColor(value);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
