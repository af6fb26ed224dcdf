/*
 * Shows a discount info screen that the injected DiscountInfoPresenter drives through the
 * DiscountInfoView callbacks implemented here. The presenter picks the texts, icon and button
 * labels. Button taps return to it as throttled click streams calling onPrimaryAction or
 * onSecondaryAction. All subscriptions go into one DisposableBag, which is released in onDestroy.
 * The screen can restart as the receipt variant, play confetti, open receipt verification for a
 * photo, or finish with RESULT_OK, and callers build its launch Intent through createIntent.
 */
package com.solbetor.mobile.station.ui.details.receipt.components.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.common.utils.applySchedulers
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.receipt.verification.ReceiptVerificationActivity
import com.google.android.material.appbar.AppBarLayout
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import unnamed.DisposableBag
import unnamed.ViewClickObservable
import unnamed.addTo

class DiscountInfoActivity : BaseActivity(), DiscountInfoView {

    @Inject
    lateinit var presenter: DiscountInfoPresenter

    override var screenName: String? = null
    /**
     * Holds the click subscriptions from bindButtonClicks, so disposing it stops presenter
     * callbacks once the activity is gone.
     */
    private val disposables = DisposableBag()
    /**
     * Built lazily on first use, after the activity exists, as an indeterminate spinner with no
     * progress value.
     */
    private val progressDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .title(StringRes.progress_dialog_title)
            .content(getString(StringRes.progress_dialog_content))
            .progress(true, 0)
            .build()
    }

    // Base Activity
    override val analyticsContext = "Receipt_Upload"

    override fun getToolbar(): Toolbar? {
        return null
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, so no click stream outlives the activity.
        disposables.dispose()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return StationLayouts.activity_discount_info
    }

    override fun showError(error: String?) {
        // Uses the generic error text when the message is null, and passes 3500 as the toast
        // length.
        ToastFactory.INSTANCE.showToast(this, error ?: getString(StringRes.error_generic), 3500)
    }

    override fun showLoading() {
        // Both buttons are disabled so no action can fire while the progress dialog is up.
        ViewUtils.disable(findViewById<Button>(StationIds.primaryButton))
        ViewUtils.disable(findViewById<Button>(StationIds.secondaryButton))
        progressDialog.dismiss()
        progressDialog.show()
    }

    override fun hideButtons() {
        // The buttons become invisible rather than gone, so they keep their layout space, and the
        // progress dialog closes in the same step.
        ViewUtils.invisible(findViewById<Button>(StationIds.primaryButton))
        ViewUtils.invisible(findViewById<Button>(StationIds.secondaryButton))
        progressDialog.dismiss()
    }

    /**
     * Each call adds a new subscription per button, so a second call would reach the presenter
     * twice per tap.
     */
    override fun bindButtonClicks() {
        // Clicks are throttled to 300 ms to ignore repeated taps
        findViewById<Button>(StationIds.primaryButton)
            .let { button -> ViewClickObservable.clicks(button).applySchedulers().throttleFirst(300, TimeUnit.MILLISECONDS) }
            .subscribe { presenter.onPrimaryAction() }.addTo(disposables)
        findViewById<Button>(StationIds.secondaryButton)
            .let { button -> ViewClickObservable.clicks(button).applySchedulers().throttleFirst(300, TimeUnit.MILLISECONDS) }
            .subscribe { presenter.onSecondaryAction() }.addTo(disposables)
    }

    override fun recreateWithType() {
        // Rewrites the type extra in the current intent so recreate restarts this screen as the
        // receipt variant, while the photo path extra stays unchanged.
        intent?.putExtra("arg_discount_info_type", DiscountInfo.ReceiptDiscountInfo.getType())
        recreate()
    }

    override fun setSecondaryButtonAction(discountInfoAction: DiscountInfoAction) {
        findViewById<Button>(StationIds.secondaryButton).let { button ->
            ViewUtils.visible(button)
            button.text = discountInfoAction.getText(button.resources)
        }
    }

    override fun hideSecondaryButton() {
        // Gone rather than invisible, so the button also gives up its layout space.
        findViewById<Button>(StationIds.secondaryButton).let(ViewUtils::gone)
    }

    override fun showDiscountInfo(discountInfo: DiscountInfo) {
        findViewById<TextView>(StationIds.discountInfoText).let { textView ->
            ViewUtils.visible(textView)
            textView.text = discountInfo.getTitle(textView.resources)
        }
    }

    override fun showDiscountSubtitle(discountInfo: DiscountInfo) {
        findViewById<TextView>(StationIds.subtitleText).let { textView ->
            ViewUtils.visible(textView)
            textView.text = discountInfo.getSubtitle(textView.resources)
        }
    }

    override fun showCheckMark() {
        findViewById<ImageView>(StationIds.iconImage).let { imageView ->
            ViewUtils.visible(imageView)
            imageView.setImageResource(DrawableRes.check_mark)
        }
    }

    override fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showConfetti() {
        // Posted so the view has been laid out and its x and width are real before the emitter
        // position is set.
        findViewById<KonfettiView>(StationIds.konfettiView).post {
            findViewById<KonfettiView>(StationIds.konfettiView)
                .build()
                .run {
                    addColors(
                        ContextCompat.getColor(this@DiscountInfoActivity, StationColors.confetti_primary),
                        ContextCompat.getColor(this@DiscountInfoActivity, StationColors.confetti_secondary),
                        ContextCompat.getColor(this@DiscountInfoActivity, StationColors.confetti_tertiary)
                    )
                    // Pieces fly in any direction at speed 1 to 5 and live 2000 ms before fading.
                    setDirection(0.0, 359.0)
                    setSpeed(1f, 5f)
                    setFadeOutEnabled(true)
                    setTimeToLive(2000)
                    addShapes(Shape.RECT)
                    addSizes(nl.dionsegijn.konfetti.models.Size(12))
                    // Pieces start on a line from the view's x to its width at y -50, above the
                    // top edge, so an x of 0 and a width of 1080 span 0 to 1080 px.
                    setPosition(
                        findViewById<KonfettiView>(StationIds.konfettiView).x,
                        findViewById<KonfettiView>(StationIds.konfettiView).width.toFloat(),
                        -50f,
                        -50f
                    )
                    // Emits 75 pieces per second for 3000 ms.
                    streamFor(75, 3000L)
                }
        }
    }

    override fun setPrimaryButtonAction(discountInfoAction: DiscountInfoAction) {
        findViewById<Button>(StationIds.primaryButton).let { button ->
            ViewUtils.visible(button)
            button.text = discountInfoAction.getText(button.resources)
        }
    }

    override fun hidePrimaryButton() {
        findViewById<Button>(StationIds.primaryButton).let(ViewUtils::gone)
    }

    override fun hideIcon() {
        findViewById<ImageView>(StationIds.iconImage).let(ViewUtils::gone)
    }

    override fun openVerification(pathToImage: String) {
        // This screen is not finished here, so it stays on the back stack beneath verification.
        startActivity(ReceiptVerificationActivity.createIntent(this, pathToImage))
    }

    companion object IntentFactory {
        /**
         * photoUploadFilepath may be null, and the type key written here is the one
         * recreateWithType overwrites.
         */
        fun createIntent(context: Context, discountInfoType: String, photoUploadFilepath: String? = null): Intent {
            return Intent(context, DiscountInfoActivity::class.java).also { intent ->
                intent.putExtra("arg_discount_info_type", discountInfoType)
                intent.putExtra("arg_photo_upload_filepath", photoUploadFilepath)
            }
        }
    }
}
