/*
 * Shows a welcome-back screen that greets the driver by the name held in the quote-flow view model
 * and offers to resume or restart the quote. onViewCreated fills the name, wires the buttons, then
 * logs the screen view. Each button logs its click before navigating, and start-over clears saved
 * progress first.
 */
package com.mirefen.partnersdk.quotes.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.mirefen.partnersdk.R
import com.mirefen.partnersdk.common.extensions.navigate
import com.mirefen.partnersdk.common.views.RootFragment

internal class RootResumeQuoteFragment : RootFragment() {
    companion object {
        const val SCREEN_NAME = "Resume Quote"
    }

    private fun setupViews() {
        val welcomeNameText: TextView = requireView().findViewById(R.id.welcomeBackName)
        // The layout must contain welcomeBackName; otherwise the null lookup result fails when
        // assigned to the non-null TextView.
        welcomeNameText.text = quoteFlowViewModel.driverName
    }

    private fun setOnClicks() {
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            // Finishes the whole host activity, not just this fragment, so the quote flow exits at
            // once.
            requireActivity().finish()
        }
        requireView().findViewById<Button>(R.id.btnResumeQuote).apply {
            setOnClickListener {
                quoteFlowViewModel.trackButtonClicked("BUTTON_RESUME_QUOTE")
                navigate(R.id.action_rootResumeQuoteFragment_to_rootQuoteWebViewFragment)
            }
        }

        requireView().findViewById<Button>(R.id.btnStartOver).apply {
            setOnClickListener {
                quoteFlowViewModel.trackButtonClicked("BUTTON_START_OVER")
                // Cleared before navigating, so the info screen is reached only after saved
                // progress is discarded.
                quoteFlowViewModel.clearProgress()
                navigate(R.id.action_rootResumeQuoteFragment_to_rootQuoteInfoFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_root_resume_quote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers call requireView(), so they can only run once the view exists, as here.
        setupViews()
        setOnClicks()

        quoteFlowViewModel.trackScreenViewed(
            SCREEN_NAME
        )
    }

    override fun onBackPressed() {
        // Finish the activity when the navigation controller has nothing to go back to
        val popSuccess: Boolean = NavHostFragment.findNavController(this).navigateUp()
        if (!popSuccess) {
            requireActivity().finish()
        }
    }
}
