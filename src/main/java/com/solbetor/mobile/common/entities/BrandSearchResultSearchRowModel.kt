/*
 * Search row of type BrandsSearchResult that carries the matched Brand with its title.
 */
package com.solbetor.mobile.common.entities

class BrandSearchResultSearchRowModel(
    title: String,
    val brand: Brand,
    isLastElement: Boolean = false
) :
    SearchRowModel(title, null, SearchRowType.BrandsSearchResult)
