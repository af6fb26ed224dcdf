package com.solbetor.mobile.common.webservices.apis

/**
 * The two result types a claimed offer result can carry.
 */
enum class ClaimedGetUpsideOfferResultType {
    VALID,
    INVALID_REQUIRES_REFRESH
}
