/*
 * Savings page identifiers, each paired with a fixed string value.
 */
package com.solbetor.mobile.savings

enum class Page(val value: String) {
    PAGE_SAVING_TAB("Savings_Tab"), PAGE_TAG_DETAIL("Tag_Details_Page"), PAGE_OFFER_SEARCH("Offer_Search_Page")
}
