/*
 * Maps a Brand to its gasBrandName as a one-argument function object, usable wherever a (Brand) ->
 * String is expected.
 */
package com.solbetor.mobile.station.ui.edit.info

import com.solbetor.mobile.common.entities.Brand
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

private object BrandNameMapper : Lambda<String>(1), Function1<Brand, String>{

    override fun invoke(p1: Brand): String {
        return p1.gasBrandName
    }
}
