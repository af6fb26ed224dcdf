package gbis.gbandroid.activities.awards;

/** An award row's level badge, a pill in the award's colour (written from its caller). */
final class AwardLevelShape extends AwardColourShape {
	AwardLevelShape(Object adapter, gbis.gbandroid.entities.AwardsMessage award, Object row) {
		super(award.getColor(), 100);
	}
}
