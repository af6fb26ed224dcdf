/*
 * Receives broadcasts without acting on them; onReceive suppresses the lint warning about not
 * checking the intent's action.
 */
package gbis.gbandroid.receivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context, intent: Intent?) {
    }
}
