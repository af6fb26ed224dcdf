package com.solbetor.mobile.common.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.solbetor.webservices.model.WalletStatus;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The member's last wallet status, kept for the wallet screens and watched through live data; reset at each init. */
@Singleton
public class WalletDataHolder {
    private final MutableLiveData<WalletStatus> walletStatus = new MutableLiveData<>();
    private volatile WalletStatus current;

    @Inject
    public WalletDataHolder() {
    }

    public WalletStatus getWalletStatus() {
        return current;
    }

    /** Kept from any thread; observers hear of it on the main thread. */
    public void setWalletStatus(WalletStatus status) {
        current = status;
        walletStatus.postValue(status);
    }

    /** The pay services' session token the wallet status gave (null before it loads). */
    public String sessionToken() {
        WalletStatus status = current;
        return status == null || status.getToken() == null ? null : status.getToken().getAccessToken();
    }

    public String getAuthToken() {
        return sessionToken();
    }

    public LiveData<WalletStatus> getWalletStatusLiveData() {
        return walletStatus;
    }

    public WalletStatus getSavingsSummary() {
        return current;
    }

    public void reset() {
        setWalletStatus(null);
    }
}
