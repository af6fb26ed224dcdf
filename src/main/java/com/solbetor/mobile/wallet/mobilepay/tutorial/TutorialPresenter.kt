package com.solbetor.mobile.wallet.mobilepay.tutorial

import androidx.viewpager.widget.ViewPager

/** The three-step pay tutorial: Next and swipes move through it, Back steps back, Finish and close end it. */
class TutorialPresenter(private val view: TutorialView) : ViewPager.SimpleOnPageChangeListener() {
    private var step = 0

    fun onCreate() {
        view.setupViewPager()
        view.setupClickListeners()
        view.applyStepOneDots()
    }

    override fun onPageSelected(position: Int) {
        step = position
        when (position) {
            0 -> view.applyStepOneDots()
            1 -> view.applyStepTwoDots()
            else -> view.applyStepThreeDots()
        }
    }

    fun onNextClicked() = view.goToStep(step + 1)

    fun onFinishClicked() = view.finish()

    fun onCloseClicked() = view.finish()

    fun onBackPressed() = if (step > 0) view.goToStep(step - 1) else view.finish()

    fun onDestroy() = view.removePageListener()
}
