package gbis.gbandroid.activities.awards;

/** An award row's box in the award's colour (written from its caller). */
final class AwardBackgroundShape extends AwardColourShape {
	AwardBackgroundShape(Object adapter, gbis.gbandroid.entities.AwardsMessage award, Object row) {
		super(award.getColor(), 12);
	}
}
