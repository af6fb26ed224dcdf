/*
 * React Native module GBArityNativeModule that forwards each JavaScript call to the shared
 * ArityDriveManager and passes along the caller's promise for the manager or its SDK callbacks to
 * settle. Only activate is posted to the main looper; the other methods call the manager on
 * whatever thread the bridge uses. addListener and removeListeners are empty stubs that JavaScript
 * event emitters call when they subscribe, and sendEvent emits through the stored context.
 */
package gbis.shared.n8tive.arity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ArityDriveSDK extends ReactContextBaseJavaModule {
	/**
	 * Static, so sendEvent can reach the context without an instance; it is set by the
	 * constructor.
	 */
	private static ReactApplicationContext reactContext;

	ArityDriveSDK(ReactApplicationContext context) {
		super(context);
		reactContext = context;
	}

	@NonNull
	@Override
	public String getName() {
		return "GBArityNativeModule";
	}

	private static void sendEvent(String eventName, WritableMap event) {
		reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit(eventName, event);
	}

	@ReactMethod
	public void addListener(String eventName) {
	}

	@ReactMethod
	public void removeListeners(Integer count) {
	}

	@ReactMethod
	public void activate(String userId, String deviceId, String orgId, final Promise promise) {
		Log.d(ArityDriveManager.logTag, "activate()");
		Handler mainHandler = new Handler(reactContext.getMainLooper());
		Runnable myRunnable =
				() -> ArityDriveManager.getSharedInstance().activate(reactContext.getApplicationContext(), userId, deviceId, orgId, promise);

		mainHandler.post(myRunnable);
	}

	@ReactMethod
	public void hasStarted(Promise promise) {
		boolean result = ArityDriveManager.getSharedInstance().hasStarted();
		promise.resolve(result);
	}

	@ReactMethod
	public void deactivate(Promise promise) {
		// false makes deactivate resolve at once when the SDK is not running; forceShutdown below
		// passes true to shut down anyway.
		ArityDriveManager.getSharedInstance().deactivate(false, promise);
	}

	@ReactMethod
	public void forceShutdown(Promise promise) {
		ArityDriveManager.getSharedInstance().deactivate(true, promise);
	}

	@ReactMethod
	public void logOut(Promise promise) {
		ArityDriveManager.getSharedInstance().logOutUser(promise);
		promise.resolve(true);
	}

	@ReactMethod
	public void optOut(Promise promise) {
		ArityDriveManager.getSharedInstance().optOutUser(promise);
		Log.d(ArityDriveManager.logTag, "optOut() done");
	}

	@ReactMethod
	public void dataSaleOptOut(Promise promise) {
		ArityDriveManager.getSharedInstance().optOutOfDataSale(promise);
	}

	@ReactMethod
	public void queryTrips(Promise promise) {
		ArityDriveManager.getSharedInstance().queryTrips(promise);
	}

	@ReactMethod
	public void setMetadata(String metaData, Promise promise) {
		ArityDriveManager.getSharedInstance().setMetadata(metaData, promise);
	}

	@ReactMethod
	public void getArityUserInfo(Promise promise) {
		// Resolves with whatever entries the manager could fill; a failed user lookup leaves the
		// id keys out.
		WritableMap result = ArityDriveManager.getSharedInstance().getArityUserInfo();
		promise.resolve(result);
	}

	@ReactMethod
	public void updateIDFA(Promise promise) {
		ArityDriveManager.getSharedInstance().updateIdfa(promise);
	}

	@ReactMethod
	@SuppressLint("DiscouragedApi")
	public void mockTrip() {
		ArityDriveManager.getSharedInstance().startMockTrip2();
	}

	@ReactMethod
	public void clearArityUserFromStorage(Promise promise) {
		// Removes the stored user ids only; a running SDK and the start flag are left unchanged.
		Context appContext = reactContext.getApplicationContext();
		ArityPrefs.clearUserInfo(appContext);
		promise.resolve(true);
	}
}
