package gbis.gbandroid.utils;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;

/**
 * Connection utils class.
 */
public abstract class ConnectionUtils
{
	/**
	 * Is the device connect to any available network?
	 * 
	 * @param context application context
	 * @return boolean
	 */
	public static boolean isConnectedToAny(Context context) {
		boolean isConnected = false;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// The active network is checked first. Only when it is missing or down are the other
		// networks probed.
		if ((manager.getActiveNetworkInfo() != null) && (manager.getActiveNetworkInfo().isConnected())) {
			isConnected = true;
		} else {
			// This calls getNetworkInfo for codes 0 to count-1 and stops at the first connected
			// one.
			for (int i = 0, j = manager.getAllNetworkInfo().length; i < j && !isConnected; i++) {
				if ((manager.getNetworkInfo(i) != null) && (manager.getNetworkInfo(i).isConnected()) ) {
					isConnected = true;
				}
			}
		}
		
		return isConnected;
	}

	/**
	 * Determines whether one Location reading is better than the current Location fix.
	 * 
	 * @param paramLocation the new Location that you want to evaluate
	 * @param paramLocation1 the current Location fix, to which you want to compare the new one
	 * @return boolean
	 */
	public static boolean isBetterLocation(Location paramLocation, Location paramLocation1) { 		
		// With no current fix, any new reading wins, even a null one. With a current fix, a null
		// new reading loses.
		boolean result = true;
		
		if (paramLocation1 != null) {
			if (paramLocation == null) {
				result = false;
			} else {
				long time_delta = paramLocation.getTime() - paramLocation1.getTime();
				
				// The window is 120000 ms, which is two minutes. A reading more than two minutes
				// newer wins outright, and one more than two minutes older loses outright.
				boolean is_resut_significantly_newer = time_delta > 120000L;
				boolean is_resut_significantly_older = time_delta < -120000L;
				boolean is_resut_newer = time_delta > 0L;
				
				if (is_resut_significantly_newer) {
					result = true;
				} else if (is_resut_significantly_older) {
					result = false;
				} else {
					// Accuracy is a radius, so smaller is better. The cast truncates toward zero:
					// 10.7 - 10.2 = 0.5 becomes 0, which counts as neither more nor less accurate.
					int accuracy_delta = (int)(paramLocation.getAccuracy() - paramLocation1.getAccuracy());
					
					boolean is_resut_less_accurate = accuracy_delta > 0;
					boolean is_resut_more_accurate = accuracy_delta < 0;
					boolean is_resut_signifiaclntly_less_accurate = accuracy_delta > 200;
					
					boolean are_from_same_provider = stringsEqual(paramLocation.getProvider(), paramLocation1.getProvider());
					
					// Within the window, accept the reading if it is more accurate, or newer and
					// no less accurate, or newer, at most 200 worse, and from the same provider.
					if ((is_resut_more_accurate)
							|| ((is_resut_newer) && (!is_resut_less_accurate))
							|| ((is_resut_newer) && (!is_resut_signifiaclntly_less_accurate) && (are_from_same_provider)) ) {
						result = true;
					} else {
						result = false;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Checks string equality.
	 * 
	 * @param paramString 1st string
	 * @param paramString1 2nd string
	 * @return boolean
	 */
	private static boolean stringsEqual(String paramString, String paramString1) {
		boolean result = false;
		
		if (paramString == null) {
			// Two null providers count as the same provider.
			result = paramString1 == null;
		} else {
			result = paramString.equals(paramString1);
		}
		
		return result;
	}
}
