package com.solbetor.mobile.common.utils

import android.content.Context
import com.solbetor.mobile.profile.R

/** The data-privacy request page (do not sell my personal information), in the browser. */
object DataPrivacyUtils {
    @JvmStatic
    fun openDataPrivacy(context: Context) = BrowserUtils.openUrl(context, context.getString(R.string.data_privacy_url))
}
