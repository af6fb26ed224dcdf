package unnamed;

/** Tracks a tap on a labelled element of a screen (the event "<label>_Clicked" from that screen and UI element). */
public class AnalyticsClickListener {
    private final AnalyticsSource source;
    private final String uiSource;

    public AnalyticsClickListener(AnalyticsSource source, String uiSource) {
        this.source = source;
        this.uiSource = uiSource;
    }

    public void onClick(String label) {
        App.getInstance().getAnalytics().track(new BaseAnalyticsEvent(label + "_Clicked", source, uiSource));
    }
}
