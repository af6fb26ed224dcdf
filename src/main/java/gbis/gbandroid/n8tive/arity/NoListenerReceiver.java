/*
 * Ignores every broadcast it receives, because onReceive has an empty body.
 */
package gbis.gbandroid.n8tive.arity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoListenerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
