package com.solbetor.mobile.trips.init;

import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase;

import android.util.Log;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import unnamed.GbAnalyticsDelegate;
import unnamed.InitTask;
import kotlin.Metadata;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider;
import com.solbetor.mobile.trips.scheduling.TripsServiceDelegate;
import com.solbetor.mobile.trips.scheduling.GallevoTripsServiceDelegate;

@Metadata(
        d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0017\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u000b\u001a\u00020\fH\u0014J\b\u0010\r\u001a\u00020\u000eH\u0014R\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000f",
        d2 = {"Lcom/solbetor/mobile/trips/init/TripsInitTask;", "Lcom/solbetor/mobile/init/InitTask;", "tripsQueryProvider", "Lcom/solbetor/mobile/trips/webservices/query/TripsQueryProvider;", "analyticsDelegate", "Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "(Lcom/solbetor/mobile/trips/webservices/query/TripsQueryProvider;Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;)V", "gallevoTripsServiceDelegate", "Lcom/solbetor/mobile/trips/scheduling/GallevoTripsServiceDelegate;", "getGallevoTripsServiceDelegate", "()Lcom/solbetor/mobile/trips/scheduling/GallevoTripsServiceDelegate;", "getTaskName", "", "start", "", "trips_release"}
)
public final class TripsInitTask extends InitTask {
    private final GallevoTripsServiceDelegate gallevoTripsServiceDelegate;

    public TripsInitTask(TripsQueryProvider tripsQueryProvider, GbAnalyticsDelegate analyticsDelegate) {
        super(false, analyticsDelegate);
        this.gallevoTripsServiceDelegate = (GallevoTripsServiceDelegate) (new TripsServiceDelegate(tripsQueryProvider));
    }

    public final GallevoTripsServiceDelegate getGallevoTripsServiceDelegate() {
        return this.gallevoTripsServiceDelegate;
    }

    @Override
    protected final void start() {
        TripsDatabase.companion.initialize().subscribeOn(Schedulers.io()).subscribe((CompletableObserver) (new DisposableCompletableObserver() {
            @Override
            public final void onComplete() {
                unnamed.AppInitState.setTripsReady(true);
                TripsInitTask.this.getGallevoTripsServiceDelegate().schedulePendingWork();
                TripsInitTask.this.getGallevoTripsServiceDelegate().scheduleSync();
                TripsInitTask.this.getGallevoTripsServiceDelegate().scheduleRefresh();
                TripsInitTask.this.complete();
            }

            @Override
            public final void onError(Throwable e) {
                Log.e(TripsInitTask.this.getTaskName(), "Trips database initialization failed", e);
                TripsInitTask.this.complete();
            }
        }));
    }

    @Override
    protected final String getTaskName() {
        return "TripsInitTask";
    }
}
