/*
 * Polls the system screen brightness and brightness-mode settings, and reports a ScreenBrightness
 * to the listener only when the brightness value differs from the last one reported. A change of
 * mode alone, with the same brightness, is not reported. setup must run before poll so the content
 * resolver is set, and tearDown clears it.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.mirefen.roottriptracking.models.ScreenBrightness;

/**
 * Track the screen brightness of the device by polling the system settings.
 */
public class ScreenBrightnessDetector extends PollingSensorDetector {

  private ContentResolver contentResolver;
  private IScreenBrightnessListener listener;

  /**
   * Starts at 0, so a first reading of 0 is not reported, while any other first reading is.
   */
  private int previousBrightness;

  public ScreenBrightnessDetector(IScreenBrightnessListener listener) {
    this.listener = listener;
  }

  @Override
  protected void poll() {
    // If either setting is missing, the SettingNotFoundException is swallowed and nothing is
    // reported for this poll.
    try {
      int manualModeTruthValue = Settings.System.getInt(contentResolver,
          Settings.System.SCREEN_BRIGHTNESS_MODE);
      String screenBrightnessMode = convertScreenBrightnessModeToString(manualModeTruthValue);

      int currentBrightness = Settings.System.getInt(contentResolver,
          Settings.System.SCREEN_BRIGHTNESS);

      if (currentBrightness != previousBrightness) {
        previousBrightness = currentBrightness;
        ScreenBrightness screenBrightness =
            new ScreenBrightness(currentBrightness, screenBrightnessMode, System.currentTimeMillis());
        listener.onScreenBrightnessEvent(screenBrightness);
      }
    } catch (Settings.SettingNotFoundException e) {
    }
  }

  @Override
  protected void setup(Context context) {
    this.contentResolver = context.getContentResolver();
  }

  @Override
  protected void tearDown() {
    this.contentResolver = null;
  }

  /**
   * Any mode value other than manual or automatic gives "unknown".
   */
  private String convertScreenBrightnessModeToString(int mode) {
    String screenBrightnessMode = "unknown";
    switch (mode) {
      case Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL:
        screenBrightnessMode = "manual";
        break;
      case Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC:
        screenBrightnessMode = "automatic";
        break;
    }

    return screenBrightnessMode;
  }

  public interface IScreenBrightnessListener {
    void onScreenBrightnessEvent(ScreenBrightness screenBrightness);
  }
}
