/*
 * Gathers each windowed Observable of JSON strings into one List, which is emitted when that
 * window completes.
 */
package com.solbetor.mobile.station

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal object ToListMapper : Function<Observable<String>, Observable<List<String>>> {
    override fun apply(source: Observable<String>) = source.toList().toObservable()
}
