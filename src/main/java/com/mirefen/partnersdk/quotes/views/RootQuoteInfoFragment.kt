/*
 * Shows the opening screen of the quote flow. The close button finishes the host activity, and the
 * continue button moves on to the license scan info screen. Once the view exists, it makes the
 * footer links tappable, wires the buttons and logs a screen view under SCREEN_NAME.
 */
package com.mirefen.partnersdk.quotes.views

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.mirefen.partnersdk.R
import com.mirefen.partnersdk.common.extensions.navigate
import com.mirefen.partnersdk.common.views.RootFragment

import kotlinx.android.synthetic.main.fragment_root_quote_info.*

internal class RootQuoteInfoFragment : RootFragment() {
    companion object {
        const val SCREEN_NAME = "Quote Info"
    }

    private fun setOnClicks() {
        btnClose.setOnClickListener {
            requireActivity().finish()
        }
        btnContinue.setOnClickListener {
            navigate(R.id.action_rootQuoteInfoFragment_to_rootQuoteScanLicenseInfoFragment)
        }
    }

    private fun setupLinks() {
        // Without LinkMovementMethod, links in the footer text are drawn but do not respond to
        // taps.
        footerDisclaimer.movementMethod = LinkMovementMethod.getInstance()
    }

    // region RootFragment
    override fun onBackPressed() {
        // navigateUp returns false when there is no destination to pop back to, so the activity is
        // finished instead of the press doing nothing.
        if (!findNavController().navigateUp()) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_root_quote_info,
            container,
            false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLinks()
        setOnClicks()
        quoteFlowViewModel.trackScreenViewed(SCREEN_NAME)
    }
    // endregion
}
