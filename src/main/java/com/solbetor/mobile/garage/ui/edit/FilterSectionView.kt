package com.solbetor.mobile.garage.ui.edit

/** The dialog the edit-vehicle screen shows over its rows; a() is the list or text the dialog offers. */
internal sealed class FilterSectionView {
    data class TextOptions(private val options: List<String>?) : FilterSectionView() { fun a() = options }
    data class VehicleName(private val name: String?) : FilterSectionView() { fun a() = name }
    data class YearPicker(private val years: List<Int>?) : FilterSectionView() { fun a() = years }
    data class MakePicker(private val makes: List<String>?) : FilterSectionView() { fun a() = makes }
    object Confirm : FilterSectionView()
    object Dismiss : FilterSectionView()
    object Discard : FilterSectionView()
    object Error : FilterSectionView()
    object FirstInput : FilterSectionView()
    object SecondInput : FilterSectionView()
    object Success : FilterSectionView()
}
