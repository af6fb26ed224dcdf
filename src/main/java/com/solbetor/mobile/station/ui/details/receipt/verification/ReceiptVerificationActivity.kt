/*
 * Shows a captured receipt image with the current question step and forwards yes/no taps and the
 * discard menu item to the injected presenter. The presenter drives the screen back through the
 * view methods, which open the discount info screen in one of three sources. The verified and
 * saved-receipt sources finish this activity at once. The captured source waits for a result and
 * passes RESULT_OK on to this activity's own caller. The image path arrives as an extra written by
 * createIntent.
 */
package com.solbetor.mobile.station.ui.details.receipt.verification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.toV3
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StationMenus
import com.solbetor.mobile.station.ui.details.receipt.components.info.DiscountInfoActivity
import com.solbetor.mobile.station.ui.details.receipt.components.info.DiscountInfoSource
import com.google.android.material.appbar.AppBarLayout
import unnamed.clicks
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ReceiptVerificationActivity : BaseActivity(), ReceiptVerificationView {

    /**
     * The button subscriptions from bindButtons call into this presenter, so it must be injected
     * before any tap arrives.
     */
    @Inject
    lateinit var presenter: ReceiptVerificationPresenter

    /**
     * Holds the two button subscriptions until onDestroy disposes them.
     */
    private val disposables = CompositeDisposable()
    override val analyticsContext = "Receipt_Upload"
    override val screenName = "Receipt_Verification"

    override fun getAppBarLayout() = findViewById<AppBarLayout>(StationIds.APP_BAR)
    override fun getLayoutId() = StationLayouts.RECEIPT_VERIFICATION
    override fun getToolbar() = findViewById<Toolbar>(StationIds.TOOLBAR)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the captured-source info screen closes this screen, handing the OK
        // to its caller. A cancel leaves the user here.
        if (requestCode == OPEN_DISCOUNT_INFO && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(StationMenus.RECEIPT_VERIFICATION_MENU, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == StationIds.RECEIPT_DISCARD) {
            presenter.discardCapture()
        }
        // The discard item is forwarded but still passed to super, so this method does not itself
        // report the item as consumed.
        return super.onOptionsItemSelected(item)

    }

    override fun openDiscountInfo() {
        // Finishing right after starting the info screen keeps Back from returning to a receipt
        // that is already handled.
        startActivity(DiscountInfoActivity.createIntent(this, DiscountInfoSource.VERIFIED.key()))
        finish()
    }

    override fun openSavedReceiptDiscountInfo() {
        // The value is null if the activity was started without createIntent, and it is passed on
        // unchanged.
        val filename = intent?.extras?.getString(ReceiptVerificationActivity.ARG_FILENAME)
        startActivity(DiscountInfoActivity.createIntent(
                this, DiscountInfoSource.SAVED_RECEIPT.key(), filename))
        finish()
    }

    override fun showReceiptImage(imagePath: String) {
        ImageLoaderFactory.with(this).asBitmap().load(imagePath).into(findViewById<ImageView>(StationIds.RECEIPT_IMAGE))
    }

    override fun showStep(currentStep: ReceiptStep) {
        findViewById<TextView>(StationIds.QUESTION).text = currentStep.getText(resources)
    }

    /**
     * throttleFirst drops taps that come within 300 ms of the last accepted one. For example, taps
     * at 0, 200 and 350 ms call the presenter for the taps at 0 and 350 ms only. Calling this
     * method twice would add duplicate subscriptions.
     */
    override fun bindButtons() {
        disposables += findViewById<Button>(StationIds.YES_BUTTON).clicks().toV3()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { presenter.applyOfferDates() }

        disposables += findViewById<Button>(StationIds.NO_BUTTON).clicks().toV3()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { presenter.onNoClicked() }
    }

    override fun openDiscountInfoForResult() {
        // Unlike the other two openers, this one does not finish. The outcome comes back through
        // onActivityResult under OPEN_DISCOUNT_INFO.
        val filename = intent?.extras?.getString(ReceiptVerificationActivity.ARG_FILENAME)
        startActivityForResult(DiscountInfoActivity.createIntent(
                this, DiscountInfoSource.CAPTURED.key(), filename), OPEN_DISCOUNT_INFO)
    }

    override fun showError(error: String) {
        ToastFactory.INSTANCE.showToast(this, error, 3500)
    }

    companion object {
        private const val ARG_FILENAME = "arg_filename"
        /**
         * The request code only needs to match the check in onActivityResult.
         */
        private const val OPEN_DISCOUNT_INFO = 35902

        /**
         * The path is stored under ARG_FILENAME, which both the saved-receipt and captured-source
         * openers read back.
         */
        fun createIntent(context: Context, filepath: String) : Intent {
            val intent = Intent(context, ReceiptVerificationActivity::class.java)
            intent.putExtra(ReceiptVerificationActivity.ARG_FILENAME, filepath)
            return intent
        }
    }

}
