/*
 * Maps a non-null ScreenState to its screen() value. Null input throws.
 */
package com.solbetor.mobile.main.ui

import unnamed.ValueMapper

class PrimaryKeyExtractor<I, O> : ValueMapper<ScreenState, Any?> {
    override fun apply(t: ScreenState?): Any? {
        return t!!.screen()
    }
}
