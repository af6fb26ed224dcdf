/*
 * Pairs a ScreenState's screen() with its screenData(). Null input throws.
 */
package com.solbetor.mobile.main.ui

import unnamed.ValueMapper

class StatePairMapper<I, O> : ValueMapper<ScreenState, Pair<Any?, Any?>> {
    override fun apply(t: ScreenState?): Pair<Any?, Any?> {
        return t!!.screen() to t.screenData()
    }
}
