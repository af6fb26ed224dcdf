package com.mirefen.partnersdk.common.views

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.mirefen.partnersdk.common.extensions.removeFromParent
import com.mirefen.partnersdk.quotes.QuoteActivity
import com.mirefen.partnersdk.quotes.viewmodels.QuoteFlowViewModel

/**
 * A screen of the quote flow inside QuoteActivity: it shares the activity's view model and web
 * view, and handles the back button itself while it is shown.
 */
internal abstract class RootFragment : Fragment() {
    val quoteActivity: QuoteActivity get() = requireActivity() as QuoteActivity
    val quoteFlowViewModel: QuoteFlowViewModel get() = quoteActivity.viewModel
    val webView: WebView get() = quoteActivity.webView
    val webFlowFilePath: String get() = quoteActivity.webFlowFilePath

    abstract fun onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressed()
        })
    }

    fun removeFromParent(view: View?) = view.removeFromParent()
}
