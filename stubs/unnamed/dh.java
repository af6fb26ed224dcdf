// Stand-in for the Fyber SDK's rewarded-video mediation adapter base (obfuscated class dh): keeps the events it is sent.
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps only the latest event and validation result in fields; closing records finished only after
 * setVideoPlayed, else aborted.
 */
public abstract class dh<T> {
    private final T adapter;
    private dj validation;
    private String lastEvent;
    private boolean videoPlayed;

    public dh(T adapter) {
        this.adapter = adapter;
    }

    public abstract void videosAvailable(Context context);

    public abstract void startVideo(Activity activity);

    public abstract void startPrecaching();

    protected String getName() {
        return String.valueOf(adapter);
    }

    protected void sendValidationEvent(dj result) {
        validation = result;
    }

    protected void notifyVideoStarted() {
        lastEvent = "started";
    }

    protected void setVideoPlayed() {
        videoPlayed = true;
    }

    protected void notifyCloseEngagement() {
        lastEvent = videoPlayed ? "finished" : "aborted";
    }

    protected void notifyVideoError() {
        lastEvent = "error";
    }

    public dj getValidation() {
        return validation;
    }

    public String getLastEvent() {
        return lastEvent;
    }
}
