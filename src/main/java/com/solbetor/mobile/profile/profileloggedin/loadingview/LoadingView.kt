/*
 * Shows a Material-styled progress spinner as the LoadingDelegate for the logged-in profile
 * screen, visible while loading and hidden once loading ends.
 */
package com.solbetor.mobile.profile.profileloggedin.loadingview

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ProgressBar(
        // Themed context so the progress bar takes the Material style
        ContextThemeWrapper(
            context,
            android.R.style.Widget_Material_ProgressBar
        ),
        attrs,
        defStyle
    ),
    LoadingDelegate {

    override fun showLoading() {
        ViewUtils.show(this)
    }

    override fun hideLoading() {
        ViewUtils.hide(this)
    }

    fun bind(
        lifecycleOwner: LifecycleOwner,
        profileViewModel: ProfileViewModel
    ) {
        // The presenter is built with this view as its delegate along with the owner and view
        // model, and is not kept in a field here.
        LoadingPresenter(this, lifecycleOwner, profileViewModel)
    }
}
