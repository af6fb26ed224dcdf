/*
 * Shows a toast card whose text, button and logo come from RootToastViewModel, and forwards button
 * and close clicks to that view model. onCreate adjusts the window for display cutouts, moves the
 * car image once after the first layout, and sets the content's bottom margin from the system
 * insets. It then observes card content and view-model events. A CTA event opens its link, either
 * in the Drives flow or in a browser, and then finishes; the other events set a result code. The
 * lateinit fields must be assigned before onCreate, because onCreate reads both the view model and
 * the device info provider.
 */
package com.solbetor.mobile.main.ui.toasts.root

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer

import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.di.DeviceInfoProvider
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.DeepLinkUrl
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.BrowserUtils
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ImageUrlBuilder
import com.solbetor.mobile.common.utils.ViewUtils

import unnamed.CtaUrlEvent
import unnamed.Dimens
import unnamed.DismissEvent
import unnamed.DrivesDelegate
import unnamed.Layouts
import dagger.Lazy
import unnamed.ResultOkEvent
import unnamed.RootToastViewModel
import unnamed.ViewIds

class RootToastActivity : BaseActivity() {

    /**
     * Lazy, so lazyViewModel is read on first use rather than at construction, before it has been
     * assigned.
     */
    private val viewModel: RootToastViewModel by lazy { lazyViewModel.get() }

    override fun getLayoutId(): Int = Layouts.activity_root_toast
    override val screenName: String get() = "root_toast_modal"
    override val analyticsContext: String get() = "generic_toast"

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the window extend into the short-edge cutout area only on devices that report a
        // display cutout.
        if (deviceUtilsDelegate.hasDisplayCutout()) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // The logo's y is only known after layout, so the offset is computed here, and the
        // listener then removes itself so it applies once. For example, a logo at y 200 px with an
        // offset dimension of 40 px gives translationY of -240, lifting the car image by 240 px.
        findViewById<ImageView>(ViewIds.rootCarImage).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ImageView>(ViewIds.rootCarImage).apply {
                    translationY = (-1) * (this@RootToastActivity.findViewById<ImageView>(ViewIds.drivesLogo).y + resources.getDimension(Dimens.rootCarImageOffset))
                }
                findViewById<ImageView>(ViewIds.rootCarImage).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        findViewById<LinearLayout>(ViewIds.quoteViewButton).setOnClickListener { viewModel.onQuoteViewClicked() }

        findViewById<ImageView>(ViewIds.closeButton).setOnClickListener { viewModel.onCloseClicked() }

        ViewCompat.setOnApplyWindowInsetsListener(findViewById<ConstraintLayout>(ViewIds.contentContainer), object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {

                val webContainer = findViewById<ConstraintLayout>(ViewIds.contentContainer)

                (webContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // The bottom margin equals the bottom system window inset, which keeps the
                    // content above whatever occupies that edge.
                    bottomMargin = insets.systemWindowInsetBottom
                }

                // Consuming the insets stops them from also being applied further down the view
                // hierarchy.
                return insets.consumeSystemWindowInsets()
            }
        })

        observeBindCardContentSetup()
        observeEvents()
    }

    override fun finish() {
        // The view model is notified before super.finish, on every path that finishes the
        // activity.
        viewModel.onFinish()
        super.finish()
    }

    private fun observeEvents() {
        viewModel.events.observe(
            this,
            Observer {
                when (it) {
                    is CtaUrlEvent -> {
                        // A null URL skips link handling, but the activity still finishes.
                        it.url?.let { url ->
                            handleCtaUrl(url)
                        }
                        finish()
                    }
                    is ResultOkEvent -> {
                        // Sets the result code without closing, unlike DismissEvent below.
                        setResult(13144)
                    }
                    DismissEvent -> {
                        setResult(13144)
                        finish()
                    }
                }
            }
        )
    }

    private fun observeBindCardContentSetup() {
        viewModel.cardContent.observe(
            this,
            Observer {
                // Null content is ignored, and the views keep whatever they showed before.
                if (it == null) return@Observer
                findViewById<TextView>(ViewIds.titleText).apply {
                    // Each text view is hidden when its text is null or empty; the button row
                    // follows the same rule using buttonText.
                    ViewUtils.setVisible(this, it.title.isNullOrEmpty().not())
                    text = it.title
                }
                findViewById<TextView>(ViewIds.subTitle).apply {
                    ViewUtils.setVisible(this, it.subtitle.isNullOrEmpty().not())
                    text = it.subtitle
                }
                findViewById<LinearLayout>(ViewIds.quoteViewButton).apply {
                    ViewUtils.setVisible(this, it.buttonText.isNullOrEmpty().not())
                }
                findViewById<TextView>(ViewIds.quoteViewTextButton).apply {
                    text = it.buttonText
                }
                findViewById<ImageView>(ViewIds.drivesLogo).apply {
                    ViewUtils.setVisible(this, it.image.url.isNullOrEmpty().not())
                }
                // The converted width and height go both into the image URL and into override, so
                // the requested and displayed sizes match.
                val imageWidth = displayUtils.dpToPx(it.image.width, this)
                val imageHeight = displayUtils.dpToPx(it.image.height, this)
                if (it.image.url != null) {
                    // The application context is used for the image load instead of the activity
                    // itself.
                    applicationContext?.also { applicationContext ->
                        ImageLoaderFactory
                            .with(applicationContext)
                            .asBitmap()
                            .load(ImageUrlBuilder.build(it.image.url, imageWidth, imageHeight))
                            .override(imageWidth, imageHeight)
                            .fitCenter()
                            .into(findViewById<ImageView>(ViewIds.drivesLogo))
                    }
                }
            }
        )
    }

    private fun handleCtaUrl(ctaUrl: String) {
        // parse may return null, and every lookup below then falls back to its default.
        val deepLinkUrl = DeepLinkUrl.parse(ctaUrl)
        if (drivesDelegate.isDrivesEnabled) {
            // On the Drives path, a missing ad id becomes an empty string and a missing URL
            // becomes defaultDrivesUrl.
            val toastBwoAdId = deepLinkUrl?.queryParameter(drivesDelegate.bwoAdIdQueryKey) ?: ""
            val toastDrivesUrl = deepLinkUrl?.queryParameter(drivesDelegate.drivesUrlQueryKey) ?: drivesDelegate.defaultDrivesUrl
            viewModel.openDrives(toastBwoAdId, toastDrivesUrl)
        } else {
            val uri = Uri.parse(ctaUrl)
            val builtUrl = if (uri.scheme == null) {
                Uri.Builder().apply {
                    scheme("https")
                    authority(ctaUrl)
                }.build()
            } else {
                uri
            }
            BrowserUtils.openUrl(this, builtUrl.toString())
        }
    }

    companion object {
        /**
         * The card name travels as an extra under RootToastViewModel.cardNameKey.
         */
        fun createIntent(cardName: String, context: Context) = Intent(context, RootToastActivity::class.java).apply {
            putExtra(RootToastViewModel.cardNameKey, cardName)
        }
    }

    /**
     * These lateinit fields must be assigned before onCreate runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lazyViewModel: Lazy<RootToastViewModel>

    lateinit var configDelegate: DeepLinkDelegate

    lateinit var displayUtils: DisplayUtils

    lateinit var drivesDelegate: DrivesDelegate

    lateinit var deviceUtilsDelegate: DeviceInfoProvider
}
