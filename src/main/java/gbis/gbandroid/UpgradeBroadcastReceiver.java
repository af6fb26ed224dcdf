/*
 * On every broadcast it receives, clears the application's environment object if one exists, then
 * removes the three stored host keys from the default shared preferences, so later reads of those
 * keys find nothing until they are set again.
 */
package gbis.gbandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UpgradeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //Clear the environment
        if (GBApplication.getInstance() != null && GBApplication.getInstance().getEnvironment() != null) {
            GBApplication.getInstance().getEnvironment().clear();
        }
        //Clear the selected host
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.remove("gbmaws_host");
        editor.remove("api_host");
        editor.remove("image_host");
        editor.commit();
    }
}
