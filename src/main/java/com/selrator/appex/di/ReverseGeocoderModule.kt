/*
 * Builds a Koin module that registers one ReverseGeocoder singleton: the supplied geocoder, or
 * else a default one given the Android context.
 */
package com.selrator.appex.di

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.data.DefaultReverseGeocoder
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

internal fun reverseGeocoderModule(geocoder: ReverseGeocoder?) = module {
    single<ReverseGeocoder> {
        // The default is built only when geocoder is null, and then requires Koin to have an
        // Android context registered.
        geocoder ?: DefaultReverseGeocoder().provideContext(androidContext())
    }
}
