/*
 * Polls AudioManager's mode, maps it to a label and reports a TelephonyState to the listener
 * whenever the label differs from the last one reported. setup fetches the AudioManager that poll
 * needs, and tearDown clears it.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.Context;
import android.media.AudioManager;

import com.mirefen.roottriptracking.models.TelephonyState;

/**
 * Track the phone's 'mode', such as "ringing" or "on call".
 */
public class TelephonyStateDetector extends PollingSensorDetector {

  private AudioManager audioManager;
  private ITelephonyStateListener listener;

  /**
   * Null until the first poll, so the first label is always reported, because equals against null
   * is false.
   */
  private String previousAudioMode;

  public TelephonyStateDetector(ITelephonyStateListener listener) {
    this.listener = listener;
  }

  @Override
  protected void poll() {
    String audioMode = convertAudioManagerModeToString(audioManager.getMode());
    // Comparison is on labels, not raw modes, so two unlisted modes that both map to "unknown"
    // count as no change.
    if (!audioMode.equals(previousAudioMode)) {
      previousAudioMode = audioMode;
      TelephonyState telephonyState = new TelephonyState(audioMode, System.currentTimeMillis());
      listener.onTelephonyStateEvent(telephonyState);
    }
  }

  @Override
  protected void setup(Context context) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  @Override
  protected void tearDown() {
    audioManager = null;
  }

  /**
   * Every mode not listed in the switch gives "unknown".
   */
  @SuppressWarnings("deprecation")
  private String convertAudioManagerModeToString(int mode) {
    String audioMode = "unknown";
    switch (mode) {
      case AudioManager.MODE_NORMAL:
        audioMode = "normal";
        break;
      case AudioManager.MODE_CURRENT:
        audioMode = "current";
        break;
      case AudioManager.MODE_INVALID:
        audioMode = "invalid";
        break;
      case AudioManager.MODE_IN_CALL:
        audioMode = "call";
        break;
      case AudioManager.MODE_IN_COMMUNICATION:
        audioMode = "communication";
        break;
      case AudioManager.MODE_RINGTONE:
        audioMode = "ringtone";
        break;
    }

    return audioMode;
  }

  public interface ITelephonyStateListener {
    void onTelephonyStateEvent(TelephonyState telephonyState);
  }
}
