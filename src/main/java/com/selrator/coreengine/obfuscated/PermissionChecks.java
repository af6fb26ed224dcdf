/*
 * Static permission checks: the get*Error methods return a CoreEngineError, with codes 70001 for
 * location and 70002 for activity, when a permission is missing, or null when granted. The check*
 * methods wrap them, reporting through CoreEngineErrorHandler and returning true when a permission
 * is missing. checkStorage reports low storage and shuts the engine down.
 */
package com.selrator.coreengine.obfuscated;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;

/**
 * A helper class that performs permission and storage checks
 *
 */

public class PermissionChecks {


    public static boolean checkLocationAccess() {
        return checkLocationAccess(true);
    }

    public static boolean checkActivityAccess(Context context) {
        CoreEngineError coreEngineError = getActivityPermissionError(context);
        if (coreEngineError != null) {
            // Unlike the location check, a missing activity permission is reported but recording
            // is not stopped.
            CoreEngineErrorHandler.getInstance().notifyError(coreEngineError);
            return true;
        }
        return false;
    }

    public static boolean checkLocationAccess(boolean shouldStop) {
        CoreEngineError coreEngineError = getLocationPermissionError();
        if (coreEngineError != null) {
            // With shouldStop false nothing is stopped or reported; only the result and the log
            // remain.
            if (shouldStop) {
                CoreEngineManager.getInstance().stopRecording();
                CoreEngineErrorHandler.getInstance().notifyError(coreEngineError);
            }
            return true;
        }
        return false;
    }

    public static CoreEngineError getLocationPermissionError() {
        // Above API 28 both fine and background location must be granted; older versions need only
        // fine location. The context comes from CoreEngineManager, not from a caller.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!CommonUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, CoreEngineManager.getContext()) ||
                    !CommonUtils.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, CoreEngineManager.getContext())) {
                Logger.log(true, "PH", "getLocationPermissionError", "No Location access permission");
                return new CoreEngineError(70001, "Location permission is needed 'always' to operate");
            }
        } else if (!CommonUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, CoreEngineManager.getContext())) {
            Logger.log(true, "PH", "getLocationPermissionError", "No Location access permission");
            return new CoreEngineError(70001, "Location access permission pending");
        }
        return null;
    }

    public static CoreEngineError getActivityPermissionError(Context context) {
        // Only checked above API 28; on earlier versions this always returns null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!CommonUtils.hasPermission(Manifest.permission.ACTIVITY_RECOGNITION, context)) {
                Logger.logError(true, "PH", "getActivityPermission", "No ACTIVITY_RECOGNITION permission");
                return new CoreEngineError(70002, "Activity permission required to operate");
            }
        }
        return null;
    }

    public static void checkStorage() {

        // In RECORDING mode the error is not reported either.
        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
            // Engine is not shut down while a recording is in progress
            return;
        }
        // Nothing here measures storage; every call outside RECORDING mode reports error 90001 and
        // then shuts the engine down.
        CoreEngineErrorHandler.getInstance().notifyError(new CoreEngineError(90001, "Device is running low on storage"));
        CoreEngineManager.getInstance().shutdownEngine();
    }
}
