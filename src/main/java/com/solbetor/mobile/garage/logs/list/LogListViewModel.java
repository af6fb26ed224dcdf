/*
 * Builds the paged list of a vehicle's log entries, plus two state streams taken from the current
 * data source. The vehicle must be set before init. Init creates the data source factory, a
 * paged-list LiveData, and switchMap views of the factory's current source, so the network and
 * initial-load states follow each new source. Refresh and retry act on the source current at call
 * time. The shared disposable container goes to the factory and is disposed when the ViewModel is
 * cleared.
 */
package com.solbetor.mobile.garage.logs.list;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.GarageRepositoryDelegate;
import unnamed.LogDataSource;
import unnamed.LogDataSourceFactory;
import unnamed.LogPOI;
import unnamed.NetworkState;
import unnamed.Vehicle;

public final class LogListViewModel extends ViewModel {
    /**
     * Passed to the data source factory in init and disposed in onCleared, so subscriptions added
     * through it end with this ViewModel.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Vehicle vehicle;
    private Observable<Vehicle> vehicleObservable;
    private LogDataSourceFactory sourceFactory;

    public LogListViewModel() {
    }

    public final CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public final void setVehicleObservable(Observable<Vehicle> vehicleObservable) {
        this.vehicleObservable = vehicleObservable;
    }

    public final Observable<Vehicle> getVehicleObservable() {
        return vehicleObservable;
    }

    public final void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public final Vehicle getVehicle() {
        return vehicle;
    }

    /**
     * These three are null until init runs with a vehicle set.
     */
    public LiveData<PagedList<LogPOI>> logs;
    public LiveData<NetworkState> networkState;
    public LiveData<NetworkState> refreshState;

    public final LiveData<PagedList<LogPOI>> getLogs() {
        LiveData<PagedList<LogPOI>> logs = this.logs;
        return logs;
    }

    public final LiveData<NetworkState> getNetworkState() {
        LiveData<NetworkState> networkState = this.networkState;
        return networkState;
    }

    public final LiveData<NetworkState> getRefreshState() {
        LiveData<NetworkState> refreshState = this.refreshState;
        return refreshState;
    }

    public final void init(GarageRepositoryDelegate garageRepositoryDelegate) {
        Vehicle vehicle = this.vehicle;
        // Without a vehicle nothing is built, and logs, networkState and refreshState stay null.
        if (vehicle == null) {
            return;
        }
        this.sourceFactory = new LogDataSourceFactory(garageRepositoryDelegate, this.compositeDisposable, vehicle.getId());
        // Pages hold 10 entries, and the first load asks for 20, which is two pages. Placeholders
        // let the list show its full size with null items for rows not yet loaded.
        PagedList.Config config = (new PagedList.Config.Builder()).setPageSize(10).setInitialLoadSizeHint(20).setEnablePlaceholders(true).build();
        LiveData liveData = (new LivePagedListBuilder(sourceFactory, config)).build();
        this.logs = liveData;
        // Whenever the factory publishes a new data source, such as after an invalidate, switchMap
        // moves to that source's state, so observers keep one LiveData across sources.
        liveData = Transformations.switchMap((LiveData) sourceFactory.getSourceLiveData(), (Function) NetworkStateMapper.INSTANCE);

        this.networkState = liveData;
        liveData = Transformations.switchMap((LiveData) sourceFactory.getSourceLiveData(), (Function) InitialLoadMapper.INSTANCE);
        this.refreshState = liveData;
    }

    public final void refresh() {
        // Needs init to have built the factory, and does nothing if the factory has not yet
        // published a source.
        LogDataSource dataSource = (LogDataSource) sourceFactory.getSourceLiveData().getValue();
        if (dataSource != null) {
            dataSource.refresh();
        }
    }

    public final void retry() {
        LogDataSource dataSource = (LogDataSource) sourceFactory.getSourceLiveData().getValue();
        if (dataSource != null) {
            // Invalidating makes the paged list request a fresh data source from the factory and
            // load again from scratch.
            dataSource.invalidate();
        }
    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        // Once disposed, the container disposes anything added to it afterwards at once.
        this.compositeDisposable.dispose();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final int PAGE_SIZE = 10;
        private final boolean ENABLE_PLACEHOLDERS = true;

        private Companion() {
        }
    }
}
