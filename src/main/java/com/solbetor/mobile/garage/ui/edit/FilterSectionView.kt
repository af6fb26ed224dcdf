package com.solbetor.mobile.garage.ui.edit

/** The dialog the edit-vehicle screen shows over its rows; each one's accessor is the list or text the dialog offers. */
internal sealed class FilterSectionView {
    data class TextOptions(private val options: List<String>?) : FilterSectionView() { fun options() = options }
    data class VehicleName(private val name: String?) : FilterSectionView() { fun name() = name }
    data class YearPicker(private val years: List<Int>?) : FilterSectionView() { fun years() = years }
    data class MakePicker(private val makes: List<String>?) : FilterSectionView() { fun makes() = makes }
    object Confirm : FilterSectionView()
    object Dismiss : FilterSectionView()
    object Discard : FilterSectionView()
    object Error : FilterSectionView()
    object FirstInput : FilterSectionView()
    object SecondInput : FilterSectionView()
    object Success : FilterSectionView()
}
