/*
 * Shows a detail list built from fragment arguments and wires a toolbar for back, share and close.
 * onViewCreated sets up the toolbar and list, then builds ActivityHistoryDetailViewModel from the
 * "detailFragment" list and "detailFragmentTitle" id and observes three LiveData streams: list
 * state goes to ComponentAdapter2, an exported file goes to ShareUtils, and the unread flag shows
 * or hides the toolbar badge. Share only asks the view model to export; the file comes back
 * through the exportedFile observer.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.MenuItem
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
import com.syvinor.shake.internal.helpers.ScrollListener
import com.syvinor.shake.internal.utils.ShareUtils
import com.syvinor.shake.ui.base.BaseFragment
import java.io.File

internal class HistoryDetailFragment : BaseFragment(R.layout.shake_sdk_activity_history_detail_fragment) {
    private var scrollListener: ScrollListener? = null
    private var viewModel: ActivityHistoryDetailViewModel? = null
    private val adapter = ComponentAdapter2()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setupToolbar creates scrollListener, and setupRecyclerView attaches it
        // only if it already exists.
        setupToolbar()
        setupRecyclerView()
        // Requires arguments holding a "detailFragment" list; without a Bundle the cast throws,
        // and a missing title key reads as 0 from getInt.
        val items = getArguments()?.getSerializable("detailFragment") as ArrayList<DialogOptionData>
        val title = getArguments()?.getInt("detailFragmentTitle") as Int
        val viewModelFactory = UseCaseFactory.createItemListUseCase(title, items)

        // The provider ties the view model to this fragment, so the same instance and its state
        // are returned after a configuration change.
        val provider = ViewModelProvider(
            this,
            viewModelFactory
        )
        viewModel = provider.get(ActivityHistoryDetailViewModel::class.java)
        // Observers use the view lifecycle owner so they stop when the view is destroyed and are
        // not added twice when the view is recreated.
        viewModel?.state?.observe(getViewLifecycleOwner()) { state ->
            submitDetailItems(state)
        }

        viewModel?.exportedFile?.observe(getViewLifecycleOwner()) { file ->
            shareFile(file)
        }

        viewModel?.hasUnreadTickets?.observe(getViewLifecycleOwner()) { hasUnreadTickets ->
            updateBadgeVisibility(hasUnreadTickets)
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(getContext())
        val recyclerView = getView()?.findViewById<RecyclerView?>(R.id.shake_sdk_recycler_ui)

        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(adapter)

        // Copied to a local so the null check and the call use the same value.
        val listener = scrollListener
        if (listener != null && recyclerView != null) {
            recyclerView.addOnScrollListener(listener)
        }
    }

    private fun setupToolbar() {
        val toolbarRoot = getView()?.findViewById<FrameLayout?>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRoot?.findViewById<MaterialToolbar?>(R.id.shake_sdk_toolbar)

        // The menu is cleared before inflating so a repeated setup does not add the share and
        // close items twice.
        toolbar?.getMenu()?.clear()
        toolbar?.inflateMenu(R.menu.shake_sdk_menu_activity_history_detail)
        toolbar?.setNavigationIcon(
            getContext()?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.shake_sdk_ic_back
                )
            })
        toolbar?.setNavigationOnClickListener(View.OnClickListener { view: View? ->
            this.onNavigationClick(
                view
            )
        })
        toolbar?.menu?.findItem(R.id.shake_sdk_action_share)?.setOnMenuItemClickListener(
            MenuItem.OnMenuItemClickListener { item: MenuItem? -> this.onShareClick(item!!) })
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener(
            MenuItem.OnMenuItemClickListener { item: MenuItem? -> this.onCloseClick(item!!) })

        val toolbarTitle = toolbarRoot?.findViewById<TextView?>(R.id.shake_sdk_toolbar_title)
        // Uses the same "detailFragmentTitle" string id that onViewCreated passes to the view
        // model.
        toolbarTitle?.setText(
            getContext()?.getString(
                getArguments()?.getInt("detailFragmentTitle") ?: 0
            )
        )

        // Built around the title view; it only takes effect once setupRecyclerView adds it to the
        // list.
        scrollListener = ScrollListener(toolbarTitle)
    }

    private fun onNavigationClick(view: View?) {
        navigateBack()
    }

    private fun onShareClick(item: MenuItem): Boolean {
        // Returning true marks the click as handled; the file arrives later through exportedFile
        // and shareFile.
        viewModel?.exportLog()
        return true
    }

    private fun onCloseClick(item: MenuItem): Boolean {
        close()
        return true
    }

    private fun updateBadgeVisibility(visible: Boolean) {
        val toolbarRoot = getView()?.findViewById<FrameLayout?>(R.id.shake_sdk_toolbar_root)
        val toolbarBadge = toolbarRoot?.findViewById<ImageView?>(R.id.shake_sdk_toolbar_badge)
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the toolbar.
        toolbarBadge?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun submitDetailItems(homeState: HomeState) {
        adapter.submitList(homeState.items)
    }

    private fun shareFile(file: File) {
        // Does nothing when the fragment has no context, for example after it is detached.
        getContext()?.let {
            ShareUtils.share(
                it,
                file
            )
        }
    }
}
