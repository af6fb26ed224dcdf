/*
 * Checks the active audio playback configurations on the timer provided by PollingSensorDetector,
 * and reports them as an AudioPlaybackState only when they differ from the last state reported.
 * setup obtains the AudioManager and clears the remembered state. Each poll builds a fresh state
 * stamped with the current time and adds one content-type/usage pair per active playback;
 * sendIfChanged then compares it with the previous state and forwards it. tearDown drops both the
 * manager and the remembered state, so a restart reports its first poll unconditionally.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;

import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.models.AudioPlaybackState;

import java.util.List;

@TargetApi(Build.VERSION_CODES.O)
public class AudioPlaybackDetector extends PollingSensorDetector {

    /**
     * Invoked from poll without a null check, so it must be non-null.
     */
    private IAudioPlaybackListener listener;
    private AudioManager audioManager;
    /**
     * Null means nothing has been reported since the last setup or tearDown, which forces the next
     * poll to report.
     */
    private AudioPlaybackState previousAudioPlaybackState;

    public interface IAudioPlaybackListener {
        void onAudioPlaybackStateEvent(AudioPlaybackState audioPlaybackState);
    }

    public AudioPlaybackDetector(IAudioPlaybackListener listener) {
        this.listener = listener;
        this.previousAudioPlaybackState = null;
    }

    /**
     * Returns true when there is no previous state. Otherwise it relies on equals of the
     * collections returned by getConfigurations(). Timestamps take no part, so two polls with
     * identical playback are treated as unchanged and sent only once.
     */
    private boolean diffInConfigurations(final AudioPlaybackState audioPlaybackState,
                                         final AudioPlaybackState previousAudioPlaybackState) {
        if (previousAudioPlaybackState == null) {
            return true;
        }

        return !audioPlaybackState.getConfigurations().equals(previousAudioPlaybackState.getConfigurations());
    }

    /**
     * API 26 (O) is where getActivePlaybackConfigurations exists.
     */
    public static boolean isAudioPlaybackDetectorAvailable(IConfigStore configStore) {
        return configStore.isAudioStateEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    @Override
    protected void poll() {
        // Runtime re-check of the API level; below O a poll does nothing and nothing is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final List<AudioPlaybackConfiguration> configs = audioManager.getActivePlaybackConfigurations();
            final AudioPlaybackState playbackState = new AudioPlaybackState(System.currentTimeMillis());
            // The size check only skips the loop. An empty list still produces a state with no
            // configurations, which gets reported when the previous state had some, so a change
            // from playing to silent is seen.
            if (configs.size() > 0) {
                for (AudioPlaybackConfiguration config: configs) {
                    // Each active playback adds one pair. For example, a music player plus a voice
                    // prompt gives ("music","media") and
                    // ("speech","assistant_navigation_guidance").
                    final String type = convertContentTypeToString(config.getAudioAttributes().getContentType());
                    final String usage = convertUsageTypeToString(config.getAudioAttributes().getUsage());
                    playbackState.addConfiguration(type, usage);
                }
            }
            sendIfChanged(playbackState);
        }
    }

    /**
     * The state becomes the new baseline only after the listener returns. If the listener throws,
     * the same change is offered again on the next poll.
     */
    protected void sendIfChanged(AudioPlaybackState audioPlaybackState) {
        if (diffInConfigurations(audioPlaybackState, this.previousAudioPlaybackState)) {
            listener.onAudioPlaybackStateEvent(audioPlaybackState);
            this.previousAudioPlaybackState = audioPlaybackState;
        }
    }

    @Override
    protected void setup(Context applicationContext) {
        // The null guard means a second setup while the manager is still held keeps the remembered
        // state instead of clearing it.
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
            this.previousAudioPlaybackState = null;
        }
    }

    @Override
    protected void tearDown() {
        // Clearing the remembered state here makes the first poll after a restart report, even if
        // playback is unchanged.
        if (this.audioManager != null) {
            this.audioManager = null;
            this.previousAudioPlaybackState = null;
        }
    }

    /**
     * Content types not listed here fall through to "unknown", the same label as
     * CONTENT_TYPE_UNKNOWN.
     */
    private String convertContentTypeToString(int contentType) {
        switch (contentType) {
            case AudioAttributes.CONTENT_TYPE_MUSIC:
                return "music";
            case AudioAttributes.CONTENT_TYPE_MOVIE:
                return "movie";
            case AudioAttributes.CONTENT_TYPE_SONIFICATION:
                return "sonification";
            case AudioAttributes.CONTENT_TYPE_SPEECH:
                return "speech";
            case AudioAttributes.CONTENT_TYPE_UNKNOWN:
            default:
                return "unknown";
        }
    }

    /**
     * These labels are the literal strings sent downstream.
     * USAGE_NOTIFICATION_COMMUNICATION_INSTANT and USAGE_NOTIFICATION_COMMUNICATION_DELAYED both
     * map to "notification_communication_delayed", so the two cannot be told apart from the
     * output.
     */
    private String convertUsageTypeToString(int usage) {
        switch (usage) {
            case AudioAttributes.USAGE_ALARM:
                return "alarm";
            case AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY:
                return "assistant_accessibility";
            case AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE:
                return "assistant_navigation_guidance";
            case AudioAttributes.USAGE_ASSISTANCE_SONIFICATION:
                return "assistance_sonification";
            case AudioAttributes.USAGE_ASSISTANT:
                return "assistant";
            case AudioAttributes.USAGE_GAME:
                return "game";
            case AudioAttributes.USAGE_MEDIA:
                return "media";
            case AudioAttributes.USAGE_NOTIFICATION:
                return "notification";
            case AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT:
            case AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_DELAYED:
                return "notification_communication_delayed";
            case AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST:
                return "notification_communication_request";
            case AudioAttributes.USAGE_NOTIFICATION_EVENT:
                return "notification_event";
            case AudioAttributes.USAGE_NOTIFICATION_RINGTONE:
                return "notification_ringtone";
            case AudioAttributes.USAGE_VOICE_COMMUNICATION:
                return "voice_communication";
            case AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING:
                return "voice_communication_signaling";
            case AudioAttributes.USAGE_UNKNOWN:
            default:
                return "unknown";
        }
    }

}
