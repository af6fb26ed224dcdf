package com.solbetor.mobile.common.di

/** The member's status as the screens report it: whether the member is premium. */
interface MemberUtilsDelegate {
    fun memberStatus(): Boolean
}
