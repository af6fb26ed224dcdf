package com.solbetor.mobile.wallet.clo.offers.list;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.location.Location;

import com.solbetor.mobile.wallet.clo.OfferModel;

import unnamed.DisposableSet;
import unnamed.DistanceUtilsDelegate;
import kotlin.Metadata;
import unnamed.LocationManagerDelegate;
import unnamed.LoyaltyQueryProvider;
import unnamed.NetworkState;
import unnamed.NullChecks;
import unnamed.OfferDataSource;
import unnamed.OffersDataSourceFactory;

@Metadata(d1 = {"\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\u0018\0 )2\u00020\u0001:\u0001)B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\"\u001a\u00020#2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0005\u001a\u00020\u0006J\b\u0010$\u001a\u00020#H\u0014J\u0006\u0010%\u001a\u00020#J\u0006\u0010&\u001a\u00020#J\u000e\u0010'\u001a\u00020#2\u0006\u0010(\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\"\u0010\u0011\u001a\n\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R(\u0010\u0018\u001a\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u001a0\u0019\u0018\u00010\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0015\"\u0004\b\u001c\u0010\u0017R\"\u0010\u001d\u001a\n\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u0015\"\u0004\b\u001f\u0010\u0017R\u000e\u0010 \u001a\u00020!X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006*"}, d2 = {"Lcom/solbetor/mobile/wallet/clo/offers/list/OffersListViewModel;", "Landroid/arch/lifecycle/ViewModel;", "()V", "compositeDisposable", "Lio/reactivex/disposables/CompositeDisposable;", "distanceUtilsDelegate", "Lcom/solbetor/mobile/common/di/DistanceUtilsDelegate;", "lastSearchQuery", "", "getLastSearchQuery", "()Ljava/lang/String;", "setLastSearchQuery", "(Ljava/lang/String;)V", "locationManagerDelegate", "Lcom/solbetor/mobile/common/managers/LocationManagerDelegate;", "loyaltyQueryProvider", "Lcom/solbetor/mobile/loyalty/webservices/LoyaltyQueryProvider;", "networkState", "Landroid/arch/lifecycle/LiveData;", "Lcom/solbetor/mobile/common/ui/paging/NetworkState;", "getNetworkState", "()Landroid/arch/lifecycle/LiveData;", "setNetworkState", "(Landroid/arch/lifecycle/LiveData;)V", "offers", "Landroid/arch/paging/PagedList;", "Lcom/solbetor/mobile/wallet/clo/OfferModel;", "getOffers", "setOffers", "refreshState", "getRefreshState", "setRefreshState", "sourceFactory", "Lcom/solbetor/mobile/wallet/clo/offers/list/OffersDataSourceFactory;", "init", "", "onCleared", "refresh", "retry", "searchOffers", "search", "Companion", "wallet_release"})
public final class OffersListViewModel extends ViewModel {
    public static final OffersListViewModel.Companion companion = new OffersListViewModel.Companion((byte) 0);
    private LiveData<PagedList<OfferModel>> offers;
    private LiveData<NetworkState> networkState;
    private LiveData<NetworkState> refreshState;
    private OffersDataSourceFactory sourceFactory;
    private LoyaltyQueryProvider loyaltyQueryProvider;
    private LocationManagerDelegate locationManagerDelegate;
    private DistanceUtilsDelegate distanceUtilsDelegate;
    private String lastSearchQuery = "";
    private final DisposableSet compositeDisposable = new DisposableSet();

    public final LiveData<PagedList<OfferModel>> getOffers() {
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
        NullChecks.checkParameterNotNull(lastSearchQuery, "<set-?>");
        this.lastSearchQuery = lastSearchQuery;
    }

    public final void init(LoyaltyQueryProvider loyaltyQueryProvider, LocationManagerDelegate locationManagerDelegate, DistanceUtilsDelegate distanceUtilsDelegate) {
        NullChecks.checkParameterNotNull(loyaltyQueryProvider, "loyaltyQueryProvider");
        NullChecks.checkParameterNotNull(locationManagerDelegate, "locationManagerDelegate");
        NullChecks.checkParameterNotNull(distanceUtilsDelegate, "distanceUtilsDelegate");
        this.loyaltyQueryProvider = loyaltyQueryProvider;
        this.locationManagerDelegate = locationManagerDelegate;
        this.distanceUtilsDelegate = distanceUtilsDelegate;
    }

    public final void searchOffers(String search) {
        NullChecks.checkParameterNotNull(search, "search");
        LocationManagerDelegate locationManager = this.locationManagerDelegate;
        if (locationManager == null) {
            NullChecks.throwUninitialized("locationManagerDelegate");
        }

        Location latLocation = locationManager.getLastLocation();
        NullChecks.checkExpressionNotNull(latLocation, "locationManagerDelegate.lastLocation");
        double lat = latLocation.getLatitude();
        locationManager = this.locationManagerDelegate;
        if (locationManager == null) {
            NullChecks.throwUninitialized("locationManagerDelegate");
        }

        Location lngLocation = locationManager.getLastLocation();
        NullChecks.checkExpressionNotNull(lngLocation, "locationManagerDelegate.lastLocation");
        double lng = lngLocation.getLongitude();
        LoyaltyQueryProvider queryProvider = this.loyaltyQueryProvider;
        if (queryProvider == null) {
            NullChecks.throwUninitialized("loyaltyQueryProvider");
        }

        LoyaltyQueryProvider instance = queryProvider;
        DistanceUtilsDelegate distanceUtils = this.distanceUtilsDelegate;
        if (distanceUtils == null) {
            NullChecks.throwUninitialized("distanceUtilsDelegate");
        }

        DistanceUtilsDelegate distanceUtilsDelegate = distanceUtils;
        DisposableSet disposables = this.compositeDisposable;
        this.sourceFactory = new OffersDataSourceFactory(search, lat, lng, instance, distanceUtilsDelegate, disposables);
        PagedList.Config config = (new PagedList.Config.Builder()).setPageSize(25).setInitialLoadSizeHint(50).build();
        OffersDataSourceFactory factory = this.sourceFactory;
        if (factory == null) {
            NullChecks.throwUninitialized("sourceFactory");
        }

        DataSource.Factory dataSourceFactory = (DataSource.Factory) factory;
        this.offers = (LiveData) (new LivePagedListBuilder(dataSourceFactory, config)).build();
        factory = this.sourceFactory;
        if (factory == null) {
            NullChecks.throwUninitialized("sourceFactory");
        }

        this.networkState = Transformations.switchMap((LiveData) factory.getSourceLiveData(), (Function) NetworkStateMapper.INSTANCE);
        factory = this.sourceFactory;
        if (factory == null) {
            NullChecks.throwUninitialized("sourceFactory");
        }

        this.refreshState = Transformations.switchMap((LiveData) factory.getSourceLiveData(), (Function) RefreshStateMapper.INSTANCE);
    }

    public final void refresh() {
        OffersDataSourceFactory factory = this.sourceFactory;
        if (factory == null) {
            NullChecks.throwUninitialized("sourceFactory");
        }

        OfferDataSource dataSource = (OfferDataSource) factory.getSourceLiveData().getValue();
        if (dataSource != null) {
            dataSource.invalidate();
        }

    }

    public final void retry() {
        OffersDataSourceFactory factory = this.sourceFactory;
        if (factory == null) {
            NullChecks.throwUninitialized("sourceFactory");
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
