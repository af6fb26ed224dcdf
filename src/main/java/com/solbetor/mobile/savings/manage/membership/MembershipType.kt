/*
 * Membership tiers that the management screen turns into labels and texts.
 */
package com.solbetor.mobile.savings.manage.membership

enum class MembershipType {
    NONE,
    PREMIUM,
    PLUS,
    FREE
}
