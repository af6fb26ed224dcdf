/*
 * Shows the SDK's debug log entries in a list that can be narrowed by search text, category
 * checkboxes and log level, all applied through DebugLogAdapter. Logs are fetched off the main
 * thread by RefreshLogsTask on each resume and after a clear. When auto-refresh is on, each
 * finished fetch schedules the next one 15 seconds later through the shared handler, and onStop
 * removes the pending run. The menu also sends test visits, checks in, restarts the SDK, shows
 * debug info and exports logs through ExportLogsTask, which writes files and opens a share
 * chooser; both tasks hold the activity weakly and do nothing once it has been collected.
 */
package com.ixtaren.pilgrimsdk.debugging

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimNotificationTester
import com.ixtaren.pilgrim.PilgrimSdk

import debuglog.DebugLogAdapter
import debuglog.DebugLogExporter
import debuglog.ResourceIds
import debuglog.ResourceLayouts
import debuglog.ResourceMenus
import debuglog.ResourceStrings

import intents.IntentFactory

import java.lang.ref.WeakReference

class PilgrimSdkDebugActivity : AppCompatActivity() {
    private lateinit var adapter: DebugLogAdapter

    /**
     * Created without a Looper, so it posts to the thread that builds the activity, the main
     * thread; RefreshLogsTask also uses it to schedule the next refresh.
     */
    private val handler = Handler()
    /**
     * Read by RefreshLogsTask when a fetch finishes; once false, the chain stops after the fetch
     * in flight.
     */
    private var autoRefresh = false
    /**
     * Kept as one instance so that onStop's removeCallbacks can cancel exactly what was posted.
     */
    private val refreshRunnable = Runnable { refreshLogs() }

    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Filtering already happens on each text change, so returning false leaves submit
            // handling to the SearchView.
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            adapter.filter.filter(newText)
            return true
        }
    }

    private fun showFilterDialog() {
        val options = listOf("trigger", "moving", "stop", "everything else")
        // Each box starts ticked when its option is already active, so the dialog reopens in its
        // current state; the order must match options.
        val checked = booleanArrayOf(
            options[0] in adapter.getActiveFilters(),
            options[1] in adapter.getActiveFilters(),
            options[2] in adapter.getActiveFilters(),
            options[3] in adapter.getActiveFilters()
        )

        AlertDialog.Builder(this)
            .setMultiChoiceItems(options.toTypedArray<CharSequence>(), checked) { _, which, isChecked ->
                val option = options[which]
                // Works on a copy of the active filters and hands back a set, so re-adding an
                // option cannot duplicate it; for example, ticking "moving" with {trigger} active
                // gives {trigger, moving}.
                val newFilters = adapter.getActiveFilters().toMutableList()
                if (!isChecked) {
                    newFilters.remove(option)
                } else {
                    newFilters.add(option)
                }
                adapter.setFilters(newFilters.toSet())
            }
            .setPositiveButton(ResourceStrings.filterDialogDone, null)
            .show()
    }

    private fun showTestVisitDialog() {

        // These preferences cache the coordinates last sent through the manual entry branch below.
        val prefs = getSharedPreferences("PilgrimSdkPrefs", Context.MODE_PRIVATE)

        val lastStopLatLngString = prefs.getString("pilgrim_debug_last_stop", "")

        // A cached pair is offered for resending first; only without one does the manual entry
        // dialog appear.
        if (lastStopLatLngString != "") {

            AlertDialog.Builder(this)
                .setTitle(ResourceStrings.lastStopTitle)
                .setMessage(ResourceStrings.lastStopMessage)
                .setPositiveButton(ResourceStrings.lastStopConfirm) { _, _ ->
                    val latlng = TextUtils.split(lastStopLatLngString, ",")

                    // The string came from the manual branch, where it had already passed the
                    // parse check before it was cached.
                    PilgrimNotificationTester.sendTestVisitArrivalAtLocation(this, latlng[0].toDouble(), latlng[1].toDouble(), true)

                    // Clear out cache
                    prefs.edit().remove("pilgrim_debug_last_stop").apply()
                }
                .setNegativeButton(ResourceStrings.lastStopDiscard) { _, _ ->
                    // Clear out cache
                    prefs.edit().remove("pilgrim_debug_last_stop").apply()
                    // SharedPreferences updates its in-memory value at once, so this second call
                    // no longer finds the key and opens manual entry.
                    showTestVisitDialog()
                }
                .show()
        } else {
            val input = EditText(this)
            input.setHint(ResourceStrings.latLngHint)
            // Converts 16dp to pixels for the current screen; at density 2.0 this gives 32.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            input.setPadding(padding, padding, padding, padding)

            AlertDialog.Builder(this)
                .setTitle(ResourceStrings.testVisitTitle)
                .setMessage(ResourceStrings.testVisitMessage)
                .setView(input)
                .setPositiveButton(ResourceStrings.testVisitSend) { _, _ ->
                    val latlngString = input.text.toString().trim { it <= ' ' }
                    // Needs a comma, and the first two parts must each parse as a Double.
                    val latlng = TextUtils.split(latlngString, ",")
                    val lat = latlng.getOrNull(0)?.trim()?.toDoubleOrNull()
                    val lng = latlng.getOrNull(1)?.trim()?.toDoubleOrNull()
                    // "37.7, -122.4" gives 37.7 and -122.4; "37.7" has no comma and "a,b" does not
                    // parse, so both show the toast; "1,2,3" is accepted and the third part is
                    // ignored.
                    if (!latlngString.contains(",") || lat == null || lng == null) {
                        Toast.makeText(this, ResourceStrings.invalidLatLng, Toast.LENGTH_LONG).show()
                    } else {
                        PilgrimNotificationTester.sendTestVisitArrivalAtLocation(this, lat, lng, false)
                        // Caches the trimmed text as typed, so the next open offers to resend it.
                        prefs.edit().putString("pilgrim_debug_last_stop", latlngString).apply()
                    }
                }
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceLayouts.activityDebug)

        val debugLogList = findViewById<RecyclerView>(ResourceIds.rvLogs)
        debugLogList.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before the filter button, spinner and search listener can reach
        // it.
        adapter = DebugLogAdapter()
        debugLogList.adapter = adapter

        val filterButton = findViewById<ImageButton>(ResourceIds.filterButton)
        filterButton.setOnClickListener { showFilterDialog() }

        val spinnerLogLevel = findViewById<Spinner>(ResourceIds.filterSpinner)
        // The spinner lists every LogLevel value in declaration order; the chosen value is handed
        // to the adapter as it is.
        val spinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, LogLevel.values())
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerLogLevel.adapter = spinnerAdapter
        spinnerLogLevel.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val item = parent.adapter.getItem(position) as LogLevel
                adapter.setLevel(item)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Do nothing
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceMenus.debugMenu, menu)

        // These items are forced visible whatever the menu resource sets.
        menu.findItem(ResourceIds.actionCheckIn).isVisible = true
        menu.findItem(ResourceIds.actionRestart).isVisible = true

        menu.findItem(ResourceIds.actionOpenScreen).isVisible = true

        // The cast fails unless the search item's action view is a SearchView.
        val searchView = menu.findItem(ResourceIds.actionSearch).actionView as SearchView
        searchView.setOnQueryTextListener(queryListener)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ResourceIds.actionOpenScreen) {
            startActivity(IntentFactory.create(this, 1))
        } else if (item.itemId == ResourceIds.actionExportLogs) {
            exportLogs()
        } else if (item.itemId == ResourceIds.actionDebugInfo) {
            AlertDialog.Builder(this)
                .setTitle(ResourceStrings.debugInfoTitle)
                .setMessage(PilgrimSdk.getDebugInfo())
                .show()
        } else if (item.itemId == ResourceIds.actionTestVisit) {
            showTestVisitDialog()
        } else if (item.itemId == ResourceIds.actionCheckIn) {
            PilgrimSdk.checkInWithVenueId("4ef0e7cf7beb5932d5bdeb4e")
        } else if (item.itemId == ResourceIds.actionRestart) {
            // A restart is a stop followed by a start on this activity's context.
            PilgrimSdk.stop(this)
            PilgrimSdk.start(this)
        } else if (item.itemId == ResourceIds.actionAutoRefresh) {
            // Turning it on posts a refresh at once, and each completed fetch reschedules itself;
            // turning it off only clears the flag, so a pending run still fetches once and then
            // stops.
            autoRefresh = !autoRefresh
            if (autoRefresh) {
                handler.post(refreshRunnable)
                item.setTitle(ResourceStrings.autoRefreshOnTitle)
            } else {
                item.setTitle(ResourceStrings.autoRefreshOffTitle)
            }
        } else if (item.itemId == ResourceIds.actionClearLogs) {
            // Refreshes right after clearing so the list shows the emptied log.
            PilgrimSdk.clearDebugLogs()
            refreshLogs()
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume; if auto-refresh is still on, this also restarts the chain that
        // onStop cut.
        refreshLogs()
    }

    override fun onStop() {
        super.onStop()
        // Drops the pending scheduled refresh while the screen is stopped.
        handler.removeCallbacks(refreshRunnable)
    }

    private fun refreshLogs() {
        RefreshLogsTask(this).execute()
    }

    private fun exportLogs() {
        ExportLogsTask(this, PilgrimSdk.getDebugLogs()).execute()
    }

    class RefreshLogsTask(activity: PilgrimSdkDebugActivity) : AsyncTask<Void, Void, List<DebugLogItem>>() {
        private val activityRef: WeakReference<PilgrimSdkDebugActivity> = WeakReference(activity)

        override fun doInBackground(vararg params: Void): List<DebugLogItem> {
            // Runs on a background thread; the result is delivered to onPostExecute on the main
            // thread.
            return PilgrimSdk.getDebugLogs()
        }

        override fun onPostExecute(debugLogItems: List<DebugLogItem>) {
            super.onPostExecute(debugLogItems)
            // If the activity has been collected, the logs are dropped and no further refresh is
            // scheduled.
            val activity = activityRef.get() ?: return
            activity.adapter.setLogs(debugLogItems)
            if (activity.autoRefresh) {
                // 15 * 1000 = 15000 ms between the end of one fetch and the start of the next.
                activity.handler.postDelayed(activity.refreshRunnable, (15 * 1000).toLong())
            }
        }
    }

    class ExportLogsTask(activity: PilgrimSdkDebugActivity, private val logs: List<DebugLogItem>) : AsyncTask<Void, Void, List<Uri>>() {
        private val activityRef: WeakReference<PilgrimSdkDebugActivity> = WeakReference(activity)
        /**
         * Taken when the task is built, before any export work, and used only in the share
         * subject.
         */
        private val timestamp: String = DateTimeUtils.getNowStringInFormat("yyyyMMddHHmmss")

        override fun doInBackground(vararg params: Void): List<Uri> {
            val activity = activityRef.get()
            return if (activity != null) {
                // Passes the application context, so the export does not keep the activity itself.
                DebugLogExporter.exportLogs(activity.applicationContext, logs)
            } else {
                emptyList()
            }
        }

        override fun onPostExecute(debugUriResults: List<Uri>) {
            super.onPostExecute(debugUriResults)

            val debugActivity = activityRef.get()
            if (debugActivity != null) {
                // An empty list covers both a failed export and an activity that was gone during
                // the background step.
                if (debugUriResults.isEmpty()) {
                    Toast.makeText(debugActivity, "Unable to generate all logs", Toast.LENGTH_SHORT).show()
                } else {
                    shareLogs(debugActivity, debugUriResults)
                }
            }
        }

        private fun shareLogs(activity: PilgrimSdkDebugActivity, uris: List<Uri>) {
            val shareIntentBuilder = ShareCompat.IntentBuilder
                .from(activity)
                .setSubject("Pilgrim SDK Logs (Android) - $timestamp")
                .setType("text/plain")

            for (uri in uris) {
                shareIntentBuilder.addStream(uri)
            }
            // The read grant lets the app chosen in the chooser open the attached log URIs.
            val shareIntent = shareIntentBuilder.createChooserIntent()
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            activity.startActivity(shareIntent)
        }
    }

    companion object
}
