package gbis.gbandroid.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import gbis.gbandroid.entities.AwardsMessage;

/** The award toast's logo box in the award's colour, grey when it has none (written from its caller). */
final class AwardBackgroundShaderFactory extends RoundRectShape {
	private final AwardsMessage award;

	AwardBackgroundShaderFactory(CustomToastAward toast, AwardsMessage award, View view) {
		super(new float[] {12, 12, 12, 12, 12, 12, 12, 12}, null, null);
		this.award = award;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int colour = Color.GRAY;
		try {
			String value = award.getColor();
			colour = Color.parseColor(value.startsWith("#") ? value : "#" + value);
		} catch (RuntimeException e) {
			// no colour: grey
		}
		paint.setAntiAlias(true);
		paint.setColor(colour);
		super.draw(canvas, paint);
	}
}
