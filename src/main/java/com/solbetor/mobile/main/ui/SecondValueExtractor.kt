/*
 * Maps a non-null ScreenState to its screenData() value. Null input throws.
 */
package com.solbetor.mobile.main.ui

import unnamed.ValueMapper

class SecondValueExtractor<I, O> : ValueMapper<ScreenState, Any?> {
    override fun apply(t: ScreenState?): Any? {
        return t!!.screenData()
    }
}
