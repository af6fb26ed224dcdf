package gbis.gbandroid.activities.awards;

/** The award's logo box in its colour (written from its caller). */
final class LogoBackgroundShape extends AwardColourShape {
	LogoBackgroundShape(AwardDetails activity, android.view.View view) {
		super(activity.award.getColor(), 8 * activity.getResources().getDisplayMetrics().density);
	}
}
