/*
 * Reports screen on/off changes to the listener. start registers for the screen on and off
 * broadcasts, reads the current interactive state from PowerManager and reports it at once. After
 * that, onReceive reports only broadcasts whose state differs from the last one reported.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.mirefen.roottriptracking.models.ScreenState;

/**
 * Track screen on/off state.
 */
public class ScreenStateDetector extends SensorBroadcastReceiver {

  private IScreenStateListener listener;

  /**
   * Last reported state. start seeds it from PowerManager so that a repeated broadcast of the same
   * state is dropped; if PowerManager is null it stays false, so a first screen-off broadcast is
   * not reported.
   */
  private boolean previousScreenOn;

  public ScreenStateDetector(IScreenStateListener listener) {
    this.listener = listener;
  }

  @Override
  public IntentFilter getIntentFilter() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

    return intentFilter;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean screenOn;

    String action = intent.getAction();
    if (Intent.ACTION_SCREEN_ON.equals(action)) {
      screenOn = true;
    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
      screenOn = false;
    } else {
      // Any other action leaves the stored state unchanged.
      return;
    }

    if (screenOn != previousScreenOn) {
      previousScreenOn = screenOn;
      ScreenState screenState = new ScreenState(screenOn, System.currentTimeMillis());
      listener.onScreenStateEvent(screenState);
    }
  }

  @Override
  public void start(Context context) {
    // Registration happens before the initial report, so a broadcast may arrive between the two.
    super.start(context);

    PowerManager powerManager =
        (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    if (powerManager != null) {
      boolean isScreenOn = powerManager.isInteractive();
      previousScreenOn = isScreenOn;
      ScreenState screenState = new ScreenState(isScreenOn, System.currentTimeMillis());
      listener.onScreenStateEvent(screenState);
    }
  }

  public interface IScreenStateListener {
    void onScreenStateEvent(ScreenState screenState);
  }
}
