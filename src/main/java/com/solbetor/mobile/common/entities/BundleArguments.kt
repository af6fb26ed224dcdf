/*
 * Constant strings for bundle argument keys and one page value, shared across callers.
 */
package com.solbetor.mobile.common.entities

object BundleArguments {
    const val KEY_FIRST_VISIBLE_TAG: String = "first_visible_tag"
    const val KEY_SETTINGS_INITIAL_PAGE: String = "settings_inital_page"
    const val VALUE_LOCATION_USAGE_PAGE: String = "location_usage"
}
