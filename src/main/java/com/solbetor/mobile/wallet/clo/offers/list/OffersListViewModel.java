package com.solbetor.mobile.wallet.clo.offers.list;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import android.location.Location;

import com.solbetor.mobile.common.entities.SavingsOffer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.solbetor.mobile.common.di.DistanceUtils;
import kotlin.Metadata;
import com.solbetor.mobile.common.managers.LocationManagerDelegate;
import unnamed.LoyaltyQueryProvider;
import com.solbetor.mobile.common.ui.paging.NetworkState;
import kotlin.jvm.internal.Intrinsics;
import unnamed.OfferDataSource;
import unnamed.OffersDataSourceFactory;

@Metadata(d1 = {"\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\u0018\0 )2\u00020\u0001:\u0001)B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\"\u001a\u00020#2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0005\u001a\u00020\u0006J\b\u0010$\u001a\u00020#H\u0014J\u0006\u0010%\u001a\u00020#J\u0006\u0010&\u001a\u00020#J\u000e\u0010'\u001a\u00020#2\u0006\u0010(\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\"\u0010\u0011\u001a\n\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R(\u0010\u0018\u001a\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u001a0\u0019\u0018\u00010\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0015\"\u0004\b\u001c\u0010\u0017R\"\u0010\u001d\u001a\n\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u0015\"\u0004\b\u001f\u0010\u0017R\u000e\u0010 \u001a\u00020!X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006*"}, d2 = {"Lcom/solbetor/mobile/wallet/clo/offers/list/OffersListViewModel;", "Landroid/arch/lifecycle/ViewModel;", "()V", "compositeDisposable", "Lio/reactivex/disposables/CompositeDisposable;", "distanceUtilsDelegate", "Lcom/solbetor/mobile/common/di/DistanceUtilsDelegate;", "lastSearchQuery", "", "getLastSearchQuery", "()Ljava/lang/String;", "setLastSearchQuery", "(Ljava/lang/String;)V", "locationManagerDelegate", "Lcom/solbetor/mobile/common/managers/LocationManagerDelegate;", "loyaltyQueryProvider", "Lcom/solbetor/mobile/loyalty/webservices/LoyaltyQueryProvider;", "networkState", "Landroid/arch/lifecycle/LiveData;", "Lcom/solbetor/mobile/common/ui/paging/NetworkState;", "getNetworkState", "()Landroid/arch/lifecycle/LiveData;", "setNetworkState", "(Landroid/arch/lifecycle/LiveData;)V", "offers", "Landroid/arch/paging/PagedList;", "Lcom/solbetor/mobile/wallet/clo/OfferModel;", "getOffers", "setOffers", "refreshState", "getRefreshState", "setRefreshState", "sourceFactory", "Lcom/solbetor/mobile/wallet/clo/offers/list/OffersDataSourceFactory;", "init", "", "onCleared", "refresh", "retry", "searchOffers", "search", "Companion", "wallet_release"})
public final class OffersListViewModel extends ViewModel {
    public static final OffersListViewModel.Companion companion = new OffersListViewModel.Companion((byte) 0);
    private LiveData<PagedList<SavingsOffer>> offers;
    private LiveData<NetworkState> networkState;
    private LiveData<NetworkState> refreshState;
    private OffersDataSourceFactory sourceFactory;
    private LoyaltyQueryProvider loyaltyQueryProvider;
    private LocationManagerDelegate locationManagerDelegate;
    private DistanceUtils distanceUtilsDelegate;
    private String lastSearchQuery = "";
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public final LiveData<PagedList<SavingsOffer>> getOffers() {
        return this.offers;
    }

    public final LiveData<NetworkState> getNetworkState() {
        return this.networkState;
    }

    public final LiveData<NetworkState> getRefreshState() {
        return this.refreshState;
    }

    public final String getLastSearchQuery() {
        return this.lastSearchQuery;
    }

    public final void setLastSearchQuery(String lastSearchQuery) {
        Intrinsics.checkParameterIsNotNull(lastSearchQuery, "<set-?>");
        this.lastSearchQuery = lastSearchQuery;
    }

    public final void init(LoyaltyQueryProvider loyaltyQueryProvider, LocationManagerDelegate locationManagerDelegate, DistanceUtils distanceUtilsDelegate) {
        Intrinsics.checkParameterIsNotNull(loyaltyQueryProvider, "loyaltyQueryProvider");
        Intrinsics.checkParameterIsNotNull(locationManagerDelegate, "locationManagerDelegate");
        Intrinsics.checkParameterIsNotNull(distanceUtilsDelegate, "distanceUtilsDelegate");
        this.loyaltyQueryProvider = loyaltyQueryProvider;
        this.locationManagerDelegate = locationManagerDelegate;
        this.distanceUtilsDelegate = distanceUtilsDelegate;
    }

    public final void searchOffers(String search) {
        Intrinsics.checkParameterIsNotNull(search, "search");
        LocationManagerDelegate locationManager = this.locationManagerDelegate;
        if (locationManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("locationManagerDelegate");
        }

        Location latLocation = locationManager.getLastLocation();
        Intrinsics.checkExpressionValueIsNotNull(latLocation, "locationManagerDelegate.lastLocation");
        double lat = latLocation.getLatitude();
        locationManager = this.locationManagerDelegate;
        if (locationManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("locationManagerDelegate");
        }

        Location lngLocation = locationManager.getLastLocation();
        Intrinsics.checkExpressionValueIsNotNull(lngLocation, "locationManagerDelegate.lastLocation");
        double lng = lngLocation.getLongitude();
        LoyaltyQueryProvider queryProvider = this.loyaltyQueryProvider;
        if (queryProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loyaltyQueryProvider");
        }

        LoyaltyQueryProvider instance = queryProvider;
        DistanceUtils distanceUtils = this.distanceUtilsDelegate;
        if (distanceUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("distanceUtilsDelegate");
        }

        DistanceUtils distanceUtilsDelegate = distanceUtils;
        CompositeDisposable disposables = this.compositeDisposable;
        this.sourceFactory = new OffersDataSourceFactory(search, lat, lng, instance, distanceUtilsDelegate, disposables);
        PagedList.Config config = (new PagedList.Config.Builder()).setPageSize(25).setInitialLoadSizeHint(50).build();
        OffersDataSourceFactory factory = this.sourceFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sourceFactory");
        }

        DataSource.Factory dataSourceFactory = (DataSource.Factory) factory;
        this.offers = (LiveData) (new LivePagedListBuilder(dataSourceFactory, config)).build();
        factory = this.sourceFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sourceFactory");
        }

        this.networkState = Transformations.switchMap((LiveData) factory.getSourceLiveData(), (Function1) NetworkStateMapper.INSTANCE::apply);
        factory = this.sourceFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sourceFactory");
        }

        this.refreshState = Transformations.switchMap((LiveData) factory.getSourceLiveData(), (Function1) RefreshStateMapper.INSTANCE::apply);
    }

    public final void refresh() {
        OffersDataSourceFactory factory = this.sourceFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sourceFactory");
        }

        OfferDataSource dataSource = (OfferDataSource) factory.getSourceLiveData().getValue();
        if (dataSource != null) {
            dataSource.invalidate();
        }

    }

    public final void retry() {
        OffersDataSourceFactory factory = this.sourceFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sourceFactory");
        }

        OfferDataSource dataSource = (OfferDataSource) factory.getSourceLiveData().getValue();
        if (dataSource != null) {
            dataSource.retry();
        }

    }

    @Override
    protected final void onCleared() {
        super.onCleared();
        this.compositeDisposable.dispose();
    }

    @Metadata(d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/solbetor/mobile/wallet/clo/offers/list/OffersListViewModel$Companion;", "", "()V", "PAGE_SIZE", "", "wallet_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
