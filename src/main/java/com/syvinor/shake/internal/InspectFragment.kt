/*
 * Shows a list of report components with a toolbar that has back and close actions, a title that
 * reacts to scrolling and a badge for unread tickets. In onViewCreated the report is read from a
 * NewTicketViewModel in the shared ServiceLocator store, or an empty ShakeReport is used when that
 * store or report is missing. The report seeds this fragment's own InspectScreenViewModel, whose
 * LiveData outputs drive the list, the badge and the navigator() calls for activity history,
 * metadata and crash details.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ScrollListener
import com.syvinor.shake.internal.utils.BackNavigationTracker
import com.syvinor.shake.ui.base.BaseFragment

internal class InspectFragment : BaseFragment(R.layout.shake_sdk_inspect_fragment) {

    private var titleScrollListener: ScrollListener? = null
    private var ticketViewModel: InspectScreenViewModel? = null
    private var shakeReportViewModel: NewTicketViewModel? = null

    /**
     * When this is null, no NewTicketViewModel is looked up and an empty ShakeReport feeds the
     * screen.
     */
    private var sharedViewModelStore = ServiceLocator.viewModelStore

    private var adapter = ComponentAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BackNavigationTracker.track(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupToolbar must run first because it creates titleScrollListener; if the order were
        // swapped, setupRecyclerView would see null and the title would never react to scrolling.
        setupToolbar()
        setupRecyclerView()

        // Using the shared store returns the NewTicketViewModel already kept there, if any; the
        // factory and its empty ShakeReport are used only when the store holds none yet.
        val storeOwner = sharedViewModelStore?.let {
            val shakeReportViewModelFactory = UseCaseFactory.createFormReportUseCase(
                ShakeReport()
            )
            ViewModelProvider(it, shakeReportViewModelFactory)
        }
        shakeReportViewModel = storeOwner?.get(NewTicketViewModel::class.java)
        val shakeReport = shakeReportViewModel?.getReport() ?: ShakeReport()

        val viewModelFactory = UseCaseFactory.createSubmitReportUseCase(shakeReport)
        // Scoped to this fragment, so the factory and the report captured here are used only when
        // the ViewModel is first created; later calls reuse that instance.
        ticketViewModel = ViewModelProvider(this, viewModelFactory).get(InspectScreenViewModel::class.java)
        ticketViewModel?.screenState?.observe(viewLifecycleOwner, ::renderState)

        // Any emission opens activity history, whatever its Boolean value.
        ticketViewModel?.showActivityHistory?.observe(viewLifecycleOwner, ::onCloseRequested)
        ticketViewModel?.metadataItems?.observe(viewLifecycleOwner, ::showMetadata)
        ticketViewModel?.crashItems?.observe(viewLifecycleOwner, ::showCrashDetails)
        ticketViewModel?.hasUnreadTickets?.observe(viewLifecycleOwner, ::updateBadge)
    }

    /**
     * Sets layout manager and adapter on the RecyclerView
     * and attaches the toolbar title scroll listener.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        // titleScrollListener is non-null once setupToolbar has run, even when the title view was
        // not found.
        titleScrollListener?.let { recyclerView?.addOnScrollListener(it) }
    }

    /**
     * Sets up toolbar navigation, the close action and the title,
     * and creates the scroll listener for the toolbar title.
     */
    private fun setupToolbar() {
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRoot?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)

        toolbar?.navigationIcon = context?.let {
            ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back)
        }
        toolbar?.setNavigationOnClickListener {
            navigateBack()
        }

        // Returning true marks the click as handled.
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener {
            close()
            true
        }

        val toolbarTitle = toolbarRoot?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        toolbarTitle?.text = context?.getString(R.string.shake_sdk_inspect_ticket_title)
        titleScrollListener = ScrollListener(toolbarTitle)
    }

    private fun renderState(state: HomeState) {
        adapter.submitList(state.items)
    }

    private fun onCloseRequested(shouldClose: Boolean) {
        navigator()?.showActivityHistory()
    }

    private fun showCrashDetails(values: ArrayList<DialogOptionData>) {
        this.navigator()?.showActivityHistoryDetail(R.string.shake_sdk_activity_history_detail_crash, values)
    }

    private fun showMetadata(values: ArrayList<DialogOptionData>) {
        this.navigator()?.showActivityHistoryDetail(R.string.shake_sdk_inspect_ticket_metadata_button, values)
    }

    // Shows or hides the toolbar badge.
    private fun updateBadge(hasUnreadTickets: Boolean) {
        // Views are looked up on each emission; if the view is gone, the badge is null and nothing
        // changes.
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val badge = toolbarRoot?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)
        when (hasUnreadTickets) {
            true -> badge?.visibility = View.VISIBLE
            else -> badge?.visibility = View.GONE
        }
    }
}
