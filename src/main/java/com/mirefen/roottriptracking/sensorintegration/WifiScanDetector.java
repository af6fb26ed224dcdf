package com.mirefen.roottriptracking.sensorintegration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.mirefen.roottriptracking.models.AccessPoint;
import com.mirefen.roottriptracking.models.WifiScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Detector for the wifi access points that the device can see, driven by scan result broadcasts.
 */
public class WifiScanDetector implements ITripDataProvider {

  private BroadcastReceiver wifiScanReceiver;
  private IWifiScanResultChangeListener listener;

  // Null until the first scan result, so that the first result is always reported.
  private List<AccessPoint> previousState;

  public WifiScanDetector(IWifiScanResultChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Compare two sets of AccessPoints, and return true if the new state contains at least one
   * unique AccessPoint that was not present in the old state.
   *
   * @param newState A list of new AccessPoints to be compared in this iteration.
   * @return True if new state contains at least one previously unseen AccessPoint, false otherwise.
   */
  private boolean resultsChanged(List<AccessPoint> newState) {
    // Only additions count. With a previous scan {A, B}, a new scan {A} returns false and {A, C}
    // returns true; an empty scan never counts. Matching uses AccessPoint.equals through contains.
    for (AccessPoint accessPoint : newState) {
      if (!this.previousState.contains(accessPoint)) {
        return true;
      }
    }

    return false;
  }

  protected void handleScanResult(Context context) {
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    List<ScanResult> rawResults = wifiManager.getScanResults();
    List<AccessPoint> accessPoints = new ArrayList<>();
    for (ScanResult rawResult : rawResults) {
      AccessPoint accessPoint = new AccessPoint(rawResult.SSID, rawResult.capabilities, rawResult.timestamp);
      accessPoints.add(accessPoint);
    }

    notifyIfChanged(accessPoints);
  }

  protected void notifyIfChanged(List<AccessPoint> accessPoints) {
    // The baseline is replaced only when an event is sent, so after a scan that only lost access
    // points the larger earlier list is still compared against.
    if (this.previousState == null || resultsChanged(accessPoints)) {
      this.previousState = accessPoints;
      WifiScanResult wifiScanResult = new WifiScanResult(accessPoints, System.currentTimeMillis());
      listener.onWifiScanResultChange(wifiScanResult);
    }
  }

  @Override
  public void start(Context context) {
    this.wifiScanReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Broadcasts that report no updated results are ignored and leave previousState untouched.
        boolean success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
        if (success) {
          handleScanResult(context);
        }
      }
    };

    IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    context.registerReceiver(wifiScanReceiver, intentFilter);
  }

  @Override
  public void stop(Context context) {
    // stop must follow start, because the receiver is only created there.
    context.unregisterReceiver(wifiScanReceiver);
  }

  public interface IWifiScanResultChangeListener {
    void onWifiScanResultChange(WifiScanResult wifiScanResult);
  }
}
