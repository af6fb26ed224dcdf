package com.solbetor.mobile.common.di

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi

/** Shows the toasts the orchestration service has for a place in the app. */
interface ToastManagerDelegate {
    fun showToasts(location: MobileOrchestrationApi.AppLocation)
}
