/*
 * Base view for one step of an enrollment flow that shows a title, an optional description and an
 * optional wallet banner, and can play a confetti burst. Setting title, description or content
 * redraws the matching view at once. Attaching to a window redraws all three again, so values set
 * before attach still show. Subclasses supply the form fields that isFormValid checks, decide
 * which action strings they handle, and get hooks around attach and detach. Views are read through
 * findCachedView, which keeps each found view in a map.
 */
package com.solbetor.mobile.savings.enrollment.flow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.setTextWithLinks
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.savings.ColorIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.savings.walletbanner.items.WalletBannerItemsView
import com.solbetor.ui.components.ValidatingTextInput

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import kotlin.Function1
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.ViewBinder

abstract class StepView constructor(context: Context, attrs: AttributeSet?, defStyle: Int, layoutId: Int) : LinearLayout(context, attrs, defStyle) {

    /**
     * Subclasses add their subscriptions here; detaching calls clear rather than dispose, so the
     * same container keeps accepting new ones if the view is attached again.
     */
    val compositeDisposable = CompositeDisposable()
    private var primaryDisposable: Disposable? = null
    private var secondaryDisposable: Disposable? = null
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // The layout is inflated with this view as parent and attached, so its children become
        // this LinearLayout's content before any property setter can look them up.
        LayoutInflater.from(context).inflate(layoutId, this, true)
        ViewBinder.bind(this)
    }

    /**
     * The initial empty value is written straight to the backing field without running the setter;
     * a blank title hides the title view.
     */
    var title: String = ""
        set(value) {
            field = value
            updateTitle()
        }

    var description: String? = null
        set(value) {
            field = value
            updateDescription()
        }

    var content: List<MobileOrchestrationApi.WalletBannerItem>? = null
        set(value) {
            field = value
            updateWalletBanner()
        }

    /**
     * Setting true shows the confetti view and starts a stream; setting false only stores the
     * flag.
     */
    var showConfetti: Boolean = false
        set(value) {
            field = value
            // Particles go out in directions from 0 to 359 degrees and start across x from the
            // view's x to its width, 50 pixels above the top. They are emitted at 75 per second
            // for 5000 ms, and each fades out within 2000 ms.
            if (value) {
                (findCachedView(ViewIds.konfettiView) as KonfettiView).visible()
                // Runs once laid out, so the view's position and width are known
                (findCachedView(ViewIds.konfettiView) as KonfettiView).post {
                    (findCachedView(ViewIds.konfettiView) as KonfettiView).build()
                            .addColors(
                                    ContextCompat.getColor(context, ColorIds.confetti_primary),
                                    ContextCompat.getColor(context, ColorIds.confetti_secondary),
                                    ContextCompat.getColor(context, ColorIds.confetti_tertiary)
                            )
                        .setDirection(0.0, 359.0)
                        .setSpeed(1f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT)
                        .addSizes(Size(12))
                        .setPosition(findCachedView(ViewIds.konfettiView)!!.x, findCachedView(ViewIds.konfettiView)!!.width.toFloat(), -50f, -50f)
                        .streamFor(75, 5000L)
                }
            }
        }

    /**
     * Read when the description or banner is updated, so a callback set later only reaches them on
     * the next update or attach.
     */
    var urlClickedCallback: Function1<String, Unit>? = null

    abstract val formFields: List<ValidatingTextInput>

    /**
     * Returns whether the step consumed the action.
     */
    abstract fun handleAction(action: String?): Boolean

    open fun onStepAttached() {}

    open fun onStepDetached() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The subclass hook runs before the three views are refreshed from the stored properties.
        onStepAttached()
        updateTitle()
        updateDescription()
        updateWalletBanner()
    }

    override fun onDetachedFromWindow() {
        // The subclass hook runs first, while the disposables are still live.
        onStepDetached()
        primaryDisposable?.dispose()
        secondaryDisposable?.dispose()
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

    private fun updateWalletBanner() {
        // Null content hides the banner; otherwise the banner gets the items and whatever url
        // callback is set at this moment.
        if (content == null) {
            (findCachedView(ViewIds.walletBannerItemsView) as WalletBannerItemsView).gone()
        } else {
            (findCachedView(ViewIds.walletBannerItemsView) as WalletBannerItemsView).visible()
            (findCachedView(ViewIds.walletBannerItemsView) as WalletBannerItemsView).walletBannerItems = content!!
            (findCachedView(ViewIds.walletBannerItemsView) as WalletBannerItemsView).urlListener = urlClickedCallback
        }
    }

    fun isFormValid(): Boolean {
        // all stops at the first false, so if the first of two fields fails, the second field's
        // validate is never called.
        return formFields.all { it.validate() }
    }

    open fun updateDescription() {
        // Null and blank text such as "  " both hide the description; other text is set with links
        // that call urlClickedCallback.
        description?.let {
            if (it.isBlank()) {
                (findCachedView(ViewIds.stepDescription) as TextView).gone()
            } else {
                (findCachedView(ViewIds.stepDescription) as TextView).visible()
                setTextWithLinks(it, context, findCachedView(ViewIds.stepDescription) as TextView, urlClickedCallback)
            }
        } ?: (findCachedView(ViewIds.stepDescription) as TextView).gone()
    }

    open fun updateTitle() {
        (findCachedView(ViewIds.stepTitle) as TextView).visible(title.isNotBlank())
        (findCachedView(ViewIds.stepTitle) as TextView).text = title
    }

    // Looks views up once by id and keeps them for later calls
    open fun findCachedView(idRes: Int): View? {
        // The map is created on first use.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null result is stored too but looked up again on the next call, so an id that is not
        // yet in the layout can still be found later.
        if (viewCache!![idRes] == null) {
            viewCache!![idRes] = findViewById(idRes)
        }

        return viewCache!![idRes]
    }
}
