package com.solbetor.mobile.common.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The member's last wallet status, kept for the screens and watched through live data. */
@Singleton
public class WalletDataHolder {
    private final MutableLiveData<MobileOrchestrationApi.WalletStatus> walletStatus = new MutableLiveData<>();
    private volatile MobileOrchestrationApi.WalletStatus current;

    @Inject
    public WalletDataHolder() {
    }

    public MobileOrchestrationApi.WalletStatus getWalletStatus() {
        return current;
    }

    /** Kept from any thread; observers hear of it on the main thread. */
    public void setWalletStatus(MobileOrchestrationApi.WalletStatus status) {
        current = status;
        walletStatus.postValue(status);
    }

    public LiveData<MobileOrchestrationApi.WalletStatus> getWalletStatusLiveData() {
        return walletStatus;
    }
}
