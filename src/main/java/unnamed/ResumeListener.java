package unnamed;

import javax.inject.Inject;

/** The older screens' analytics tracker: a screen view is recorded each time a screen resumes. */
public class ResumeListener {
    private final AnalyticsDelegate analytics;

    @Inject
    public ResumeListener(AnalyticsDelegate analytics) {
        this.analytics = analytics;
    }

    public void onResume(ActivityContext screen) {
        analytics.trackScreen(screen, screen.getScreenName());
    }
}
