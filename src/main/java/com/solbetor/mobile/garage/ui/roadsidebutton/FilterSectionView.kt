package com.solbetor.mobile.garage.ui.roadsidebutton

/** A garage button its presenter shows or hides. */
interface FilterSectionView {
    fun show()

    fun hide()
}
