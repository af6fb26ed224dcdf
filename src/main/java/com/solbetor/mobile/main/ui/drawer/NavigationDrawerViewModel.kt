/*
 * Holds the drawer's login-info and insurance-driver-info requests, each as its Single and the
 * Disposable of its subscription, inside a ViewModel so they outlive the view that started them.
 * Callers store and read them through the paired getters and setters, and onCleared disposes both
 * subscriptions.
 */
package com.solbetor.mobile.main.ui.drawer

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/** The drawer's queries in flight (login info, the insurer's driver info), kept across configuration changes. */
class NavigationDrawerViewModel : ViewModel() {
    /**
     * The Single is held apart from its Disposable, so it can still be read back after a
     * subscription is replaced or disposed.
     */
    private var loginSingle: Single<IdentityApi.LoginInfo>? = null
    private var loginDisposable: Disposable? = null
    private var insuranceSingle: Single<VehicleApi.InsuranceDriverInfo>? = null
    private var insuranceDisposable: Disposable? = null

    fun loginSingle() = loginSingle
    fun setLoginSingle(single: Single<IdentityApi.LoginInfo>?) { loginSingle = single }
    fun loginDisposable() = loginDisposable
    fun setLoginDisposable(disposable: Disposable?) { loginDisposable = disposable }
    fun insuranceSingle() = insuranceSingle
    fun setInsuranceSingle(single: Single<VehicleApi.InsuranceDriverInfo>?) { insuranceSingle = single }
    fun insuranceDisposable() = insuranceDisposable
    fun setInsuranceDisposable(disposable: Disposable?) { insuranceDisposable = disposable }

    /**
     * Stops delivery to an owner that no longer exists; a null disposable, meaning nothing was
     * subscribed, is skipped by the ?. call.
     */
    override fun onCleared() {
        loginDisposable?.dispose()
        insuranceDisposable?.dispose()
    }
}
