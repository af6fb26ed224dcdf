/*
 * Chooses the toolbar type for a ScreenState: the station-rating screen gets NONE regardless of
 * its own toolbarType(), and other states keep it. Null input throws.
 */
package com.solbetor.mobile.main.ui

import unnamed.ValueMapper

class ToolbarTypeMapper<I, O> : ValueMapper<ScreenState, ToolbarType> {
    override fun apply(t: ScreenState?): ToolbarType {
        val state: ScreenState = t!!
        if (state.screen() == HidesBottomNav.StationRatingView.STATION_RATING_VIEW_STATE_1) {
            return ToolbarType.NONE
        }
        return state.toolbarType()
    }
}
