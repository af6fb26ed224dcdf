/*
 * Enumerates four discount display styles, from banner with slash to none.
 */
package com.solbetor.mobile.common.di

enum class DiscountStyle {
    BANNER_AND_SLASH,
    SLASH_ONLY,
    BANNER_ONLY,
    NONE
}
