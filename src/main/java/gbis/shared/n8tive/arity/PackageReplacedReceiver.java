/*
 * Broadcast receiver with an empty onReceive, so deliveries to it cause no work at all.
 */
package gbis.shared.n8tive.arity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReplacedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
