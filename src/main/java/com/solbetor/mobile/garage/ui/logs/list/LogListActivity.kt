/*
 * Lists one vehicle's fuel logs. The vehicle id arrives in the intent, and the logs load from
 * GarageRepositoryDelegate off the main thread and are sorted by purchase date. The inner adapter
 * binds each log's date, cost, amount and economy. Tapping a row opens FuelLogDetailsActivity for
 * a result, and onActivityResult reloads the list when that screen reports a change.
 */
package com.solbetor.mobile.garage.ui.logs.list

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.garage.LogPOI
import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import com.solbetor.mobile.garage.R
import com.solbetor.mobile.garage.ui.logs.fuel.details.FuelLogDetailsActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import unnamed.DateFormatter

/**
 * A vehicle's fuel logs (the garage's log list, `GarageDelegate.openLogList`), newest first, each with the fuel economy
 * the service worked out for it; a row opens the log's details, and a log edited or deleted there is shown again as the
 * service has it.
 */
class LogListActivity : BaseActivity() {
    /**
     * Injected before onInitializeViews runs load, which uses it.
     */
    @Inject
    lateinit var garage: GarageRepositoryDelegate

    /**
     * Created once with the activity and reused by every load, which only swaps its list.
     */
    private val adapter = LogAdapter()

    override val analyticsContext = "Garage"
    override val screenName = "Log_List"

    override fun getLayoutId() = R.layout.activity_log_list

    /**
     * Sets the title, wires the RecyclerView to the adapter and starts the first load.
     */
    override fun onInitializeViews() {
        super.onInitializeViews()
        supportActionBar?.setTitle(R.string.log_list_title)
        findViewById<RecyclerView>(R.id.logList).apply {
            layoutManager = LinearLayoutManager(this@LogListActivity)
            adapter = this@LogListActivity.adapter
        }
        load()
    }

    private fun load() {
        // Without a vehicle id, the screen closes instead of loading.
        val vehicleId = intent.getStringExtra(EXTRA_VEHICLE_ID) ?: return finish()
        // Adding the subscription to disposablesBag ties its lifetime to the activity.
        disposablesBag.add(garage.getLogs(vehicleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it.logs.sortedByDescending { poi -> poi.log.purchaseDate }, R.string.log_list_empty) },
                { show(emptyList(), R.string.log_list_error) }))
    }

    /**
     * The message text is always set, but it is visible only when the list is empty. Success shows
     * the empty text and failure shows the error text.
     */
    private fun show(logs: List<LogPOI>, emptyText: Int) {
        adapter.logs = logs
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.logListMessage).apply {
            setText(emptyText)
            visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reloads the whole list from the service rather than patching the one row.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the details closed after an edit (101) or a deletion (100)
        if (requestCode == REQUEST_DETAILS && (resultCode == 100 || resultCode == 101)) load()
    }

    /**
     * Inner class, so rows can call the activity's getString and startActivityForResult.
     */
    private inner class LogAdapter : RecyclerView.Adapter<LogAdapter.Row>() {
        var logs: List<LogPOI> = emptyList()

        inner class Row(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount() = logs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(LayoutInflater.from(parent.context).inflate(R.layout.log_list_row, parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val log = logs[position].log
            val view = holder.itemView
            // Converts the log's purchase date to epoch milliseconds to build the Date that
            // DateFormatter takes.
            view.findViewById<TextView>(R.id.logListDate).text = DateFormatter.format(Date(log.purchaseDate.toInstant().toEpochMilli()))
            view.findViewById<TextView>(R.id.logListTotal).text = getString(R.string.dollar_sign_placeholder, log.totalCost)
            // Only a FuelLog gets quantity text, and any other log kind leaves it empty. A null or
            // empty amount shows as "0", so an amount of 12.5 in gallons of Regular reads "12.5
            // gal · Regular".
            view.findViewById<TextView>(R.id.logListQuantity).text =
                (log as? FuelLog)?.let { "${it.amountFilled.orEmpty().ifEmpty { "0" }} ${it.unit} · ${it.fuelType}" }.orEmpty()
            // Economy comes from the list entry, not from the log itself. When it is null, the
            // view is hidden.
            val economy = logs[position].fuelEconomy?.fuelEconomy
            view.findViewById<TextView>(R.id.logListEconomy).apply {
                text = economy?.let { "${it.fuelEconomy} ${it.fuelEconomyUnits}" }
                visibility = if (economy == null) View.GONE else View.VISIBLE
            }
            view.setOnClickListener {
                // Uses REQUEST_DETAILS so onActivityResult can tell this screen's return apart.
                startActivityForResult(FuelLogDetailsActivity.createIntent(this@LogListActivity, log.guid), REQUEST_DETAILS)
            }
        }
    }

    companion object {
        private const val EXTRA_VEHICLE_ID = "extra-vehicle-id"
        private const val REQUEST_DETAILS = 1

        /**
         * Builds the only intent that carries the vehicle id load needs.
         */
        fun createIntent(context: Context, vehicleId: String): Intent =
            Intent(context, LogListActivity::class.java).putExtra(EXTRA_VEHICLE_ID, vehicleId)
    }
}
