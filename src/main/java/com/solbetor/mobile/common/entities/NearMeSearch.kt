/*
 * A coordinates search whose mode defaults to NEARME and whose text defaults to "Current
 * Location"; both coordinates are always passed as 0.0.
 */
package com.solbetor.mobile.common.entities

class NearMeSearch(mode: SearchMode = SearchMode.NEARME, trigger: SearchTrigger, text: String = NEARME_SEARCH_STRING) : CoordinatesSearch(mode, trigger, text, 0.0, 0.0) {
    companion object {
        const val NEARME_SEARCH_STRING = "Current Location"
    }
}
