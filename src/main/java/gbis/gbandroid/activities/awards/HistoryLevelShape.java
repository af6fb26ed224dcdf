package gbis.gbandroid.activities.awards;

/** An earlier level's badge, a pill in that level's colour (written from its caller). */
final class HistoryLevelShape extends AwardColourShape {
	HistoryLevelShape(AwardDetails activity, gbis.gbandroid.entities.AwardsMessage award, android.view.View view) {
		super(award.getColor(), 100);
	}
}
