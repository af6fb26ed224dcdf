package com.solbetor.mobile.common.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.solbetor.webservices.model.WalletStatus
import javax.inject.Inject
import javax.inject.Singleton

/** The last wallet status the app loaded, for every wallet screen; reset at each init. */
@Singleton
class WalletDataHolder @Inject constructor() {
    private val liveData = MutableLiveData<WalletStatus?>()

    var walletStatus: WalletStatus? = null
        set(value) {
            field = value
            liveData.postValue(value)
        }

    fun getWalletStatusLiveData(): LiveData<WalletStatus?> = liveData

    fun getSavingsSummary(): WalletStatus? = walletStatus

    fun reset() {
        walletStatus = null
    }
}
