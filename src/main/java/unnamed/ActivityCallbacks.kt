package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

/** What a screen passes on to the components observing it; each returns false when it leaves the event alone. */
interface ActivityCallbacks {
    fun finish() {}
    fun onActivityReenter(resultCode: Int, data: Intent) {}
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    fun onBackPressed() = false
    fun onCreateOptionsMenu(menu: Menu) = false
    fun onNewIntent(intent: Intent) {}
    fun onOptionsItemSelected(item: MenuItem) = false
    fun onSaveInstanceState(outState: Bundle) {}
}
