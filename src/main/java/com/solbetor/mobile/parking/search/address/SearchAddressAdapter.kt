/*
 * Shows the autocomplete predictions held in SearchAddressViewModel in a list. It reads them
 * straight from the LiveData on every count and bind instead of keeping its own copy. As a
 * lifecycle observer, it subscribes to prediction changes on start and disposes the row click
 * subscriptions on destroy. A tap on a row reports the prediction that row was bound with to the
 * PredictionListener.
 */
package com.solbetor.mobile.parking.search.address

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.AutocompletePrediction
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.addTo
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.ViewModelDelegate

class SearchAddressAdapter(private val activity: Activity,
                           private val listener: PredictionListener,
                           private val lifecycleOwner: LifecycleOwner,
                           viewModelDelegate: ViewModelDelegate) : RecyclerView.Adapter<SearchAddressAdapter.RowViewHolder>(),
    DefaultLifecycleObserver {

    /**
     * Lazy, so the view model is looked up on first use rather than during construction.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(SearchAddressViewModel::class.java) as SearchAddressViewModel
    }
    private val disposables = CompositeDisposable()

    interface PredictionListener {
        fun onPredictionClicked(prediction: AutocompletePrediction?)
    }

    /**
     * Any change redraws every row, including the null that clearing sets.
     */
    private val dataObserver = Observer<List<AutocompletePrediction>?> {
        notifyDataSetChanged()
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // observe ties the subscription to the owner's lifecycle. The refresh that follows redraws
        // from the current value at once.
        viewModel.predictions.observe(lifecycleOwner, dataObserver)
        notifyDataSetChanged()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // clear disposes every row subscription and leaves the composite usable.
        disposables.clear()
    }

    override fun getItemCount(): Int {
        // With null predictions, for example after a search failure or with fewer than two
        // characters typed, the list shows no rows.
        return viewModel.predictions.value?.size ?: 0
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        if (holder.itemView is SearchAddressRow) {
            // The prediction is captured at bind time, so a tap reports the item the row was
            // showing.
            val prediction = viewModel.predictions.value?.get(position)
            val row = holder.itemView as SearchAddressRow
            row.bind(prediction)
            // Only the first tap within 300 ms is delivered, so a double tap selects once. A new
            // subscription is added on every bind and replaces the row's previous one.
            holder.clickDisposable?.let { disposables.remove(it) }
            val clickDisposable = ViewUtils.clicks(row).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                listener.onPredictionClicked(prediction)
            }
            clickDisposable.addTo(disposables)
            holder.clickDisposable = clickDisposable

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        return RowViewHolder(SearchAddressRow(activity))
    }

    /**
     * Holds the row's current click subscription so that rebinding can drop it.
     */
    class RowViewHolder(itemView: SearchAddressRow) : RecyclerView.ViewHolder(itemView) {
        var clickDisposable: Disposable? = null
    }
}
