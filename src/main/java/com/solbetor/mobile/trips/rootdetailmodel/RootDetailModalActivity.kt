/*
 * Shows a modal screen with no title bar, a close button and a scrollable body, and tells its view
 * model when the body reaches the bottom. Both lateinit fields must be set before use:
 * deviceUtilsDelegate is read during onCreate, and viewModelLazy on the first scroll-to-bottom
 * event. The view model is taken from the lazy provider only once and then reused for later
 * events.
 */
package com.solbetor.mobile.trips.rootdetailmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.solbetor.mobile.common.di.DeviceInfoProvider
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.GbNestedScrollView
import unnamed.ActivityCloser
import unnamed.LayoutIds
import dagger.Lazy
import unnamed.ViewIds

class RootDetailModalActivity : BaseActivity() {

    lateinit var deviceUtilsDelegate: DeviceInfoProvider
    lateinit var viewModelLazy: Lazy<RootDetailViewModel>

    override fun getLayoutId() = LayoutIds.root_detail_modal
    private val viewModelDelegate: RootDetailViewModel by lazy { viewModelLazy.get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        if (deviceUtilsDelegate.hasDisplayCutout()) {
            // Short-edges mode lets the window draw into the cutout area along the short edges of
            // the screen.
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        findViewById<ImageView>(ViewIds.closeButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
                ActivityCloser.close(this@RootDetailModalActivity)
            }
        })
        findViewById<GbNestedScrollView>(ViewIds.nestedScrollView).setOnScrollToBottomListener(object : GbNestedScrollView.OnScrollToBottomListener {
            override fun onScrolledToBottom() {
                // The first call here resolves viewModelDelegate, which fetches the view model
                // from viewModelLazy.
                viewModel.onReachedBottom()
            }
        })
    }

    private val viewModel get() = viewModelDelegate
    override val analyticsContext: String get() = "Root_Detail_Modal"
    override val screenName: String get() = "root_detail_modal"

    companion object Launcher {
        /**
         * Builds an explicit intent for this activity with no extras; the caller starts it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RootDetailModalActivity::class.java)
        }
    }
}
