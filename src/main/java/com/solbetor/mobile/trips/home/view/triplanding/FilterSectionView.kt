package com.solbetor.mobile.trips.home.view.triplanding

import androidx.annotation.DrawableRes

/** One page of the drives landing gallery: an illustration and its text. */
data class FilterSectionView(@DrawableRes val iconDrawable: Int, val description: String)
