/*
 * Custom LinearLayout header that inflates its own layout into itself when built and then runs
 * ViewInjector on itself.
 */
package com.solbetor.mobile.profile.loggedinheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.profile.R

import unnamed.ViewInjector

class ProfileLoggedInHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), FilterSectionView {

    /**
     * Both fields are lateinit and are not assigned in this class; reading either before it is set
     * throws.
     */
    internal lateinit var presenter: ProfileLoggedInHeaderPresenter
    internal lateinit var dataManagerDelegate: DataManagerDelegate

    init {
        // With attachToRoot set to true, the inflated views become children of this LinearLayout
        // directly.
        LayoutInflater.from(context).inflate(R.layout.view_profile_logged_in_header, this, true)
        ViewInjector.inject(this)
    }
}
