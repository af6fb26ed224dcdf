package gbis.gbandroid.listeners;

/**
 * Interface definition for a callback to be invoked
 * when another location has been entered.
 */
public interface WidgetSettingsListener {
    /**
     * location holds the text that was entered.
     */
    void otherLocationEntered(String location);
}
