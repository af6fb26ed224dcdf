package com.gallevo.sdk.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.gallevo.sdk.services.TripService;

/**
 * Checks what the app declares in its manifest.
 */
public final class ManifestChecker {
  private ManifestChecker() {
  }

  /**
   * True when the app declares TripService and has not disabled it.
   */
  public static boolean isTripServiceEnabled(Context context) {
    try {
      ServiceInfo info = context.getPackageManager()
          .getServiceInfo(new ComponentName(context, TripService.class), 0);
      return info.enabled;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
