package com.solbetor.mobile.savings.enrollment.flow.review

/** Enrolment's review page: what the member gave, each line opening its edit. */
interface ReviewView {
    fun setName(name: String)
    fun setAddress(address: String)
    fun setAccount(account: String)
}
