package gbis.gbandroid.activities.awards;

/** The award's level badge, a pill in its colour (written from its caller). */
final class LevelShape extends AwardColourShape {
	LevelShape(AwardDetails activity, android.view.View view) {
		super(activity.award.getColor(), 100);
	}
}
