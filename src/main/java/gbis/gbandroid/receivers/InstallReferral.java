/*
 * Receives the install-referrer broadcast, URL-decodes its referrer extra and saves it in default
 * shared preferences; static helpers also store and read back a fixed set of referral parameters
 * in the same preferences. Nothing is saved when the extras cannot be read, the referrer is
 * missing or empty, or decoding fails.
 */
package gbis.gbandroid.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * INSTALL_REFERRER intent receiver.
 * 
 */
public class InstallReferral extends BroadcastReceiver {

	/**
	 * Only these keys are written by storeReferralParams and read by retrieveReferralParams; other
	 * map entries are ignored.
	 */
	private static final String[] REFERRAL_PARAM_KEYS = { "param1", "param2" };

	@Override
	public void onReceive(Context context, Intent intent) {
		// Touching the extras forces unparcelling; bail out if that fails
		try {
			Bundle extras = intent.getExtras();
			if (extras != null)
				extras.containsKey(null);
		} catch (Exception e) {
			return;
		}

		String action = intent.getAction();
		if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
			String referrerString = intent.getStringExtra("referrer");
			if (referrerString == null || referrerString.length() == 0)
				return;
			try {
				// A malformed percent sequence raises IllegalArgumentException, caught below so a
				// bad referrer is dropped instead of crashing the receiver.
				referrerString = URLDecoder.decode(referrerString, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return;
			} catch (IllegalArgumentException e) {
				return;
			}

			storeReferrerString(context, referrerString);
		}
	}

	public static void storeReferrerString(Context context, String referrerString) {
		// Values over 500 characters are cut to their first 499; commit writes synchronously on
		// the calling thread.
		if (referrerString.length() > 500) {
			referrerString = referrerString.substring(0, 499);
		}
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		prefs.putString("referralString", referrerString);
		prefs.commit();
	}

	public static void storeReferralParams(Context context,
			Map<String, String> referralParams) {
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		// A key absent from the map leaves any earlier stored value in place rather than clearing
		// it.
		for (String referrelParamKey : REFERRAL_PARAM_KEYS) {
			String value = referralParams.get(referrelParamKey);
			if (value != null) {
				prefs.putString(referrelParamKey, value);
			}
		}
		prefs.commit();
	}

	public static Map<String, String> retrieveReferralParams(Context context) {
		// Returns a new map holding only keys with a stored value, so it is empty when none were
		// saved.
		Map<String, String> referralParams = new HashMap<String, String>();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		for (String referrelParamKey : REFERRAL_PARAM_KEYS) {
			String value = prefs.getString(referrelParamKey, null);
			if (value != null) {
				referralParams.put(referrelParamKey, value);
			}
		}
		return referralParams;
	}
}
