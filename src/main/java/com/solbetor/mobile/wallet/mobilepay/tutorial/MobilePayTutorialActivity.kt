/*
 * Hosts a three-step tutorial pager and forwards every user event to a presenter, which drives the
 * screen back through the TutorialView methods. setupViewPager gives the pager its adapter and
 * registers the presenter as the page-change listener. setupClickListeners routes taps on close,
 * next and finish to the presenter. The three applyStep methods each resize the three indicator
 * dots and swap between the next text and the finish button. onCreate and onDestroy forward to the
 * presenter after the base class has run.
 */
package com.solbetor.mobile.wallet.mobilepay.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.wallet.WalletDimens
import com.solbetor.mobile.wallet.WalletIds
import com.solbetor.mobile.wallet.WalletLayouts
import com.google.android.material.appbar.AppBarLayout

class MobilePayTutorialActivity : BaseActivity(), TutorialView {
    /**
     * Must be assigned before onCreate, which calls it; reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: TutorialPresenter

    lateinit var adapter: MobilePayTutorialPagerAdapter

    override val screenName = "Payments_Tutorial"
    override val analyticsContext = "Pay"

    override fun getLayoutId() = WalletLayouts.activityMobilePayTutorial

    /**
     * super.onBackPressed is not called, so back only leaves the screen if the presenter makes it
     * do so.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun setupViewPager() {
        findViewById<ViewPager>(WalletIds.viewPager).adapter = adapter
        // The presenter is registered as a page-change listener here, so swipes reach it as well
        // as the button taps.
        findViewById<ViewPager>(WalletIds.viewPager).addOnPageChangeListener(presenter)
    }

    override fun setupClickListeners() {
        findViewById<ImageView>(WalletIds.closeButton).setOnClickListener { presenter.onCloseClicked() }
        findViewById<TextView>(WalletIds.nextText).setOnClickListener { presenter.onNextClicked() }
        findViewById<Button>(WalletIds.finishButton).setOnClickListener { presenter.onFinishClicked() }
    }

    override fun removePageListener() {
        // Removes the same presenter instance that setupViewPager added.
        findViewById<ViewPager>(WalletIds.viewPager).removeOnPageChangeListener(presenter)
    }

    override fun goToStep(step: Int) {
        // While the presenter is still registered, changing the item also reports the new page
        // back to it through the page-change listener.
        findViewById<ViewPager>(WalletIds.viewPager).currentItem = step
    }

    // The current step's dot gets the selected size, the others the unselected size
    override fun applyStepOneDots() {
        // getDimension returns pixels as a float and toInt truncates it, so for example 10.5 px
        // becomes a 10 px dot.
        findViewById<ImageView>(WalletIds.stepOneDot).layoutParams.height = resources.getDimension(WalletDimens.selectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepOneDot).layoutParams.width = resources.getDimension(WalletDimens.selectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepTwoDot).layoutParams.height = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepTwoDot).layoutParams.width = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepThreeDot).layoutParams.height = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepThreeDot).layoutParams.width = resources.getDimension(WalletDimens.unselectedDotSize).toInt()

        // Steps one and two show the next text and hide the finish button; only step three shows
        // finish.
        ViewUtils.show(findViewById<TextView>(WalletIds.nextText))
        ViewUtils.hide(findViewById<Button>(WalletIds.finishButton))
    }

    /**
     * Step three is the last page: its dot is enlarged, and the finish button replaces the next
     * text.
     */
    override fun applyStepThreeDots() {
        findViewById<ImageView>(WalletIds.stepOneDot).layoutParams.height = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepOneDot).layoutParams.width = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepTwoDot).layoutParams.height = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepTwoDot).layoutParams.width = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepThreeDot).layoutParams.height = resources.getDimension(WalletDimens.selectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepThreeDot).layoutParams.width = resources.getDimension(WalletDimens.selectedDotSize).toInt()

        ViewUtils.hide(findViewById<TextView>(WalletIds.nextText))
        ViewUtils.show(findViewById<Button>(WalletIds.finishButton))
    }

    override fun applyStepTwoDots() {
        findViewById<ImageView>(WalletIds.stepOneDot).layoutParams.height = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepOneDot).layoutParams.width = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepTwoDot).layoutParams.height = resources.getDimension(WalletDimens.selectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepTwoDot).layoutParams.width = resources.getDimension(WalletDimens.selectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepThreeDot).layoutParams.height = resources.getDimension(WalletDimens.unselectedDotSize).toInt()
        findViewById<ImageView>(WalletIds.stepThreeDot).layoutParams.width = resources.getDimension(WalletDimens.unselectedDotSize).toInt()

        ViewUtils.show(findViewById<TextView>(WalletIds.nextText))
        ViewUtils.hide(findViewById<Button>(WalletIds.finishButton))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate and relies on presenter being set already.
        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is torn down only after the base class's onDestroy has finished.
        presenter.onDestroy()
    }

    /**
     * This screen supplies no app bar or toolbar to the base class; it closes through its own
     * close button instead.
     */
    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, so the tutorial always opens at the pager's
         * default first page.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MobilePayTutorialActivity::class.java)
        }
    }
}
