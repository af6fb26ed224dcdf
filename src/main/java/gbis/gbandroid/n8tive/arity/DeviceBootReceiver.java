/*
 * A broadcast receiver whose onReceive ignores its context and intent, so receiving a broadcast
 * has no effect.
 */
package gbis.gbandroid.n8tive.arity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intentionally does nothing on boot.
    }
}
