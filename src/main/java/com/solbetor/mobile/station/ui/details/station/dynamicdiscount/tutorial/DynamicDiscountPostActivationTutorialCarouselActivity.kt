/*
 * Runs the swipeable carousel of the dynamic discount tutorial as a thin view over
 * DynamicDiscountTutorialViewModel. Input flows one way: page changes reported by
 * OnboardingScrollListener through onPositionChanged, clicks on CTA, close and maybe-later, and
 * back presses all go to the view model, together with the current page and item count where
 * needed. The view model answers through viewStateLiveData and through events. viewStateLiveData
 * drives the scroll position, the button caption and the tutorial list. events decides whether to
 * close or to open savings. onCreate subscribes to events first, then wires the buttons, then
 * observes state.
 */
package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.u

import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.feature.entities.DynamicDiscountTutorialModel
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R
import com.solbetor.ui.components.OnboardingScrollListener
import com.solbetor.ui.components.SpacingItemDecoration

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_dynamic_discount_post_activation_tutorial_carousel.*

import unnamed.ActivityCloser
import unnamed.DisposableExtensions
import dagger.Lazy

class DynamicDiscountPostActivationTutorialCarouselActivity : BaseActivity(), OnboardingScrollListener.Listener {
    @Inject lateinit var intentDelegate: IntentDelegate
    @Inject lateinit var lazyViewModel: Lazy<DynamicDiscountTutorialViewModel>

    private val viewModel: DynamicDiscountTutorialViewModel by lazy {
        lazyViewModel.get()
    }
    /**
     * Starts empty, so adapter.itemCount reads 0 until the first tutorial list arrives;
     * showTutorials replaces it whenever the list or requirement text changes.
     */
    private var adapter: TutorialAdapter = TutorialAdapter(emptyList(), "", this)
    /**
     * Guards the one-time carousel setup in showTutorials; it belongs to this instance, so a
     * recreated activity runs that setup again.
     */
    private var carouselAttached = false

    override fun getAnalyticsContext(): String? = "Savings"

    override fun getLayoutId(): Int = R.layout.activity_dynamic_discount_post_activation_tutorial_carousel

    override fun getScreenName(): String? = "Dynamic_Discount_Post_Activation_Tutorial_Carousel"

    companion object {
        fun createIntent(context: Context) = Intent(context, DynamicDiscountPostActivationTutorialCarouselActivity::class.java)
    }

    override fun onBackPressed(){
        viewModel.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeEvents()
        setUpButtons()
        observeViewState()
    }

    override fun onPositionChanged(position: Int) {
        viewModel.onPageChanged(position, adapter.itemCount)
    }

    private fun observeViewState() {
        Transformations
            .distinctUntilChanged(viewModel.viewStateLiveData)
            .observe(this, Observer {
                // Scrolling is skipped when no adapter is attached yet or the position is out of
                // range; for example, position 3 with 3 items does nothing.
                if (it != null) {
                    recyclerView.adapter?.let { recyclerAdapter ->
                        if (recyclerAdapter.itemCount > it.position) {
                            recyclerView.smoothScrollToPosition(it.position)
                        }
                    }
                    when (it.caption) {
                        CTACaption.NEXT -> ctaButton.text = getString(R.string.onboarding_next)
                        CTACaption.FINAL -> ctaButton.text = getString(R.string.onboarding_save_gas_now)
                        CTACaption.GOT_IT -> ctaButton.text = getString(R.string.onboarding_got_it)
                    }
                }
            })

        // Projects only the list and requirement text, so that after distinctUntilChanged a state
        // that only moves the page or changes the caption does not rebuild the adapter.
        val tutorialPairLiveData: LiveData<Pair<List<DynamicDiscountTutorialModel>, RequirementText?>> =
            viewModel.viewStateLiveData.map { Pair(it.tutorials, it.requirementText) }
        val distinctTutorialPairLiveData = Transformations.distinctUntilChanged(tutorialPairLiveData)
        distinctTutorialPairLiveData.observe(this) { pair ->
            pair?.let {
                showTutorials(pair.first, pair.second)
            }
        }
    }

    private fun showTutorials(tutorials: List<DynamicDiscountTutorialModel>, requirementText: RequirementText?) {
        val requirementString = when (requirementText) {
            RequirementText.NO_BACKGROUND -> getString(R.string.onboarding_finish_step_background)
            RequirementText.NO_NOTIFICATION -> getString(R.string.onboarding_finish_step_notifications)
            RequirementText.NO_BOTH -> getString(R.string.onboarding_finish_step_both)
            // With no missing requirement, the adapter receives an empty string.
            null -> ""
        }

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        adapter = TutorialAdapter(tutorials, requirementString, this)
        recyclerView.adapter = adapter
        // The layout manager, item decoration and scroll listener are attached only once, because
        // attaching them again would stack extra decorations and listeners. Later calls only swap
        // the adapter, and the LinearLayoutManager they create goes unused.
        if (!carouselAttached) {
            carouselAttached = true
            recyclerView.layoutManager = linearLayoutManager
            u().b(recyclerView)
            recyclerView.addItemDecoration(SpacingItemDecoration())
            recyclerView.addOnScrollListener(OnboardingScrollListener(linearLayoutManager, this))
        }
    }

    private fun setUpButtons() {
        disposablesBag.clear()
        DisposableExtensions.add(disposablesBag, ViewUtils.onClick(ctaButton) {
            // findFirstVisibleItemPosition returns -1 when no item is visible, and that value is
            // passed to onCtaClicked unchanged.
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
            viewModel.onCtaClicked(firstVisible, adapter.itemCount)
        })
        DisposableExtensions.add(disposablesBag, ViewUtils.onClick(closeButton) { viewModel.onCloseClicked() })
        DisposableExtensions.add(disposablesBag, ViewUtils.onClick(maybeLaterButton) { viewModel.onMaybeLaterClicked() })
    }

    /**
     * Both events end this activity. CloseEvent first hands it to ActivityCloser. OpenSavingsEvent
     * starts the savings screen before finishing.
     */
    private fun observeEvents() {
        viewModel.events.observe(this, Observer {
            when (it) {
                CloseEvent -> {
                    ActivityCloser.close(this)
                    finish()
                }
                OpenSavingsEvent -> {
                    startActivity(intentDelegate.createSavingsIntent(this))
                    finish()
                }
            }
        })
    }
}
