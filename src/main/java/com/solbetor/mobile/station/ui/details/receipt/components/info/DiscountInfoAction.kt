/*
 * Maps each discount info button action to its label, read from the given Resources. Because the
 * when is exhaustive, adding a constant needs a matching label here to compile.
 */
package com.solbetor.mobile.station.ui.details.receipt.components.info

import android.content.res.Resources
import com.solbetor.mobile.station.StringRes

enum class DiscountInfoAction {
    UPLOAD, RETAKE_PHOTO, OK, DONE;

    fun getText(resources: Resources): String {
        return when (this) {
            UPLOAD -> resources.getString(StringRes.discount_info_button_upload)
            RETAKE_PHOTO -> resources.getString(StringRes.discount_info_button_retake_photo)
            OK -> resources.getString(StringRes.button_ok)
            DONE -> resources.getString(StringRes.button_done)
        }
    }
}
