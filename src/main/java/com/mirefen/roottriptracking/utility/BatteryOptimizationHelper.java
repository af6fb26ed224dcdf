package com.mirefen.roottriptracking.utility;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class BatteryOptimizationHelper {

    /**
     * Returns a BatteryOptimizationState enum value based on if battery optimizations are enabled or disabled.
     * @param context The current context
     * @return Battery Optimization State
     */
    public static BatteryOptimizationStatus getBatteryOptimizationState(Context context) {

        // Before Android M there are no battery optimizations to ignore, so DISABLED is reported.
        // It is also reported when no PowerManager is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (power != null) {
                String packageName = context.getApplicationContext().getPackageName();
                boolean isIgnoringBatteryOptimizations = power.isIgnoringBatteryOptimizations(packageName);
                // Being on the ignore list means optimizations are DISABLED for this package.
                return (isIgnoringBatteryOptimizations) ? BatteryOptimizationStatus.DISABLED : BatteryOptimizationStatus.ENABLED;
            }
        }

        return BatteryOptimizationStatus.DISABLED;
    }

    public enum BatteryOptimizationStatus {
        ENABLED,
        DISABLED,
    }
}
