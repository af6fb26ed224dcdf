package com.solbetor.mobile.common.entities

import unnamed.DynamicFilter

/** A copy of a FilterGroup's saved choices, to tell whether they changed since it was taken. */
data class FilterGroupInMemory(
    val amenities: Set<Int>?,
    val selectedBrands: Set<Int>?,
    val fuelType: Int,
    val smartSort: Boolean,
    val sortype: Int,
    val topTier: Boolean,
    val pwGB: Boolean,
    val dynamicFilter: DynamicFilter,
    val selectedRatingType: Int,
)
