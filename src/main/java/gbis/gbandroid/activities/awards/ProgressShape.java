package gbis.gbandroid.activities.awards;

/** The award progress bar's track, a light grey pill (written from its caller). */
final class ProgressShape extends AwardColourShape {
	ProgressShape(AwardDetails activity, android.widget.ProgressBar bar) {
		super("#DDDDDD", 100);
	}
}
