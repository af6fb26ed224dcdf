/*
 * Debug screen that lists home cards in a RecyclerView and offers a button to refresh them. The
 * view model comes from an injected Dagger Lazy and is resolved on first use. The adapter is
 * attached before the card list is observed, so each list the view model emits can be passed
 * straight to submitList.
 */
package com.solbetor.mobile.home.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.ui.BaseActivity
import unnamed.HomeDebugLayoutIds
import unnamed.HomeDebugViewIds
import dagger.Lazy

class HomeScreenDebugActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, HomeScreenDebugActivity::class.java)
    }

    lateinit var lazyViewModel: Lazy<HomeScreenDebugViewModel>

    lateinit var adapter: HomeScreenDebugAdapter

    /**
     * Resolved on first access, which first happens in onCreate, so lazyViewModel must already be
     * injected by then.
     */
    private val viewModel: HomeScreenDebugViewModel by lazy {
        lazyViewModel.get()
    }

    private val analyticsContext = "Debug"

    private val screenName = "HomeScreenDebug"

    override fun getAnalyticsContext(): String = analyticsContext

    override fun getLayoutId(): Int = HomeDebugLayoutIds.activityHomeScreenDebug

    override fun getScreenName(): String = screenName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<RecyclerView>(HomeDebugViewIds.recyclerView).adapter = adapter
        findViewById<AppCompatButton>(HomeDebugViewIds.refreshButton).setOnClickListener {
            viewModel.refresh()
        }
        // Observation is tied to this activity's lifecycle. Null emissions are skipped, so the
        // adapter keeps showing the last non-null list.
        viewModel.getCards().observe(this, Observer { list ->
            if (list != null) {
                adapter.submitList(list)
            }
        })
    }
}
