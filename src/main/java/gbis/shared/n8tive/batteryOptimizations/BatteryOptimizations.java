/*
 * Lets JavaScript check whether the app is still subject to battery optimizations and open the
 * system prompt that asks the user to exempt it. openBatteryModal stores its promise in
 * mActivityPromise and starts the settings activity. The activity-event listener registered in the
 * constructor resolves that promise with null when a result with the matching request code comes
 * back. Only one pending prompt promise is held, so a second call replaces the first.
 */
package gbis.shared.n8tive.batteryOptimizations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BatteryOptimizations extends ReactContextBaseJavaModule {

    private static final String E_FAILED_TO_SHOW_BATTERY_OPTIMIZATIONS_DIALOG = "E_FAILED_TO_SHOW_BATTERY_OPTIMIZATIONS_DIALOG";
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final int DISABLE_BATTERY_OPTIMIZATION_REQUEST = 1;
    private final ReactApplicationContext reactContext;
    /**
     * Promise of the prompt now open; set by openBatteryModal and cleared after any activity
     * result or a failed launch.
     */
    private Promise mActivityPromise;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == DISABLE_BATTERY_OPTIMIZATION_REQUEST) {
                if (mActivityPromise != null) {
                    // Resolves with null whatever resultCode says, so the outcome has to be read
                    // afterwards with isBatteryOptimizationEnabled.
                    mActivityPromise.resolve(null);
                }
            }

            // Cleared after every activity result, whatever its request code.
            mActivityPromise = null;
        }
    };

    public BatteryOptimizations(ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext = reactContext;
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "BatteryOptimizations";
    }

    @ReactMethod
    public void isBatteryOptimizationEnabled(final Promise promise) {
        final String packageName = reactContext.getPackageName();
        final PowerManager powerManager = (PowerManager) reactContext.getSystemService(Context.POWER_SERVICE);
        // The answer is inverted: true means the package is not on the ignore list, so
        // optimizations still apply to it.
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            promise.resolve(true);
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void openBatteryModal(final Promise promise) {
        final Activity activity = getCurrentActivity();

        if (activity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }

        // Stored before the launch so the listener can find it when the result arrives.
        mActivityPromise = promise;

        try {
            final String packageName = reactContext.getPackageName();
            final Intent intent = new Intent();

            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // A "package:" URI built from the app's own package name makes the request about this
            // app.
            intent.setData(Uri.parse("package:" + packageName));

            activity.startActivityForResult(intent, DISABLE_BATTERY_OPTIMIZATION_REQUEST);
        } catch (Exception e) {
            // Clearing after the reject means a later activity result cannot settle this promise a
            // second time.
            mActivityPromise.reject(E_FAILED_TO_SHOW_BATTERY_OPTIMIZATIONS_DIALOG, e);
            mActivityPromise = null;
        }
    }
}
