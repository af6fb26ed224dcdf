/*
 * Shows a broadcast banner with a title and a type-specific icon, driven by a presenter through
 * the contract callbacks hide, show and launchBroadcast. The presenter and intent delegate are
 * injected in init, just before the first updateBanner(false) call. While the view is attached,
 * each tap is forwarded to presenter.showCurrentBroadcast, and launchBroadcast starts the activity
 * that the intent delegate builds for a broadcast.
 */
package com.solbetor.ui.broadcast.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.ui.DrawableIds
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.ViewBinder

class BroadcastBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), BroadcastBannerContract {

    lateinit var presenter: BroadcastBannerPresenter
    lateinit var intentDelegate: IntentDelegate

    private var attachDisposable: Disposable? = null

    init {
        // attachToRoot is true, so the inflated children become children of this LinearLayout,
        // which the findViewById lookups in bindBroadcast rely on.
        LayoutInflater.from(context).inflate(LayoutIds.view_broadcast_banner, this, true)
        ViewBinder.inject(this)
        // presenter is lateinit, so the injection on the line above must assign it first, or this
        // call throws UninitializedPropertyAccessException.
        presenter.updateBanner(false)
    }

    /**
     * Only types 1, 2 and 4 have their own icons; any other value, such as 3 or 0, gets the same
     * info icon as type 1.
     */
    private fun iconResForType(broadcastType: Int): Int {
        return when (broadcastType) {
            1 -> DrawableIds.ic_broadcast_info
            2 -> DrawableIds.ic_broadcast_alert
            4 -> DrawableIds.ic_broadcast_promo
            else -> DrawableIds.ic_broadcast_info
        }
    }

    /**
     * A null broadcast or a null banner hides the view, even right after show() made it visible.
     */
    private fun bindBroadcast(broadcast: Broadcast?) {
        if (broadcast == null || broadcast.banner == null) {
            ViewUtils.hide(this)
            return
        }
        val banner = broadcast.banner
        findViewById<TextView>(ViewIds.broadcastBannerTitle).text = banner.text
        findViewById<ImageView>(ViewIds.broadcastBannerIcon).setImageResource(iconResForType(broadcast.broadcastType))
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun show(broadcast: Broadcast, shouldAnimate: Boolean) {
        // Visibility is set before binding so that the hide in bindBroadcast can still win when
        // the banner is missing.
        ViewUtils.show(this)
        bindBroadcast(broadcast)
    }

    /**
     * Does nothing when the broadcast or the context is null.
     */
    override fun launchBroadcast(storedBroadcast: Broadcast?) {
        if (storedBroadcast != null) {
            val context = context
            if (context != null) {
                val launchIntent = intentDelegate.getBroadcastIntent(context, storedBroadcast)
                context.startActivity(launchIntent)
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription is kept so that detaching can dispose it, and each attach creates a new
        // one.
        attachDisposable = ViewUtils.clicks(this).subscribe(object : Consumer<Unit> {
            override fun accept(unit: Unit?) {
                presenter.showCurrentBroadcast()
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachDisposable?.dispose()
    }

}
