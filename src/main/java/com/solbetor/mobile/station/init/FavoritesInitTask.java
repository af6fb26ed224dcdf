package com.solbetor.mobile.station.init;

import com.solbetor.mobile.common.entities.FavListMessage;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;

import java.util.Collection;
import java.util.List;

import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.EventBusDelegate;
import com.solbetor.mobile.common.di.FavoriteManagerDelegate;
import unnamed.FavoritesFoundEvent;
import unnamed.GbAnalyticsDelegate;
import unnamed.InitTask;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Predicate;
import unnamed.RxSchedulers;
import com.solbetor.mobile.common.utils.StringUtils;

@Metadata(d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0007\u0018\0 \u00172\u00020\u0001:\u0001\u0017B'\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ \u0010\u000b\u001a\u00020\f2\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000f0\u000e2\b\b\u0002\u0010\u0010\u001a\u00020\u0011H\u0002J\b\u0010\u0012\u001a\u00020\u0013H\u0014J\b\u0010\u0014\u001a\u00020\u0015H\u0014J\b\u0010\u0016\u001a\u00020\u0015H\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/solbetor/mobile/station/init/FavoritesInitTask;", "Lcom/solbetor/mobile/init/InitTask;", "dataManagerDelegate", "Lcom/solbetor/mobile/common/DataManagerDelegate;", "analyticsDelegate", "Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "eventBusDelegate", "Lcom/solbetor/mobile/common/di/EventBusDelegate;", "favoriteManagerDelegate", "Lcom/solbetor/mobile/station/managers/FavoriteManagerDelegate;", "(Lcom/solbetor/mobile/common/DataManagerDelegate;Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;Lcom/solbetor/mobile/common/di/EventBusDelegate;Lcom/solbetor/mobile/station/managers/FavoriteManagerDelegate;)V", "checkIfListHasFavorites", "Lio/reactivex/Completable;", "collection", "", "Lcom/solbetor/mobile/common/entities/FavListMessage;", "index", "", "getTaskName", "", "onCleanUp", "", "start", "Companion", "station_release"})
public final class FavoritesInitTask extends InitTask {
    public static final FavoritesInitTask.Companion companion = new FavoritesInitTask.Companion((byte) 0);
    private final DataManagerDelegate dataManagerDelegate;
    private final EventBusDelegate eventBusDelegate;
    private final FavoriteManagerDelegate favoriteManagerDelegate;

    public FavoritesInitTask(DataManagerDelegate dataManagerDelegate, GbAnalyticsDelegate analyticsDelegate, EventBusDelegate eventBusDelegate, FavoriteManagerDelegate favoriteManagerDelegate) {
        super(false, analyticsDelegate);
        Intrinsics.checkParameterIsNotNull(dataManagerDelegate, "dataManagerDelegate");
        Intrinsics.checkParameterIsNotNull(analyticsDelegate, "analyticsDelegate");
        Intrinsics.checkParameterIsNotNull(eventBusDelegate, "eventBusDelegate");
        Intrinsics.checkParameterIsNotNull(favoriteManagerDelegate, "favoriteManagerDelegate");
        this.dataManagerDelegate = dataManagerDelegate;
        this.eventBusDelegate = eventBusDelegate;
        this.favoriteManagerDelegate = favoriteManagerDelegate;
    }

    @Override
    public final void start() {
        favoriteManagerDelegate.getFavoriteLists().subscribeOn(RxSchedulers.background()).observeOn(RxSchedulers.background()).filter((Predicate) new Predicate() {
            @Override
            public final boolean test(Object o) {
                return hasMemberId(((List<? extends FavListMessage>) (o)));
            }

            private boolean hasMemberId(List<? extends FavListMessage> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return !StringUtils.isEmpty(dataManagerDelegate.getMemberId());
            }
        }).filter((Predicate) new Predicate() {
            @Override
            public final boolean test(Object o) {
                return isLoadAllowed(((List<? extends FavListMessage>) (o)));
            }

            private boolean isLoadAllowed(List<? extends FavListMessage> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return dataManagerDelegate.shouldLoadFavorites();
            }
        }).flatMap((Function) new Function() {
            @Override
            public final Object apply(Object o) {
                return wrapLists((List) o);
            }

            private Observable wrapLists(List it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                if (!dataManagerDelegate.isFavoritesInitialized()) {
                    dataManagerDelegate.setFavoritesInitialized();
                }
                return Observable.just(it);
            }
        }).flatMapCompletable((Function) new Function() {
            @Override
            public final Object apply(Object o) {
                return checkLists((List<? extends FavListMessage>) (o));
            }

            private Completable checkLists(List<? extends FavListMessage> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return FavoritesInitTask.checkFavoritesFromStart(FavoritesInitTask.this, it);
            }
        }).onErrorComplete().doOnComplete((Action) new Action() {
            @Override
            public final void run() {
                complete();
            }
        }).subscribe();
    }

    static Completable checkFavoritesFromStart(FavoritesInitTask favoritesInitTask, List collection) {
        return favoritesInitTask.checkIfListHasFavorites(collection, 0);
    }

    private final Completable checkIfListHasFavorites(List<? extends FavListMessage> collection, int index) {
        if (!CollectionUtils.isEmpty((Collection) collection) && index < collection.size()) {
            Completable completable = favoriteManagerDelegate.getFavoriteStations(((FavListMessage) collection.get(index)).getListId()).filter((Predicate) new StationCollectionIndexFilter(index, collection)).flatMapCompletable((Function) new Function() {
                @Override
                public final Object apply(Object o) {
                    return handleStations((WsStationCollection) o);
                }

                private CompletableSource handleStations(WsStationCollection it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // An empty list moves the check on to the next favorites list
                    if (CollectionUtils.isEmpty((Collection) it.getStations())) {
                        return (CompletableSource) checkIfListHasFavorites(collection, index + 1);
                    }
                    dataManagerDelegate.setHasFavorites(true);
                    eventBusDelegate.post(new FavoritesFoundEvent());
                    return (CompletableSource) Completable.complete();
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(completable, "favoriteManagerDelegate\n\u2026      }\n                }");
            return completable;
        } else {
            dataManagerDelegate.setHasFavorites(false);
            Completable completable = Completable.complete();
            Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.complete()");
            return completable;
        }
    }

    @Override
    protected final String getTaskName() {
        return "FavoritesInitTask";
    }

    @Override
    protected final void onCleanUp() {
    }

    @Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/solbetor/mobile/station/init/FavoritesInitTask$Companion;", "", "()V", "FAVORITES_QUEUE_TIMER", "", "station_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte ignored) {
            this();
        }
    }
}
