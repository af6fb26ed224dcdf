package com.solbetor.mobile.wallet.mobilepay.tutorial

/** What the pay tutorial's presenter drives: its pager, its step dots and its buttons. */
interface TutorialView {
    fun setupViewPager()
    fun setupClickListeners()
    fun removePageListener()
    fun goToStep(step: Int)
    fun applyStepOneDots()
    fun applyStepTwoDots()
    fun applyStepThreeDots()
    fun finish()
}
