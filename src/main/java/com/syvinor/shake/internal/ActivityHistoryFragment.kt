/*
 * The view builds two view models, points the toolbar and list at them, and then only reacts to
 * what they publish: list items, an exported file to share and the unread badge. The shared
 * NewTicketViewModel supplies the report that the per-fragment TicketCreateViewModel works on.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ScrollListener
import com.syvinor.shake.internal.utils.ShareUtils
import com.syvinor.shake.ui.base.BaseFragment

/** The new ticket's activity history (opened from the inspector); share exports it as a log. */
internal class ActivityHistoryFragment : BaseFragment(R.layout.shake_sdk_activity_history_detail_fragment) {
    private val adapter = ComponentAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken from ServiceLocator's store rather than this fragment, so it is the same instance
        // other screens use; the factory and its empty ShakeReport are used only when the store
        // has none yet.
        val ticket = ViewModelProvider(ServiceLocator.viewModelStore, UseCaseFactory.createFormReportUseCase(ShakeReport()))
            .get(NewTicketViewModel::class.java)
        val model = ViewModelProvider(this, UseCaseFactory.createScreenshotUseCase(ticket.getReport()))
            .get(TicketCreateViewModel::class.java)
        val toolbarRoot = view.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRoot.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        // Clearing first leaves the toolbar with only this screen's items, whatever its menu
        // already held.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.shake_sdk_menu_activity_history_detail)
        toolbar.setNavigationOnClickListener { navigateBack() }
        toolbar.menu.findItem(R.id.shake_sdk_action_share)?.setOnMenuItemClickListener { model.exportLog(); true }
        toolbar.menu.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener { close(); true }
        val title = toolbarRoot.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        title.setText(R.string.shake_sdk_activity_history_title)
        val recyclerView = view.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(ScrollListener(title))

        // A fresh copy is submitted because ListAdapter ignores a list that is the same instance
        // it already holds.
        model.state.observe(viewLifecycleOwner) { adapter.submitList(ArrayList(it.items)) }
        model.exportedFile.observe(viewLifecycleOwner) { ShareUtils.share(requireContext(), it) }
        model.hasUnreadTickets.observe(viewLifecycleOwner) {
            toolbarRoot.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge).visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}
