/*
 * Ignores every broadcast it receives; GBArityProvider passes this class to its superclass
 * constructor.
 */
package gbis.gbandroid.n8tive.arity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeepAliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(
        final Context context,
        final Intent intent
    ) {
    }
}
