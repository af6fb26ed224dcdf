/*
 * Receives broadcasts and ignores them, because onReceive has an empty body.
 */
package gbis.gbandroid.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BatteryReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
    }
}
