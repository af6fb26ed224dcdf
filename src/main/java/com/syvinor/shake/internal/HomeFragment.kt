/*
 * Drives the home screen. On view creation it wires the toolbar, then the recycler list, and then
 * subscribes to an activity-scoped HomeViewModel. Each state emission replaces the adapter's list,
 * and each one-shot event becomes a navigator call or opens a link. setupToolbar creates the
 * ScrollListener that setupRecyclerView attaches, so those two calls must keep this order. Every
 * observer is bound to viewLifecycleOwner and stops when the view is destroyed.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.ScrollListener
import com.syvinor.shake.internal.utils.NavigationUtils
import com.syvinor.shake.ui.base.BaseFragment

internal class HomeFragment : BaseFragment(R.layout.shake_sdk_home_fragment) {

    /**
     * Null until onViewCreated; every later use goes through safe calls.
     */
    private var viewModel: HomeViewModel? = null

    /**
     * Built in setupToolbar from the title view, which may be null, and attached to the list in
     * setupRecyclerView.
     */
    private var scrollListener: ScrollListener? = null

    private val adapter: ComponentAdapter = ComponentAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        // Keying on requireActivity() lets fragments of the same activity share one HomeViewModel,
        // which the factory from createInitUseCase builds.
        viewModel = ViewModelProvider(
            requireActivity(),
            UseCaseFactory.createInitUseCase(),
        ).get(HomeViewModel::class.java)
        // Binding to viewLifecycleOwner instead of the fragment removes these observers with the
        // view, so a re-created view does not stack duplicates.
        viewModel?.getState()?.observe(viewLifecycleOwner, ::renderState)
        viewModel?.getSubmitTicketEvent()?.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel?.getTicketPressedEvent()?.observe(viewLifecycleOwner, ::navigateTo)
        viewModel?.getStartChatEvent()?.observe(viewLifecycleOwner, ::onSendingChanged)
        viewModel?.getLogoPressedEvent()?.observe(viewLifecycleOwner, ::openLogoLink)
    }

    private fun onNavigationClick(view: View) {
        navigateBack()
    }

    private fun onCloseMenuItemClick(menuItem: MenuItem): Boolean {
        closeHome()
        return true
    }

    private fun renderState(state: HomeState) {
        adapter.submitList(state.items)
    }

    private fun navigateTo(route: String) {
        navigator()?.showChat(route)
    }

    /**
     * The flag is not read, so every emission opens the new-chat screen.
     */
    private fun onSendingChanged(isSending: Boolean) {
        navigator()?.showNewChat()
    }

    /**
     * Like onSendingChanged, this opens the new-ticket screen on any emitted value.
     */
    private fun onLoadingChanged(isSubmittingTicket: Boolean) {
        navigator()?.showNewTicket()
    }

    private fun openLogoLink(shouldOpenLink: Boolean) {
        // When the fragment is detached, activity is null and no link is opened.
        activity?.let {
            NavigationUtils.openUrl(it, it.getString(R.string.shake_sdk_logo_link))
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)?.let { recyclerView ->
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter
            // The listener is attached only if setupToolbar has already created it.
            scrollListener?.let { recyclerView.addOnScrollListener(it) }
        }
    }

    private fun setupToolbar() {
        val root = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = root?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        toolbar?.setNavigationOnClickListener(::onNavigationClick)
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener(
                ::onCloseMenuItemClick
        )
        val title = root?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        title?.text = context?.getString(R.string.shake_sdk_home_title)
        scrollListener = ScrollListener(title)
    }
}
