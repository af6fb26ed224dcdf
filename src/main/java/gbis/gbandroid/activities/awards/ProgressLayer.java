package gbis.gbandroid.activities.awards;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

/** The award progress bar's filled part: a pill in the award's colour, cut at the progress (written from its caller). */
final class ProgressLayer extends ClipDrawable {
	ProgressLayer(final AwardDetails activity, Drawable track, ProgressBar bar) {
		super(new ShapeDrawable(new AwardColourShape(activity.award.getColor(), 100) {
		}), Gravity.LEFT, ClipDrawable.HORIZONTAL);
	}
}
