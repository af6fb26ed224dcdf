package com.solbetor.mobile.win.points.registration

/** The registration prompt as its presenter shows and hides it. */
interface FilterSectionView {
    fun show()
    fun hide()
}
