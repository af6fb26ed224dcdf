/*
 * Two ad impression kinds, each carrying its own name as value.
 */
package com.solbetor.mobile.common.di

enum class ImpressionType(val value: String) {
    LIST_AD_IMPRESSION("LIST_AD_IMPRESSION"),
    BANNER_IMPRESSION("BANNER_IMPRESSION")
}
