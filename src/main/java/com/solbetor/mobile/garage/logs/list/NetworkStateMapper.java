/*
 * Maps a log data source to its network state LiveData, so the log list's network state can follow
 * whichever data source is current.
 */
package com.solbetor.mobile.garage.logs.list;

import android.arch.core.util.Function;
import android.arch.lifecycle.MutableLiveData;

import unnamed.LogDataSource;
import unnamed.NetworkState;

final class NetworkStateMapper implements Function<LogDataSource, MutableLiveData<NetworkState>> {
    public static final NetworkStateMapper INSTANCE = new NetworkStateMapper();

    @Override
    public final MutableLiveData<NetworkState> apply(LogDataSource it) {
        return it.getNetworkState();
    }
}
