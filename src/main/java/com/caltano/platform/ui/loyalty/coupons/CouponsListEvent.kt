/*
 * Defines the events for a coupons-and-rebates list: new coupon or rebate id lists that drive what
 * is fetched, and a category change. The two id-list events are hand-written classes that copy
 * data-class equality, hashing and text for their single list, so two events with equal lists
 * compare equal.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.objects.KmpList
import app.events.EventMarker

sealed class CouponsListEvent : EventMarker {

    /**
     * The no-argument constructor is protected and is reached through the public constructor
     * below. That constructor always assigns couponsIds, so the lateinit field is set before any
     * read.
     */
    class OnDataFetchModeCouponIdsChanged protected constructor() : CouponsListEvent() {
        lateinit var couponsIds: KmpList<String>
            private set

        constructor(couponsIds: KmpList<String>) : this() {
            this.couponsIds = couponsIds
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnDataFetchModeCouponIdsChanged) return false
            return couponsIds == other.couponsIds
        }

        override fun hashCode(): Int = couponsIds.hashCode()

        override fun toString(): String = "OnDataFetchModeCouponIdsChanged(couponsIds=$couponsIds)"
    }

    /**
     * Mirrors the coupon variant for rebate ids, with the same construction and equality rules.
     */
    class OnDataFetchModeRebateIdsChanged protected constructor() : CouponsListEvent() {
        lateinit var rebatesIds: KmpList<String>
            private set

        constructor(rebatesIds: KmpList<String>) : this() {
            this.rebatesIds = rebatesIds
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnDataFetchModeRebateIdsChanged) return false
            return rebatesIds == other.rebatesIds
        }

        override fun hashCode(): Int = rebatesIds.hashCode()

        override fun toString(): String = "OnDataFetchModeRebateIdsChanged(rebatesIds=$rebatesIds)"
    }

    data class OnSelectedCategoryChanged(
        val categoryId: String?,
    ) : CouponsListEvent()
}
