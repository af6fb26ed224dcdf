/*
 * Maps a log data source to its initial-load state LiveData, so the log list's refresh state can
 * follow whichever data source is current.
 */
package com.solbetor.mobile.garage.logs.list;

import android.arch.core.util.Function;
import android.arch.lifecycle.MutableLiveData;

import unnamed.LogDataSource;
import unnamed.NetworkState;

final class InitialLoadMapper implements Function<LogDataSource, MutableLiveData<NetworkState>> {
    public static final InitialLoadMapper INSTANCE = new InitialLoadMapper();

    @Override
    public final MutableLiveData<NetworkState> apply(LogDataSource it) {
        return it.getInitialLoad();
    }
}
