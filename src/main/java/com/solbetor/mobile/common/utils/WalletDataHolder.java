package com.solbetor.mobile.common.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.solbetor.mobile.common.ui.paging.DataWrapper;
import io.solbetor.webservices.model.WalletStatus;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The member's last wallet status, kept for the wallet screens and watched through live data; reset at each init. */
@Singleton
public class WalletDataHolder {
    private final MutableLiveData<WalletStatus> walletStatus = new MutableLiveData<>();
    private volatile WalletStatus current;
    private final MutableLiveData<DataWrapper> walletState = new MutableLiveData<>();
    private volatile String accessToken;
    private final MutableLiveData<Boolean> hideContextActionCallout = new MutableLiveData<>(false);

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

    /** Where the wallet status's loading stands (loading, loaded, failed); null before it is first asked for. */
    public LiveData<DataWrapper> getWalletStateLiveData() {
        return walletState;
    }

    public void setWalletState(DataWrapper state) {
        walletState.postValue(state);
    }

    /** A member token given by hand (the savings tab's debug menu) that the wallet queries use instead; null: the member's own. */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The enrolment flow the pay services chose for the member (null before the status loads). */
    public io.solbetor.webservices.model.EnrollmentConfig getConfig() {
        WalletStatus status = current;
        return status == null ? null : status.getEnrollmentConfig();
    }

    /** Set once enrolment completes, so the wallet's context action callout no longer shows. */
    public MutableLiveData<Boolean> getHideContextActionCallout() {
        return hideContextActionCallout;
    }

    public void reset() {
        setWalletStatus(null);
    }
}
